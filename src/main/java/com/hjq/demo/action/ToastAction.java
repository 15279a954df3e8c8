/*
 * Forwards text, a string id or any object to ToastUtils; the overloads differ only in argument
 * type.
 */
package com.hjq.demo.action;

import com.hjq.toast.ToastUtils;

/** Short messages to the user. */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
