/* Stand-in for EasyHttp's IRequestHost (not served): a request's own host instead of EasyConfig's server. */
package com.hjq.http.config;

public interface IRequestHost {
    String getHost();
}
