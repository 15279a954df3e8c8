/*
 * Gives an implementer the activity it runs in and a way to start screens from any kind of
 * context, built on getContext() alone.
 */
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/** Access to the context and the activity behind it, and starting other screens. */
public interface ActivityAction {

    Context getContext();

    default Activity getActivity() {
        Context context = getContext();
        // Unwraps wrapper contexts one layer at a time until an Activity turns up; reaching a
        // non-wrapper base, such as the application context, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    default void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    default void startActivity(Intent intent) {
        // A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform refuses it.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
