/*
 * TEMPORARY stand-in for com.talretix.control.ui.faqs.QaPersonalDetailActivity (src/main/java), which is still out of
 * the build while the web screens that name it are in: its start method only, with the same intent.
 * It sits outside its package folder so that the pom's <exclude> of the real file does not drop it.
 * Delete this file when the real class comes into the build (javac then reports a duplicate class).
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;

import com.hjq.base.BaseActivity;
import com.talretix.control.http.model.UserInfo;

public final class QaPersonalDetailActivity extends Activity {

    public static void start(BaseActivity activity, UserInfo item) {
        start(activity, item, 0);
    }

    public static void start(BaseActivity activity, UserInfo item, int index) {
        Intent intent = new Intent(activity, QaPersonalDetailActivity.class);
        intent.putExtra("TabIndex", index);
        intent.putExtra("UserInfo", (android.os.Parcelable) item);
        activity.startActivity(intent);
    }
}
