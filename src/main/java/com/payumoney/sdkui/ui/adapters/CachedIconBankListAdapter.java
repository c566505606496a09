/*
 * Shows a list of bank plans in a RecyclerView, each row with a name and an icon fetched
 * asynchronously, plus an optional trailing "view more" cell. The only mutable selection state is
 * selectedPosition. A row click updates it, tells the listener which Plan was chosen and rebinds
 * every row, so only the clicked row shows as selected. Binding branches on position: rows below
 * banks.size() get bank content and the extra slot gets the view-more label. Both branches set
 * visibility explicitly because holders are reused across them. Icon callbacks check that the
 * holder still sits at the position it was bound for before setting the image.
 */
package com.payumoney.sdkui.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.Plan;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.BitmapCallback;
import com.payumoney.sdkui.ui.utils.UiUtils;

import java.util.List;

import app.ui.res.color;
import app.ui.res.id;
import app.ui.res.layout;

/**
 * Bank list that, when showAddNew is set, adds one "view more" slot at index banks.size(), after
 * all banks.
 * Bank icons load through AssetDownloadManager.loadBankIconCached.
 */
public class CachedIconBankListAdapter extends RecyclerView.Adapter<CachedIconBankListAdapter.BankViewHolder> {

    /**
     * Held by reference, not copied; after changing it the caller must notify the adapter, since
     * the item count and binding read it directly.
     */
    private final List<Plan> banks;
    private final Context context;
    /**
     * Called without a null check on row clicks and view-more clicks, so it must not be null.
     */
    private final BankSelectionListener listener;
    // When set, an extra "view more" item is shown after the banks
    private boolean showAddNew = false;
    /**
     * -1 means no row is selected; a value equal to a bound position marks that row selected.
     */
    private int selectedPosition = -1;


    public CachedIconBankListAdapter(Context context, List<Plan> banks, BankSelectionListener listener, boolean showAddNew) {
        this.context = context;
        this.banks = banks;
        this.listener = listener;
        this.showAddNew = showAddNew;
    }

    @Override
    public int getItemCount() {
        // Five banks give six items with the slot, five without.
        if (showAddNew) {
            return banks.size() + 1;
        } else {
            return banks.size();
        }
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item, bank or view-more, uses the same layout; binding decides which parts are
        // visible.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout.static_bank_item, parent, false);
        return new BankViewHolder(view);
    }

    /**
     * Only the field changes; the caller must notify the adapter for the list to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final BankViewHolder holder, final int position) {
        // Positions from banks.size() onward are the "view more" slot. That slot's own listener
        // handles clicks, not the row listener.
        if (position >= banks.size()) {
            if (showAddNew) {
                holder.viewMoreView.setVisibility(View.VISIBLE);
                // The view-more cell never shows as selected, even if selectedPosition points past
                // the banks.
                holder.itemLayout.setSelected(false);
                holder.nameView.setVisibility(View.GONE);
                holder.logoView.setVisibility(View.GONE);
                holder.viewMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewMoreClicked();
                    }
                });
            } else {
                holder.viewMoreView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
            }
        } else {
            // Holders are recycled, so every branch resets visibility set by the other.
            holder.viewMoreView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.logoView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundDrawable(UiUtils.getSelectorDrawable(context,
                    androidx.core.content.ContextCompat.getColor(context, color.light_gray)));
            // The selector drawable shows the selected state for the row matching
            // selectedPosition.
            holder.itemLayout.setSelected(position == selectedPosition);
            // A description that is null, empty or "null" in any case falls back to the plan name.
            if (banks.get(holder.getAdapterPosition()).getDescription() != null &&
                    !banks.get(holder.getAdapterPosition()).getDescription().equalsIgnoreCase("null")
                    && !banks.get(holder.getAdapterPosition()).getDescription().isEmpty()) {
                holder.nameView.setText(banks.get(holder.getAdapterPosition()).getDescription());
            } else {
                holder.nameView.setText(banks.get(holder.getAdapterPosition()).getPlanName());
            }
            // A holder rebound to another row before the icon arrives keeps its own icon.
            AssetDownloadManager.getInstance().loadBankIconCached(banks.get(holder.getAdapterPosition()).getPlanId(), new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    // Example: a holder bound at 3 and rebound to 7 before the load ends reports 7
                    // here, so the late icon is dropped.
                    if (holder.getAdapterPosition() == position) {
                        holder.logoView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onFailure(Bitmap bitmap) {
                    // A failed load still shows whichever bitmap the callback hands over, under
                    // the same position check.
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    if (holder.getAdapterPosition() == position) {
                        holder.logoView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * A non-static inner class, so its click handler can update the adapter's selectedPosition and
     * call notifyDataSetChanged.
     */
    class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView logoView;
        RelativeLayout itemLayout;
        TextView viewMoreView;

        BankViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(id.textview_recyclerview_item);
            logoView = itemView.findViewById(id.imageview_recyclerview_item);
            viewMoreView = itemView.findViewById(id.view_more_bank);
            itemLayout = itemView.findViewById(id.static_bank_item_layout);
            // Only the inner item layout takes row clicks; the view-more label gets its own
            // listener at bind time.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is -1 while a holder is being removed. That passes the size
            // check, hence the -1 test below. Taps on the "view more" slot are ignored here.
            if (getAdapterPosition() < banks.size()) {
                selectedPosition = getAdapterPosition();
                if (selectedPosition != -1) {
                    // The listener sees the new Plan before the rows are redrawn.
                    listener.onBankSelected(banks.get(selectedPosition));
                    // Rebinds every row so the old selection loses its selected state.
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Implemented by the screen hosting the list: onBankSelected gets the clicked Plan, and
     * onViewMoreClicked is called when the trailing cell is tapped.
     */
    public interface BankSelectionListener {
        public void onBankSelected(Plan bank);

        public void onViewMoreClicked();
    }

}
