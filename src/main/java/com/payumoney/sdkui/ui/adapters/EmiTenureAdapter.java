/*
 * Lists the EMI tenure breakups of one plan as rows with a checkbox, each showing the label with
 * its interest rate, the total amount and the interest amount. selectedIndex holds the tapped row.
 * The view holder's click handler sets it and rebinds every row so only that row is checked and
 * selected. It then passes the row's Breakup to EmiTenureListener when one was given.
 */
package com.payumoney.sdkui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.Breakup;
import com.payumoney.core.entity.Plan;
import com.payumoney.sdkui.ui.utils.UiUtils;

import java.util.List;

import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;
import sdk.ui.res.Strings;

public class EmiTenureAdapter
    extends RecyclerView.Adapter<EmiTenureAdapter.EmiTenureViewHolder>
    implements View.OnClickListener {
  private final Plan plan;
  private final Context context;
  private final EmiTenureListener listener;
  /**
   * Stays -1 until a row is tapped, so no checkbox starts checked.
   */
  private int selectedIndex = -1;

  public EmiTenureAdapter(Plan plan, Context context, EmiTenureListener listener) {
    this.plan = plan;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {

  }

  @NonNull
  @Override
  public EmiTenureViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {

    View view
        = LayoutInflater
        .from(parent.getContext())
        .inflate(Layouts.emi_tenure_layout,
            parent, false);

    return new EmiTenureViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull EmiTenureViewHolder holder, final int position) {
    // Rows come straight from plan.getItems(); getItemCount returns 0 for a null or empty list, so
    // binding only runs when it has entries.
    Breakup breakup = plan.getItems().get(position);

    holder.checkBox.setVisibility(View.VISIBLE);
    holder.checkBox.setChecked(selectedIndex == position);

    // Format interest rate
    final double interestRate = Double.valueOf(breakup.getAmount());
    // The rate is parsed from the breakup's amount string; Double.valueOf throws
    // NumberFormatException when that string is not numeric.
    String formattedAmount = UiUtils.formatAmount(interestRate);

    // %% prints a literal percent sign, so label "3 Months" with a formatted rate of "13" reads "3
    // Months@13%".
    holder.tenureText.setText(
        String.format("%s@%s%%", breakup.getLabel(),
            formattedAmount));

    // Set amount
    double totalAmount = Double.valueOf(breakup.getTotal());
    holder.amountText.setText(context.getString(Strings.pnp_amount_text, UiUtils.formatAmount(totalAmount)));

    // The interest line is built from the breakup's tax value, formatted the same way as the
    // total.
    double interestAmount = Double.valueOf(breakup.getTax());
    String formattedInterestAmount = UiUtils.formatAmount(interestAmount);

    holder.interestText.setText(context.getString(Strings.pnp_amount_text, formattedInterestAmount));
    // Selection state is reset on every bind, so a recycled row never keeps another row's
    // highlight.
    holder.itemView.setSelected(selectedIndex == position);
  }

  @Override
  public int getItemCount() {
    List<Breakup> items = plan.getItems();

    if (null == items || items.isEmpty()) {
      return 0;
    }

    return items.size();
  }

  public class EmiTenureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CheckBox checkBox;
    TextView tenureText;
    TextView amountText;
    TextView interestText;
    View itemView;

    public EmiTenureViewHolder(@NonNull View itemView) {
      super(itemView);
      checkBox = itemView.findViewById(Ids.cb_emi_tenure);
      tenureText = itemView.findViewById(Ids.tv_emi_tenure);
      amountText = itemView.findViewById(Ids.tv_emi_amount);
      interestText = itemView.findViewById(Ids.tv_emi_interest);

      this.itemView = itemView;
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Stores the tapped position and rebinds all rows before notifying the listener, so the new
      // row is already checked when the callback runs.
      selectedIndex = getAdapterPosition();
      notifyDataSetChanged();
      if (listener != null) {
        Breakup breakup = plan.getItems().get(selectedIndex);
        listener.onTenureSelected(breakup);
      }
    }
  }

  public interface EmiTenureListener {
    void onTenureSelected(Breakup item);
  }
}
