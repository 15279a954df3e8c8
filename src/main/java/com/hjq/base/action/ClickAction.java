/*
 * Routes clicks from many views, given directly or found by id through the implementer's
 * findViewById, to one onClick.
 */
package com.hjq.base.action;

import android.view.View;

/** Click listeners for views found by id or given directly; clicks come to onClick. */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(int id);

    default void setOnClickListener(int... ids) {
        for (int id : ids) {
            // An id that is missing from the layout gives null here, which throws a
            // NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {}
}
