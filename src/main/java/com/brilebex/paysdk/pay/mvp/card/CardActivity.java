/*
 * Card entry and edit screen: it collects holder name, number, expiry and CVV and hands them to a
 * presenter that owns the card logic. Each text change re-sends all five values to the presenter
 * to update the submit state and refreshes the focused field's title, while losing focus runs that
 * field's validity check through CardUtils. Save and delete taps go to submitCard and deleteCard,
 * each skipped when ClickUtils.isFastClick returns true. The presenter is created in onCreate
 * unless setPresenter already supplied one, reads the launch Intent, and is released in onDestroy
 * after the base class cleans up. startCard and startEditCard launch the screen for a result with
 * the order id and an action value.
 */
package com.brilebex.paysdk.pay.mvp.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.brilebex.paysdk.pay.widget.CardExpiryEditView;
import com.brilebex.paysdk.pay.widget.CardNumberEditView;

import gateway.pay.sdk.network.CardUtils;
import checkout.sdk.core.base.BaseView;
import pay.card.CardPresenter;
import pay.card.CardView;
import pay.card.ViewRef;
import payment.core.sdk.util.ClickUtils;

import paysdk.app.resources.R;

public class CardActivity extends AbstractBasePayActivity implements View.OnClickListener, ViewRef<CardView> {
    /**
     * Typed as the CardView interface; onCreate fills it with a CardPresenter unless setPresenter
     * already supplied one.
     */
    public CardView presenter;

    public EditText cardNameEdit;
    public CardNumberEditView cardNumberView;
    public EditText cvvEdit;
    public CardExpiryEditView expiryView;
    public View expiryLayout;
    public View saveCardLayout;

    public TextView cardNumberTitle;
    public TextView expiryTitle;
    public TextView cvvTitle;

    public Button saveButton;
    public Button deleteButton;

    public CardActivity() {
        // Builds the activity tag; the result is not used.
        new StringBuilder().append("NPay_").append("CardActivity").toString();
    }

    /**
     * The given object must be a CardView, or the cast throws ClassCastException.
     */
    public void setPresenter(BaseView presenter) {
        this.presenter = (CardView) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_act_card;
    }

    @Override
    public String getOrderId() {
        // Returns null before a presenter exists, which makes the base onBackPressed skip
        // recording a pending result.
        return presenter != null ? presenter.getOrderId() : null;
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first, so the result is already set before trackBack is called.
        super.onBackPressed();

        if (presenter != null) {
            presenter.trackBack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_btn_card_save) {
            // Taps for which isFastClick returns true are dropped, so repeated presses do not
            // submit twice.
            if (!ClickUtils.isFastClick()) {
                String cardName = cardNameEdit.getText().toString().trim();
                // The number comes from getTextTrim and the expiry from separate year and month
                // getters, so submitCard gets the same five values that the text watcher sends.
                String cardNumber = cardNumberView.getTextTrim();
                String year = expiryView.getYear();
                String month = expiryView.getMonth();
                String cvv = cvvEdit.getText().toString().trim();
                if (presenter != null) {
                    presenter.submitCard(cardName, cardNumber, year, month, cvv);
                }
            }
        } else if (id == R.id.pay_btn_card_delete) {
            if (!ClickUtils.isFastClick()) {
                if (presenter != null) {
                    presenter.deleteCard();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardNumberView = findViewById(R.id.pay_et_card_number);
        cardNameEdit = findViewById(R.id.pay_et_card_name);
        expiryView = findViewById(R.id.pay_et_card_expiry);
        expiryLayout = findViewById(R.id.pay_layout_card_expiry);
        saveCardLayout = findViewById(R.id.pay_layout_card_save);
        cvvEdit = findViewById(R.id.pay_et_card_cvv);
        saveButton = findViewById(R.id.pay_btn_card_save);
        deleteButton = findViewById(R.id.pay_btn_card_delete);

        cardNumberTitle = findViewById(R.id.pay_tv_card_number_title);
        expiryTitle = findViewById(R.id.pay_tv_card_expiry_title);
        cvvTitle = findViewById(R.id.pay_tv_card_cvv_title);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cardNumberView.addTextChangedListener(textWatcher);
        cardNameEdit.addTextChangedListener(textWatcher);
        expiryView.addTextChangedListener(textWatcher);
        cvvEdit.addTextChangedListener(textWatcher);
        cardNumberView.setOnFocusChangeListener(focusListener);
        expiryView.setOnFocusChangeListener(focusListener);
        cvvEdit.setOnFocusChangeListener(focusListener);

        // A presenter set earlier through setPresenter is kept; otherwise a CardPresenter is built
        // with this activity passed as both arguments.
        if (presenter == null) {
            presenter = new CardPresenter(this, this);
        }

        // The launch Intent, carrying the extras set by startCard or startEditCard, goes to the
        // presenter before trackShow is called.
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.trackShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base onDestroy has released the progress dialog.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * One watcher serves all four fields: any keystroke sends every current value to
     * updateSubmitState, so the submit state reflects the whole form, not only the edited field.
     */
    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String cardName = cardNameEdit.getText().toString().trim();
            String cardNumber = cardNumberView.getTextTrim();
            String year = expiryView.getYear();
            String month = expiryView.getMonth();
            String cvv = cvvEdit.getText().toString().trim();
            if (presenter != null) {
                presenter.updateSubmitState(cardName, cardNumber, year, month, cvv);
            }

            // Only the focused field's title is refreshed; the name field has no title update, and
            // with no focused view this step is skipped.
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                int id = focusedView.getId();
                if (id == R.id.pay_et_card_number) {
                    CardUtils.updateTitle(cardNumberView, cardNumberTitle, R.string.pay_card_number_title);
                } else if (id == R.id.pay_et_card_expiry) {
                    CardUtils.updateTitle(expiryView, expiryTitle, R.string.pay_card_valid_thru_title);
                } else if (id == R.id.pay_et_card_cvv) {
                    CardUtils.updateTitle(cvvEdit, cvvTitle, R.string.pay_card_cvv_title);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Validation runs only when a field loses focus; gaining focus does nothing, and the name
     * field has no such listener.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (!focused) {
                int id = view.getId();
                if (id == R.id.pay_et_card_number) {
                    String cardNumber = cardNumberView.getTextTrim();
                    CardUtils.updateFieldState(cardNumberView, cardNumber, cardNumberTitle,
                            R.string.pay_card_number_title,
                            R.string.pay_card_number_title_error,
                            CardUtils.isCardNumberValid(cardNumber));
                } else if (id == R.id.pay_et_card_expiry) {
                    // Validity is judged from the month and year parts, while the text passed on
                    // comes from getTextInterval.
                    String month = expiryView.getMonth();
                    String year = expiryView.getYear();
                    boolean valid = CardUtils.isExpiryValid(month, year);
                    CardUtils.updateFieldState(expiryView, expiryView.getTextInterval(),
                            expiryTitle,
                            R.string.pay_card_valid_thru_title,
                            R.string.pay_card_valid_thru_title,
                            valid);
                } else if (id == R.id.pay_et_card_cvv) {
                    String cvv = cvvEdit.getText().toString().trim();
                    CardUtils.updateFieldState(cvvEdit, cvv, cvvTitle,
                            R.string.pay_card_cvv_title,
                            R.string.pay_card_cvv_title,
                            CardUtils.isCvvValid(cvv));
                }
            }
        }
    };

    /**
     * A null or empty orderId launches nothing; otherwise the screen opens for a new card with
     * action 2 and reports back under requestCode.
     */
    public static void startCard(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("action", 2);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Edit mode sends action 1 plus the card to edit; putExtra accepts the card only because Card
     * is Parcelable or Serializable.
     */
    public static void startEditCard(final Activity activity, String orderId, Card card, int requestCode) {
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("action", 1);
            intent.putExtra("card", card);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
