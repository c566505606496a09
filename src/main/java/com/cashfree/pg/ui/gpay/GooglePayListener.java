/*
 * Two no-argument callbacks that signal a ready or not-ready outcome.
 */
package com.cashfree.pg.ui.gpay;

public interface GooglePayListener {
    void onReady();

    void onNotReady();
}
