/*
 * Drives a StatusLayout between loading, empty, error and content. Each show call sets icon, hint
 * and retry listener together and then shows the layout; showComplete hides it to reveal the
 * content. Empty and error reuse showLayout with fixed resources, while loading clears the icon
 * and the retry listener.
 */
package com.hjq.demo.action;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.hjq.demo.R;
import com.hjq.demo.widget.StatusLayout;

/** A screen with a status layout: loading, empty, error (with retry) or its content. */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showLoading() {
        showLoading(R.string.status_layout_loading);
    }

    default void showLoading(int hintId) {
        StatusLayout layout = getStatusLayout();
        // Clears the icon and listener left over from an earlier empty or error state, so a retry
        // tap does nothing while loading.
        layout.setIcon(null);
        layout.setHint(layout.getContext().getString(hintId));
        layout.setOnRetryListener(null);
        layout.show();
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Tolerates a null layout, unlike the show methods, which dereference it directly.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    default void showEmpty() {
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    default void showError(StatusLayout.RetryListener listener) {
        showLayout(R.drawable.status_error_ic, R.string.status_layout_error, listener);
    }

    default void showLayout(int drawableId, int stringId, StatusLayout.RetryListener listener) {
        StatusLayout layout = getStatusLayout();
        // Resolves both resources through the layout's own context before handing them to the
        // Drawable overload.
        showLayout(ContextCompat.getDrawable(layout.getContext(), drawableId),
                layout.getContext().getString(stringId), listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.RetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
        layout.show();
    }
}
