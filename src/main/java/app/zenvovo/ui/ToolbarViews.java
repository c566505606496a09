package app.zenvovo.ui;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import payment.gateway.R;

/**
 * Holds the toolbar and its amount and order-ID text views, looked up once.
 */
public class ToolbarViews {
    public Toolbar toolbar;
    public TextView amountView;
    public TextView orderIdView;

    public ToolbarViews(Toolbar toolbar) {
        this.toolbar = toolbar;
        amountView = toolbar.findViewById(R.id.amountTV);
        orderIdView = toolbar.findViewById(R.id.orderIdTV);
    }
}
