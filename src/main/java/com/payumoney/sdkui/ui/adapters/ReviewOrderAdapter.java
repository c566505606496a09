/*
 * Binds a list of key/value review entries to rows, one row per ReviewOrderData, filling a key
 * label and a value label from each entry.
 */
package com.payumoney.sdkui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.custombrowser.bean.ReviewOrderData;

import java.util.List;

import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;

public class ReviewOrderAdapter extends RecyclerView.Adapter<ReviewOrderAdapter.ReviewOrderViewHolder> {
  private final List<ReviewOrderData> reviewItems;
  /**
   * Only the list is kept, as the same reference that was passed in, so later edits to it need an
   * adapter notification to show.
   */
  public ReviewOrderAdapter(List<ReviewOrderData> reviewItems, Context context) {
    this.reviewItems = reviewItems;
  }

  @Override
  public void onBindViewHolder(ReviewOrderViewHolder holder, int position) {
    // The entry at the bound position fills that row, so rows follow list order.
    ReviewOrderData item = reviewItems.get(position);
    String keyText = item.getKey();
    holder.keyView.setText(keyText);
    String valueText = item.getValue();
    holder.valueView.setText(valueText);
  }

  @Override
  public int getItemCount() {
    // A null list gives an empty view instead of throwing.
    return reviewItems == null ? 0 : reviewItems.size();

  }

  @NonNull
  @Override
  public ReviewOrderAdapter.ReviewOrderViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(Layouts.review_order_row_layout, parent, false);
    return new ReviewOrderViewHolder(view);
  }

  public class ReviewOrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Found once when the row is inflated, so binding only has to set text.
     */
    TextView keyView, valueView;

    public ReviewOrderViewHolder(@NonNull View itemView) {
      super(itemView);
      keyView = itemView.findViewById(Ids.review_order_item_key);
      valueView = itemView.findViewById(Ids.review_order_item_value);
    }
  }
}
