/*
 * Swaps the inner EditText's background between two caller-supplied drawables, depending on
 * whether an error message is showing. Both setError and every drawable-state change run the swap
 * again. The drawables only take effect once set; an unset one leaves the field with no
 * background.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class RoundRectTextInputLayout extends TextInputLayout {
    private Drawable defaultDrawable;
    private Drawable errorDrawable;

    public RoundRectTextInputLayout(Context context) {
        super(context);
    }

    public RoundRectTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateBackground() {
        EditText editText = getEditText();
        if (editText != null) {
            // Clearing the color filter after the swap removes any tint applied to the background,
            // so the supplied drawable shows its own colors.
            editText.setBackground(hasErrorText() ? errorDrawable : defaultDrawable);

            // clear color filter.
            Drawable editTextBackground = editText.getBackground();

            if (editTextBackground != null) {
                editTextBackground.clearColorFilter();
            }

        }
    }

    private boolean hasErrorText() {
        // An error counts only when error display is enabled and the message is non-empty, so
        // setError with null or "" brings back the default drawable.
        return isErrorEnabled() && !TextUtils.isEmpty(getError());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super, so the layout's own state handling finishes before the background is
        // chosen again.
        updateBackground();
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        updateBackground();
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }
}
