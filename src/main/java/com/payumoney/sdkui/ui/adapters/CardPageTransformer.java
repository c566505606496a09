/*
 * Shrinks each ViewPager page as it slides off center: scale is 1 - |position|, floored at 0.9, so
 * position 0.05 gives 0.95.
 */
package com.payumoney.sdkui.ui.adapters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer{
    private static float minScale = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        float finalScale =Math.max(minScale, 1 - Math.abs(position));
        view.setScaleX(finalScale);
        view.setScaleY(finalScale);
    }
}
