/*
 * A single instance hooks into the application through init; the platform then calls its hooks for
 * every activity. Two counters drive the app-level events: createdCount counts activities created
 * and not yet destroyed, and startedCount counts those started and not yet stopped. A counter
 * going from 0 to 1, or from 1 to 0, fires the matching callbacks. The background flag makes
 * foreground fire only after a real move to the background, and the activities list lets
 * finishOthers close screens.
 */
package com.hjq.demo.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities (a list of those created and not yet destroyed) and tells its
 * listeners when the app is first created, goes to the background, comes back to the foreground and
 * is destroyed.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Callbacks are always iterated over a copy, so a callback may register or unregister during
     * an event without a ConcurrentModificationException.
     */
    private final List<ApplicationLifecycleCallback> callbacks = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private Application application;
    private int createdCount;
    private int startedCount;
    private boolean background;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A second init unhooks the old application and resets all state, listeners included, so
        // callbacks must be registered after init.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        createdCount = 0;
        startedCount = 0;
        background = false;
        callbacks.clear();
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    /** Finishes every activity it follows but those of the class keep. */
    public void finishOthers(Class<? extends Activity> keep) {
        // Iterates a copy so the loop is unaffected if the list changes meanwhile; the class match
        // is exact, so subclasses of keep are finished too.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // Post-increment: the check sees the old count, so only the first activity of a fresh app
        // (0 to 1) fires onApplicationCreate.
        if (createdCount++ == 0) {
            for (ApplicationLifecycleCallback callback : new ArrayList<>(callbacks)) {
                callback.onApplicationCreate(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Fires only on 0 to 1 after a move to the background; at launch background is false, so
        // the first start is not reported as a return to the foreground.
        if (startedCount++ == 0 && background) {
            background = false;
            for (ApplicationLifecycleCallback callback : new ArrayList<>(callbacks)) {
                callback.onApplicationForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Pre-decrement: the last started activity stopping brings the count to 0. A finishing
        // activity is leaving rather than the app going to the background, so no event fires and
        // background stays false.
        if (--startedCount == 0 && !activity.isFinishing()) {
            background = true;
            for (ApplicationLifecycleCallback callback : new ArrayList<>(callbacks)) {
                callback.onApplicationBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
        // The last activity destroyed brings the count back to 0; a later new activity then fires
        // onApplicationCreate again.
        if (--createdCount == 0) {
            for (ApplicationLifecycleCallback callback : new ArrayList<>(callbacks)) {
                callback.onApplicationDestroy(activity);
            }
        }
    }

    /**
     * Listener for app-level events; each method receives the activity whose lifecycle step caused
     * the event.
     */
    public interface ApplicationLifecycleCallback {

        void onApplicationCreate(Activity activity);

        void onApplicationDestroy(Activity activity);

        void onApplicationBackground(Activity activity);

        void onApplicationForeground(Activity activity);
    }
}
