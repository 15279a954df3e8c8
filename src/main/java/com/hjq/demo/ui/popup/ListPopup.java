/*
 * Holds only the selection callback of a list popup, which gives the picked position and item.
 */
package com.hjq.demo.ui.popup;

import com.hjq.base.BasePopupWindow;

/** List popup: its selection listener. */
public final class ListPopup {

    private ListPopup() {}

    public interface OnListener<T> {

        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
