/*
 * Turns epoch milliseconds into text with the caller's pattern in the default locale, building a
 * new formatter on every call.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** Formats a time in milliseconds with the pattern, e.g. "yyyy-MM-dd". */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
