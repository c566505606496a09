/*
 * Holds a toolbar along with the amount and order ID text views, which are found inside it once at
 * construction, so callers can update them without repeated lookups.
 */
package app.zenvovo.ui;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import payment.gateway.R;

public class ToolbarViews {
    public Toolbar toolbar;
    public TextView amountText;
    public TextView orderIdText;

    public ToolbarViews(Toolbar toolbar) {
        this.toolbar = toolbar;
        amountText = toolbar.findViewById(R.id.amountTV);
        orderIdText = toolbar.findViewById(R.id.orderIdTV);
    }
}
