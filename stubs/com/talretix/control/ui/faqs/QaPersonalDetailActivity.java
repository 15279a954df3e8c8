/*
 * TEMPORARY stand-in for com.talretix.control.ui.faqs.QaPersonalDetailActivity (src/main/java),
 * still out of the build while the web screens that start it are in: its start method only, with
 * the same intent. Delete this file when the real QaPersonalDetailActivity comes into the build.
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;

import com.hjq.base.BaseActivity;
import com.talretix.control.http.model.UserInfo;

public final class QaPersonalDetailActivity extends Activity {

    public static void start(BaseActivity activity, UserInfo item, int index) {
        Intent intent = new Intent(activity, QaPersonalDetailActivity.class);
        intent.putExtra("TabIndex", index);
        intent.putExtra("UserInfo", item);
        activity.startActivity(intent);
    }
}
