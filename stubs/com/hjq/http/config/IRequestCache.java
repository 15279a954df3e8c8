/* Stand-in for EasyHttp's IRequestCache (not served): the cache mode (the stand-in does not cache). */
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;

public interface IRequestCache {
    default CacheMode getMode() {
        return CacheMode.DEFAULT;
    }
}
