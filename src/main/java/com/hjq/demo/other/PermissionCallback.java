/*
 * Base for permission requests where any refusal, permanent or not, shows the same failure toast.
 * Subclasses still supply the handling for granted permissions.
 */
package com.hjq.demo.other;

import com.hjq.demo.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/** Permission result where a refusal is told to the user. */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The never flag is ignored, so both kinds of refusal show the same message.
        ToastUtils.show(R.string.common_permission_fail);
    }
}
