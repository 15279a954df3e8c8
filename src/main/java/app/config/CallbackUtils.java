/*
 * Static helper whose bind method has an empty body, so a callback passed to it is neither stored
 * nor called.
 */
package app.config;

public final class CallbackUtils {

    public static void bind(Callback callback) {
    }
}
