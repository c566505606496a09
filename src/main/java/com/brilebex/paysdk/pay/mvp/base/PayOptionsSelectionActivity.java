/*
 * Base screen for choosing a payment option of type E: it supplies the shared selection layout,
 * and after the parent onCreate has inflated it, initViews finds the list, empty view and amount
 * label. Subclasses give the empty-state text through getEmptyMessageResId.
 */
package com.brilebex.paysdk.pay.mvp.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.widget.EmptyRecyclerView;

import paysdk.app.resources.R;

public abstract class PayOptionsSelectionActivity<E extends HeaderListData> extends AbstractBasePayActivity {
    public EmptyRecyclerView recyclerView;
    public TextView amountView;

    public PayOptionsSelectionActivity() {
        // Builds the activity tag; the result is not used.
        new StringBuilder().append("NPay_").append("PayOptions").toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_act_selection;
    }

    public abstract int getEmptyMessageResId();

    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        View emptyView = findViewById(R.id.pay_layout_empty);

        TextView emptyText = findViewById(R.id.pay_iv_empty);
        emptyText.setText(getEmptyMessageResId());
        amountView = findViewById(R.id.pay_tv_amount);

        setTitleResource(R.string.pay_native_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(emptyView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow super.onCreate, because the views it looks up exist only after
        // setContentView has run there.
        initViews();
    }

    public void setAmount(String amount) {
        // A null or empty amount leaves the current text in place, so a blank value never clears
        // the label.
        if (amountView != null && !TextUtils.isEmpty(amount)) {
            amountView.setText(amount);
        }
    }
}
