package com.payumoney.sdkui.ui.widgets;

import androidx.viewpager.widget.ViewPager;

/**
 * Listener for page changes.
 */
interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
