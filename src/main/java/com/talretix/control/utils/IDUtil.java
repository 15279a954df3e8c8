/*
 * Turns the device's ANDROID_ID into a UUID string with a static helper and keeps no state between
 * calls.
 */
package com.talretix.control.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class IDUtil {

    /** A UUID derived from the device's ANDROID_ID, the same on every call. */
    public static String getDeviceUUID(Context context) {
        // If getString returns null, String.valueOf makes it the text "null", and that text always
        // hashes to one fixed UUID.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes builds a version-3 UUID from an MD5 hash of the UTF-8 bytes, so an
        // equal ID always gives the same 36-character string.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
