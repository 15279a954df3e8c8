/*
 * Stand-in for EasyHttp's OnHttpListener (com.hjq.http, not served by a registry):
 * what a request reports to the screen that owns it.
 */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
