/*
 * Strips every space from the typed number, so "1234 5678" reads as "12345678"; when there is no
 * text, the result is the empty string.
 */
package com.brilebex.paysdk.pay.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The card number field.
 */
public class CardNumberEditView extends AppCompatEditText {

    public CardNumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number without the spaces it may be typed with.
     */
    public String getTextTrim() {
        return getText() == null ? "" : getText().toString().replace(" ", "").trim();
    }
}
