package com.payumoney.sdkui.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.payumoney.core.utils.CardUtils;

import java.util.Locale;

/**
 * Stand-in for the PayUmoney SDK's UI helpers (the SDK is not served): tile and border drawables in
 * the theme's colour, masked card numbers and amounts.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** A tile filled with color; while selected it also gets a 2 dp border in the theme colour. */
    public static Drawable getBackgroundDrawable(Context context, int color) {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable selected = shape(context, color, 4);
        selected.setStroke(dp(context, 2), getThemeColor(context));
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[0], shape(context, color, 4));
        return states;
    }

    public static Drawable getSelectorDrawable(Context context, int color) {
        return getBackgroundDrawable(context, color);
    }

    /** A rounded border of strokeWidth and cornerRadius (dp when inDp, else px), hollow or filled with color. */
    public static Drawable getBorderDrawable(Context context, int color, boolean inDp, int strokeWidth,
                                             int cornerRadius, boolean hollow) {
        GradientDrawable border = shape(context, hollow ? Color.TRANSPARENT : color, 0);
        border.setCornerRadius(inDp ? dp(context, cornerRadius) : cornerRadius);
        border.setStroke(inDp ? dp(context, strokeWidth) : strokeWidth, color);
        return border;
    }

    /** The theme's colorPrimary. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * All but the last four digits as "X", in groups of four (4-6-5 for an American Express card),
     * e.g. "512345XXXXXX2346" with "MAST" gives "XXXX XXXX XXXX 2346".
     */
    public static String getMaskedCardNumber(String cardNo, String scheme) {
        String digits = cardNo.replace(" ", "");
        int shown = Math.min(4, digits.length());
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length() - shown; i++) {
            masked.append('X');
        }
        masked.append(digits.substring(digits.length() - shown));
        int[] groups = CardUtils.getCardType(scheme) == CardUtils.CardType.AMEX ? new int[]{4, 10} : new int[]{4, 8, 12};
        for (int i = groups.length - 1; i >= 0; i--) {
            if (groups[i] < masked.length()) {
                masked.insert(groups[i], ' ');
            }
        }
        return masked.toString();
    }

    /** Two decimals, e.g. 1050.5 gives "1050.50". */
    public static String formatAmount(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static GradientDrawable shape(Context context, int color, int radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(context, radiusDp));
        return shape;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
