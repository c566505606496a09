/*
 * Splits the trimmed text on "/" into month and year. Example: "08 / 27" gives "08" and "27",
 * while "0827" or "08/27/1" does not split into exactly two parts, so both getters return null.
 */
package com.brilebex.paysdk.pay.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The card expiry field, typed as MM/YY.
 */
public class CardExpiryEditView extends AppCompatEditText {

    public CardExpiryEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The expiry as shown, MM/YY.
     */
    public String getTextInterval() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public String getMonth() {
        return part(0);
    }

    public String getYear() {
        return part(1);
    }

    private String part(int index) {
        String[] parts = getTextInterval().split("/");
        // "08/" also gives null, because split drops the trailing empty part and leaves one
        // element.
        return parts.length == 2 ? parts[index].trim() : null;
    }
}
