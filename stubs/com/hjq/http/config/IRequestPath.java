/* Stand-in for EasyHttp's IRequestPath (not served): a path put between the host and getApi(). */
package com.hjq.http.config;

public interface IRequestPath {
    default String getPath() {
        return "";
    }
}
