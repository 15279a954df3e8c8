package support.log;

import timber.log.Timber;

/** The app's log, through Timber. */
public final class AppLogger {

    public static void i(String message) {
        Timber.i(message);
    }
}
