/* Stand-in for GsonFactory (com.hjq.gson.factory, not served by a registry): one shared Gson. */
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static Gson sGson;

    public static Gson getSingletonGson() {
        if (sGson == null) {
            // A plain Gson here, without the library's fault-tolerant type adapters.
            sGson = new Gson();
        }
        return sGson;
    }
}
