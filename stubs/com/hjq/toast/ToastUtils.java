/*
 * Stand-in for the Toast library's ToastUtils (com.hjq.toast, not served by a registry): shows the
 * text in a plain android.widget.Toast through the application given to init().
 */
package com.hjq.toast;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        if (sApplication == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int id) {
        if (sApplication != null) {
            show(sApplication.getString(id));
        }
    }

    public static void show(Object object) {
        show(object == null ? "null" : object.toString());
    }
}
