/*
 * A list view for use inside a bottom sheet that decides who gets drag gestures. When the list is
 * scrolled away from its top, it asks its parent not to intercept touches, so the list scrolls. At
 * the top, the parent keeps the gesture and can drag the sheet.
 */
package com.cashfree.pg.ui.upi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {
    public BottomSheetListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // True when the list is no longer scrolled to its very top.
    public boolean isAtEdge(final AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            boolean scrolledFromTop =
                    !(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
            boolean bottomEdge =
                    scrolledFromTop && listView.getLastVisiblePosition() == listView.getChildCount();
            return scrolledFromTop || bottomEdge;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (isAtEdge(this)) {
            // Once scrolled away from the top, parents stop intercepting, so a downward drag
            // scrolls the list back instead of pulling the sheet.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning true makes this list handle every touch itself, so row children never receive
        // touch events first.
        return true;
    }
}
