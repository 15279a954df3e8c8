/* Stand-in for EasyHttp's IRequestServer (not served): host, path, body type, client and cache in one. */
package com.hjq.http.config;

public interface IRequestServer extends IRequestHost, IRequestPath, IRequestType, IRequestClient, IRequestCache {
}
