/* Stand-in for EasyHttp's CacheMode (not served). */
package com.hjq.http.model;

public enum CacheMode {
    /**
     * Only DEFAULT here; the library also has modes that read the cache.
     */
    DEFAULT
}
