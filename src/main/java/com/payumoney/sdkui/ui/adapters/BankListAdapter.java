/*
 * Shows a list of bank plans as selectable RecyclerView rows, optionally followed by one extra
 * "view more" row. getItemCount adds that row when showMoreRow is set, and onBindViewHolder
 * switches each reused holder between the plan look and the more look. A tap on a plan row stores
 * its position in selectedPosition, hands the plan to BankListListener and rebinds every row to
 * move the highlight. Each plan row loads its icon asynchronously through AssetDownloadManager.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.Plan;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.BitmapCallback;
import com.payumoney.sdkui.ui.utils.UiUtils;

import java.util.List;

import sdk.ui.res.Colors;
import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;

public class BankListAdapter extends
    RecyclerView.Adapter<com.payumoney.sdkui.ui.adapters.BankListAdapter.BankListViewHolder> {
  private final List<Plan> items;
  private final boolean showMoreRow;
  private final BankListListener listener;
  /**
   * Adapter position of the highlighted plan, or -1 for none; it is set by setSelectedPosition or
   * by a tap and compared with each row's position while binding.
   */
  private int selectedPosition = -1;
  private final Context context;

  public BankListAdapter(Context context,
                         List<Plan> items,
                         BankListListener listener,
                         boolean showMoreRow) {
    this.context = context;
    this.items = items;
    this.listener = listener;
    this.showMoreRow = showMoreRow;
  }

  @NonNull
  @Override
  public BankListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(Layouts.static_bank_item, parent, false);
    return new BankListViewHolder(view);
  }

  /**
   * Only stores the index; the caller must notify the adapter before the highlight is redrawn.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  @Override
  public void onBindViewHolder(@NonNull final BankListViewHolder holder,
                               final int position) {
    // Positions past the list belong to the trailing "view more" row
    if (position >= items.size()) {
      // getItemCount counts a row past the list only when showMoreRow is true, so this test holds
      // whenever that row exists. Holders are reused between both kinds of row, so each branch
      // sets the visibility of all three views.
      if (showMoreRow) {
        holder.moreView.setVisibility(View.VISIBLE);
        holder.layout.setSelected(false);
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        // The row layout's own click listener stays attached, but its handler ignores positions
        // past the list, so only this listener reacts on the more row.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onMoreClicked();
          }
        });
      }
    } else {
      holder.moreView.setVisibility(View.GONE);
      holder.titleView.setVisibility(View.VISIBLE);
      holder.imageView.setVisibility(View.VISIBLE);
      holder.layout.setBackgroundDrawable(
          UiUtils.getBackgroundDrawable(context,
              androidx.core.content.ContextCompat.getColor(context, Colors.light_gray)));
      // With selectedPosition 2, only the row bound at 2 is marked selected; every other plan row
      // is explicitly unselected so a recycled holder drops an old highlight.
      holder.layout.setSelected(position == selectedPosition);
      // A description that is null, empty or the text "null" in any case falls back to the plan
      // name, so a description of "NULL" shows getPlanName().
      if (items.get(holder.getAdapterPosition()).getDescription() != null && !items.get(holder.getAdapterPosition()).getDescription().equalsIgnoreCase("null") && !items.get(holder.getAdapterPosition()).getDescription().isEmpty()){
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getDescription());
      }else {
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getPlanName());
      }
      // Success and failure both install the returned bitmap, so a failed load still replaces the
      // image, unless the holder has been rebound to another row by then.
      AssetDownloadManager.getInstance().loadBankIcon(items.get(holder.getAdapterPosition()).getPlanId(),
          new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
              final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
              if (holder.getAdapterPosition() == position) {
                holder.imageView.setImageDrawable(drawable);
              }
            }

            @Override
            public void onFailure(Bitmap bitmap) {
              final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
              if (holder.getAdapterPosition() == position) {
                holder.imageView.setImageDrawable(drawable);
              }
            }
          });
    }
  }

  @Override
  public int getItemCount() {
    // With five plans and showMoreRow set this returns 6, and position 5 binds as the more row.
    if (showMoreRow) {
      return items.size() + 1;
    }
    return items.size();
  }

  /**
   * A tap on a plan row passes that plan to onBankSelected; a tap on the more row calls
   * onMoreClicked.
   */
  public interface BankListListener {

    void onBankSelected(Plan item);

    void onMoreClicked();
  }

  class BankListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView titleView, moreView;
    ImageView imageView;
    RelativeLayout layout;

    BankListViewHolder(View v) {
      super(v);
      titleView = v.findViewById(Ids.textview_recyclerview_item);
      imageView = v.findViewById(Ids.imageview_recyclerview_item);
      moreView = v.findViewById(Ids.view_more_bank);
      layout = v.findViewById(Ids.static_bank_item_layout);
      layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Skips the more row, whose position equals items.size().
      if (getAdapterPosition() < items.size()) {
        selectedPosition = getAdapterPosition();

        // getAdapterPosition returns -1 while the holder has no known position; -1 still passes
        // the size test above, so this check keeps it away from items.get.
        if (selectedPosition != -1) {
          listener.onBankSelected(items.get(selectedPosition));
          // Rebinding every row clears the previous highlight and marks the new one, after the
          // listener already has the plan.
          notifyDataSetChanged();
        }
      }
    }
  }
}
