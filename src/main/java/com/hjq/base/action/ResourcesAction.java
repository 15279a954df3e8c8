/*
 * Resource and string lookups routed through getContext(), so implementers only need to supply a
 * context.
 */
package com.hjq.base.action;

import android.content.Context;
import android.content.res.Resources;

/** Resource getters through the owner's context. */
public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(int id) {
        return getContext().getString(id);
    }

    default String getString(int id, Object... formatArgs) {
        // Formats the string resource with the arguments, as String.format would.
        return getResources().getString(id, formatArgs);
    }
}
