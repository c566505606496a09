/*
 * Supplies ViewPager pages for a strip of saved cards: page 0 is the add-new-card page and page n
 * shows cards[n-1]. instantiateItem inflates one layout for every page and shows either its
 * add-card part or its card part, filling in bank name, a credit/debit label, the masked number
 * and two icons that AssetDownloadManager loads through callbacks. Bank and scheme data come from
 * bankInfoMap, keyed by the first six characters of the card's getStatus() value, and fall back to
 * the PaymentDetails fields when there is no entry. Clicks and setSelectedPosition record the
 * selection and report it through CardSelectionListener.
 */
package com.payumoney.sdkui.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payumoney.core.entity.PaymentDetails;
import com.payumoney.core.response.CardBinInfo;
import com.payumoney.core.utils.CardUtils;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.AssetsHelper;
import com.payumoney.graphics.BitmapCallback;
import com.payumoney.sdkui.ui.utils.UiUtils;
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView;

import java.util.HashMap;
import java.util.List;

import app.ui.res.id;
import app.ui.res.layout;
import app.ui.res.string;

public class SavedCardPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private LayoutInflater inflater;
    /**
     * Fixed at construction to cards.size() + 1, so later changes to the list do not change the
     * page count.
     */
    private int itemCount;
    private Context context;
    private CardSelectionListener listener;
    /**
     * -1 means nothing is selected. Values are page indices, so the matching list index is this
     * value minus 1.
     */
    private int selectedPosition = -1;
    /**
     * Set only by a card-page click, to the selection that was current before that click.
     */
    private int previousPosition = -1;
    private final List<PaymentDetails> cards;
    /**
     * May be null, in which case every card falls back to its own PaymentDetails fields.
     */
    private HashMap<String, CardBinInfo> bankInfoMap;


    /**
     * context must be an Activity, because the icon callbacks cast it in order to call
     * isFinishing().
     */
    public SavedCardPagerAdapter(Context context, List<PaymentDetails> cards, HashMap<String, CardBinInfo> bankInfoMap,
                                 CardSelectionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.cards = cards;

        // One extra page in front for adding a new card
        itemCount = cards.size() + 1;
        this.bankInfoMap = bankInfoMap;
    }


    /**
     * Page 0 fires onAddNewCardClicked and any other page fires onCardSelected. previousPosition
     * is passed as the last click left it, because this method does not update it. Pages are not
     * redrawn here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedPosition == 0) {
            listener.onAddNewCardClicked();
        } else {
            listener.onCardSelected(this.selectedPosition, this.previousPosition);
        }
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly just before
        // it is returned.
        View view = inflater.inflate(layout.saved_card_item, container, false);
        RelativeLayout highlighterLayout = view.findViewById(id.saved_card_highlighter_layout);
        LinearLayout addNewCardLayout = view.findViewById(id.layout_saved_item_add_new_card);
        RelativeLayout cardLayout = view.findViewById(id.saved_card_inner_layout);
        View highlightView = view.findViewById(id.highlight_view_saved_card);
        TextView cardNumberView = view.findViewById(id.card_cardNumber);
        TextView bankNameView = view.findViewById(id.card_bank_name);
        TextView cardTypeView = view.findViewById(id.card_type);
        ImageView bankLogoView = view.findViewById(id.bank_logo);
        TextView addNewCardView = (CustomDrawableTextView) view.findViewById(id.add_new_card);
        ImageView cardTypeImageView = view.findViewById(id.card_cardType_image);
        // Stores the page index on the highlighter view so the position can be read back from that
        // view.
        highlighterLayout.setTag(position);

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable with
        // the same border drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            highlightView.setBackground(UiUtils.getBorderDrawable(context, UiUtils.getThemeColor(context),
                    true, 1, 10, true));
        } else {
            highlightView.setBackgroundDrawable(UiUtils.getBorderDrawable(context,
                    UiUtils.getThemeColor(context), true, 1, 10, true));
        }


        // Position 0 is the "add new card" page
        if (position == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewCardClicked();
                }
            });
            addNewCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddNewCardClicked();
                }
            });
            bankNameView.setText(context.getString(string.default_bank_name));
            // Both callbacks set whatever bitmap they receive, so a failed load still shows the
            // bitmap handed to onFailure. The isFinishing() check skips the update once the
            // Activity is closing.
            AssetDownloadManager.getInstance().loadBankIcon("CID000", new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        bankLogoView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onFailure(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        bankLogoView.setImageDrawable(drawable);
                    }
                }
            });

            // When at least one card is saved, this page also fills the number and card icon from
            // cards.get(0), since position is 0 in this branch.
            if (cards.size() != 0) {
                PaymentDetails card = cards.get(position);
                bankNameView.setText(context.getString(string.default_bank_name));
                cardNumberView.setText(UiUtils.getMaskedCardNumber(card.getStatus(), card.getDate()));
                AssetDownloadManager.getInstance().loadCardIcon(AssetsHelper.getCard(CardUtils.getCardType(card.getDate())), new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (!((Activity) context).isFinishing()) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cardTypeImageView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onFailure(Bitmap bitmap) {
                        if (!((Activity) context).isFinishing()) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cardTypeImageView.setImageDrawable(drawable);
                        }
                    }
                });
            }

            // The card part is INVISIBLE rather than GONE, so it still takes up its layout space.
            addNewCardLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.INVISIBLE);
        } else {
            // The highlight is decided only when the page is inflated. A page that is already
            // built keeps its old state until it is instantiated again.
            if (selectedPosition == position) {
                highlightView.setVisibility(View.VISIBLE);
            }
            // A click saves the old selection before overwriting it, so the listener receives both
            // values. Clicking the same page twice passes equal values.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousPosition = selectedPosition;
                    selectedPosition = position;
                    listener.onCardSelected(selectedPosition, previousPosition);
                }
            });

            // The page index is one ahead of the list index because of the add-card page. With 3
            // cards, page 2 shows cards.get(1).
            PaymentDetails card = cards.get(position - 1);
            // The getStatus() value needs at least six characters, otherwise substring throws
            // StringIndexOutOfBoundsException.
            String bin = card.getStatus().substring(0, 6);

            String cardType = "";
            String bankIconKey = null;
            String scheme = null;
            // The issuing bank is used only when it is non-null, non-empty and not the literal
            // text "null" in any case. Otherwise the default bank name and the CID000 icon key are
            // used, as on the add-card page.
            if (bankInfoMap != null && bankInfoMap.get(bin) != null) {
                if (bankInfoMap.get(bin).getIssuingBank() != null && !bankInfoMap.get(bin).getIssuingBank().equalsIgnoreCase("null")
                        && !bankInfoMap.get(bin).getIssuingBank().isEmpty()) {
                    bankIconKey = bankInfoMap.get(bin).getIssuingBank();
                    bankNameView.setText(bankIconKey);
                } else {
                    bankNameView.setText(context.getString(string.default_bank_name));
                    bankIconKey = "CID000";
                }
                // getCardCategory() is not null-checked, so any map entry must carry a category.
                // Only "cc", in any case, reads as credit; every other value reads as debit.
                if (bankInfoMap.get(bin).getCardCategory().equalsIgnoreCase("cc")) {
                    cardType = context.getResources().getString(string.payu_credit);
                } else {
                    cardType = context.getResources().getString(string.payu_debit);
                }
                // The scheme passes the same three-part test as the bank name. Its fallback,
                // card.getDate(), is also what the branch without a map entry uses.
                if (bankInfoMap.get(bin).getCardScheme() != null && !bankInfoMap.get(bin).getCardScheme().equalsIgnoreCase("null")
                        && !bankInfoMap.get(bin).getCardScheme().isEmpty()) {
                    scheme = bankInfoMap.get(bin).getCardScheme();
                } else {
                    scheme = card.getDate();
                }
            } else {
                bankNameView.setText(context.getString(string.default_bank_name));
                bankIconKey = "CID000";

                // Without BIN data, the credit/debit choice comes from getPaymentId(), where again
                // only "cc" means credit.
                if (card.getPaymentId().equalsIgnoreCase("cc")) {
                    cardType = context.getResources().getString(string.payu_credit);
                } else {
                    cardType = context.getResources().getString(string.payu_debit);
                }
                scheme = card.getDate();
            }
            cardTypeView.setText("(" + cardType + ")");
            // Masking uses the map's scheme when it is valid and getDate() otherwise. For example,
            // an entry whose scheme is "null" falls back to getDate().
            cardNumberView.setText(UiUtils.getMaskedCardNumber(card.getStatus(), scheme));
            AssetDownloadManager.getInstance().loadBankIcon(bankIconKey, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        bankLogoView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onFailure(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        bankLogoView.setImageDrawable(drawable);
                    }
                }
            });
            // The scheme is upper-cased before CardUtils.getCardType, so a null scheme from either
            // source throws NullPointerException here.
            AssetDownloadManager.getInstance().loadCardIcon(AssetsHelper.getCard(CardUtils.getCardType(scheme.toUpperCase())), new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cardTypeImageView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onFailure(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cardTypeImageView.setImageDrawable(drawable);
                    }
                }
            });
            addNewCardLayout.setVisibility(View.INVISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
        }

        // The view itself is the page key returned to ViewPager, and isViewFromObject relies on
        // that.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as its key. Views are not cached for
        // reuse.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged.
        // That is how highlight changes reach pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }


    /**
     * Receives page indices, not list indices: a card's position is its list index + 1, and
     * previousPosition is -1 before any click.
     */
    public interface CardSelectionListener {
        public void onCardSelected(int selectedPosition, int previousPosition);

        public void onAddNewCardClicked();
    }
}
