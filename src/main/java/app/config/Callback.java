/*
 * Callback with a required confirm action and an optional cancel action that does nothing by
 * default.
 */
package app.config;

public interface Callback {

    void onConfirm();
    default void onCancel() {}
}
