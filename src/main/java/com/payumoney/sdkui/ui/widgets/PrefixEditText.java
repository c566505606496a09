/*
 * Draws a fixed text string at the start of an editable field by installing a custom drawable as
 * the left compound drawable. Attributes read at construction supply the string and its color.
 * setPrefix replaces the drawable. The color setters store a ColorStateList that the drawable
 * reads on each draw and matches against the field's current drawable state.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import sdk.ui.res.Colors;
import sdk.ui.res.Styleable;

/**
 * EditText that draws a prefix text in front of its content.
 */
public class PrefixEditText extends AppCompatEditText {

    /**
     * Every constructor assigns it before drawing.
     */
    private ColorStateList prefixTextColors;

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        prefixTextColors = getTextColors();
    }

    public PrefixEditText(Context context) {
        super(context, null);
        prefixTextColors = getTextColors();
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        readAttributes(context, attrs);
    }

    /**
     * Skipped in the layout editor. Otherwise a missing prefix attribute becomes an empty string,
     * and a missing color falls back to the payumoney_black color resource.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray styleArray = context.obtainStyledAttributes(attrs,
                Styleable.prefixEditText, 0, 0);
            try {
                String prefixString = styleArray.getString(Styleable.prefixEditText_prefix_string);
                int defaultTextColor = styleArray.getColor(
                        Styleable.prefixEditText_prefix_color,
                        androidx.core.content.ContextCompat.getColor(context,
                                Colors.payumoney_black));

                setPrefix(prefixString == null ? "" : prefixString);

                setPrefixTextColor(defaultTextColor);
            } finally {
                // Recycling sits in finally so the TypedArray is returned even if reading an
                // attribute throws.
                styleArray.recycle();
            }
        }
    }

    public void setPrefix(String prefixString) {
        // The top, right and bottom compound drawables are set to null by this call, so only the
        // prefix remains.
        setCompoundDrawables(new PrefixDrawable(prefixString), null, null, null);
    }

    public void setPrefixTextColor(int color) {
        // Wraps a single color so every drawable state maps to it.
        this.prefixTextColors = ColorStateList.valueOf(color);
    }

    public void setPrefixTextColor(ColorStateList colors) {
        this.prefixTextColors = colors;
    }

    private class PrefixDrawable extends Drawable {
        private String prefix = "";

        public PrefixDrawable(String prefixString) {
            super();
            prefix = prefixString;
            // The width is the prefix measured with the field's own paint plus 2 pixels, and the
            // height is the text size; the field reserves this space before the typed text.
            // Example: a prefix measuring 18.6 px gives width 18 + 2 = 20.
            int width = (int) getPaint().measureText(prefix) + 2;
            int height = (int) getTextSize();
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {

            Paint paint = getPaint();
            // The color is picked for the field's current state, such as focused or disabled; 0 is
            // used when no state in the list matches.
            paint.setColor(prefixTextColors.getColorForState(getDrawableState(), 0));

            // getLineBounds returns the first line's baseline, so the prefix is drawn on the same
            // baseline as the text, offset from the top of the clip bounds.
            int adjust = getLineBounds(0, null);
            canvas.drawText(prefix, 0, canvas.getClipBounds().top + adjust, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }
}
