/*
 * Fans out a RecyclerView's scroll callbacks to StickyScrollCallback listeners, in the order they
 * were added. attach registers this group as the view's scroll listener. Listeners added before or
 * after attach each receive every onScrolled delta, widened from int to float.
 */
package com.payumoney.sdkui.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages broadcasters and receivers to scroll events
 */
public class ScrollListenerGroup extends RecyclerView.OnScrollListener implements ScrollDispatcher {

    private List<StickyScrollCallback> listeners;

    ScrollListenerGroup() {
        listeners = new ArrayList<>();
    }

    void attach(RecyclerView view) {
        view.setOnScrollListener(this);
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        dispatchScrolled(recyclerView, dX, dY);
    }


    public void dispatchScrolled(RecyclerView recyclerView, int dX, int dY) {
        for (StickyScrollCallback listener : listeners) {
            listener.onScroll(recyclerView, dX, dY);
        }
    }

    public void addListener(StickyScrollCallback listener) {
        listeners.add(listener);
    }

}
