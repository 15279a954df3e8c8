/* Stand-in for EasyHttp's IRequestApi (com.hjq.http, not served by a registry): the path of a request. */
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
