package com.payumoney.sdkui.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll event listener
 */
interface StickyScrollCallback {

    /**
     * Called when a RecyclerView scrolls.
     *
     * @param rv - The RecyclerView
     * @param dX - the delta in horizontal distance
     * @param dY - the delta in vertical distance
     */

    void onScroll(RecyclerView rv, float dX, float dY);
}
