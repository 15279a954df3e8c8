/*
 * Lets screens set title bar texts and icons without a null check: each setter does nothing when
 * getTitleBar() returns null. obtainTitleBar finds a bar in a view tree, for implementers to use
 * in their getTitleBar.
 */
package com.hjq.demo.action;

import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/** A screen with a title bar: finds it in its views and sets its texts and icons. */
public interface TitleBarAction extends OnTitleBarListener {

    TitleBar getTitleBar();

    default void setLeftTitle(CharSequence text) {
        if (getTitleBar() != null) {
            getTitleBar().setLeftTitle(text);
        }
    }

    default void setRightTitle(CharSequence text) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(text);
        }
    }

    default void setRightIcon(int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }

    /** The first TitleBar in this view tree, or null. */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Depth-first in child order: with children [A, a group holding bar X] and [B, a bar], the
        // search returns X, because a nested bar in an earlier child wins over a later direct
        // child.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
