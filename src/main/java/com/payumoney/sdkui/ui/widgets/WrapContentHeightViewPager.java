/*
 * Makes a ViewPager's height follow its current page when the parent lets it wrap content, and
 * blends between two page heights during a swipe. setAdapter wraps the adapter so that
 * instantiated items are remembered by position. findViewForPosition uses that map to find a
 * page's view, and measureChildHeight measures it with unlimited height. onMeasure turns that
 * height plus decor views and padding into an exact height. currentHeight is the shared state:
 * zero means recompute on the next measure, and onPageScrolled overwrites it with interpolated
 * values and requests a layout.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager which provides height for current View
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Height of the page content only, without decor or padding; 0 is the "not yet computed"
     * marker that onMeasure checks.
     */
    private int currentHeight = 0;
    private int decorHeight = 0;
    /**
     * Left page position whose heights were last measured in onPageScrolled; starting at -1 means
     * the first scroll callback always measures.
     */
    private int lastPosition = -1;
    private int currentPageHeight;
    private int nextPageHeight;
    private boolean hasPendingHeights;
    /**
     * Width spec from the latest onMeasure, reused when pages are measured during scrolling; it
     * stays 0 until the first measure.
     */
    private int lastWidthMeasureSpec;

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPageListener();
    }

    public WrapContentHeightViewPager(Context context) {
        super(context);
        setupPageListener();
    }

    private int measureChildHeight(View child) {
        // The width comes from the pager's width minus horizontal padding and the child's width
        // parameter. The height is UNSPECIFIED so the child reports its full natural height.
        int childWidthSpec = ViewPager.getChildMeasureSpec(this.lastWidthMeasureSpec,
                this.getPaddingLeft() + this.getPaddingRight(), child.getLayoutParams().width);
        child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return child.getMeasuredHeight();
    }

    private void setupPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {

            int scrollState;

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageSelected(int position) {

                // A selection that arrives while no drag or settle is in progress resets the
                // height, so the next measure reads the newly selected page. During a swipe,
                // onPageScrolled updates the height instead.
                if (scrollState == SCROLL_STATE_IDLE) {
                    currentHeight = 0;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    protected View findViewForPosition(int position) {
        View viewAtPosition = null;
        if (getAdapter() != null) {
            // The cast holds because setAdapter installs a PagerAdapterWrapper for any non-null
            // adapter. A position with no instantiated item yields null, and so does this method.
            Object item =
                ((PagerAdapterWrapper) getAdapter()).getCachedItem(position);
            if (item != null)
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The child whose view the adapter ties to the cached item is the page at that
                    // position.
                    if (child != null && this.getAdapter().isViewFromObject(child, item)) {
                        viewAtPosition = child;
                        break;
                    }
                }
        }
        return viewAtPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures children with the incoming specs, so decor views have measured
        // heights to sum below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lastWidthMeasureSpec = widthMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Unspecified means that the ViewPager is in a ScrollView WRAP_CONTENT.
        // At Most means that the ViewPager is not in a ScrollView WRAP_CONTENT.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // if currentHeight is not already calculated
            if (currentHeight == 0) {
                decorHeight = 0;
                // Lats calculating sum of decor heights
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                    // Boolean used by ViewPager to Decide if a View is a decor view
                    if (lp != null && lp.isDecor) {
                        // Only decor views pinned to the top or bottom add height. With the
                        // vertical gravity bits masked, TOP or BOTTOM counts, while
                        // CENTER_VERTICAL or FILL_VERTICAL is skipped.
                        int consumed = lp.gravity & Gravity.FILL_VERTICAL;
                        boolean isDecor = consumed == Gravity.TOP || consumed == Gravity.BOTTOM;

                        if (isDecor) {
                            decorHeight += child.getMeasuredHeight();
                        }
                    }
                }
                // measuring current height
                View child = findViewForPosition(getCurrentItem());
                if (child != null) {
                    // If the current page has no view yet, currentHeight stays 0 and is retried on
                    // the next measure; until then the height is just decor plus padding.
                    currentHeight = measureChildHeight(child);
                }
            }

            // Used to get any future size chnages from PageChangeListener
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight + decorHeight +
                    this.getPaddingBottom() + this.getPaddingTop(), MeasureSpec.EXACTLY);
        }
        // The second pass uses the computed exact height. For example, a page of 300, a 48 top
        // strip and 8 top and bottom padding give 364. With an EXACTLY parent spec, the original
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // reset height, so that it will be recalculated
        // next measure pass
        currentHeight = 0;
        // The wrapper records instantiated items so findViewForPosition can map a position to its
        // view; a null adapter clears the pager unwrapped.
        super.setAdapter(adapter == null ? null : new PagerAdapterWrapper(adapter));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Page heights are measured once per position change rather than on every scroll frame;
        // position is the left page of the pair on screen.
        if (lastPosition != position) {
            lastPosition = position;
            View currentPage = findViewForPosition(position);
            View nextPage = findViewForPosition(position + 1);

            // At the last page, or when a neighbour is not instantiated, blending is switched off
            // and currentHeight keeps its value.
            if (currentPage == null || nextPage == null) {
                hasPendingHeights = false;
            } else {
                currentPageHeight = measureChildHeight(currentPage);
                nextPageHeight = measureChildHeight(nextPage);
                hasPendingHeights = true;
            }
        }

        if (hasPendingHeights) {
            int targetHeight =
                    (int) (currentPageHeight * (1f - positionOffset) + nextPageHeight * positionOffset);
            // A layout is requested only when the integer height changes, so frames that produce
            // the same value cost no relayout.
            if (currentHeight != targetHeight) {
                currentHeight = targetHeight;
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Forwards each overridden adapter call to the wrapped adapter. It also keeps instantiated
     * items in a SparseArray keyed by position, so the pager can map a position to its view.
     */
    private class PagerAdapterWrapper extends PagerAdapter {
        private final PagerAdapter wrappedAdapter;
        private SparseArray<Object> cachedItems;

        PagerAdapterWrapper(PagerAdapter wrapped) {
            wrappedAdapter = wrapped;
            // The initial capacity is the item count at wrap time; the SparseArray grows if more
            // positions are stored later.
            cachedItems = new SparseArray<>(wrapped.getCount());
        }

        @Override
        public void startUpdate(ViewGroup container) {
            wrappedAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = wrappedAdapter.instantiateItem(container, position);
            cachedItems.put(position, item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            wrappedAdapter.destroyItem(container, position, object);
            // Dropping the entry when a page is destroyed makes findViewForPosition return null
            // for torn-down pages.
            cachedItems.remove(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            wrappedAdapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            wrappedAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return wrappedAdapter.isViewFromObject(view, o);
        }

        @Override
        public Parcelable saveState() {
            return wrappedAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            wrappedAdapter.restoreState(state, loader);
        }

        @Override
        public float getPageWidth(int position) {
            return wrappedAdapter.getPageWidth(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return wrappedAdapter.getPageTitle(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly with the wrapped adapter, so its data-change
            // notifications reach the ViewPager without passing through this wrapper.
            wrappedAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrappedAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrappedAdapter.getCount();
        }

        /**
         * Get the cached item for this position.
         *
         * @param position from the ViewPager
         * @return the Object from instantiateItem(container, position)
         */
        Object getCachedItem(int position) {
            return cachedItems.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return wrappedAdapter.getItemPosition(object);
        }


    }
}
