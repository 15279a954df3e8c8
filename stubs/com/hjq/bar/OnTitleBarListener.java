/*
 * Stand-in for the TitleBar library's OnTitleBarListener (com.hjq.bar, not served by a registry):
 * clicks on the bar's left and right views.
 */
package com.hjq.bar;

import android.view.View;

/**
 * No title-click callback here, unlike the library's listener.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onRightClick(View view) {}
}
