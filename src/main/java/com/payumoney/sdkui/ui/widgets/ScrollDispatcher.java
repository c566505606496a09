package com.payumoney.sdkui.ui.widgets;

/**
 * Dispatcher used internally to communicate scroll events to the scrollListerners
 */
interface ScrollDispatcher {
}
