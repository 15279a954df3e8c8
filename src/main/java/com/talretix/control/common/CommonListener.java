/*
 * Callback with a required onSucceed and an onCancel that by default does nothing.
 */
package com.talretix.control.common;

public interface CommonListener {
    void onSucceed();

    default void onCancel() {
    }
}
