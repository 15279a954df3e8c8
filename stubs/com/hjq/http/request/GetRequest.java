/* Stand-in for EasyHttp's GetRequest (not served): the fields go in the query string. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request build(HttpUrl url, Map<String, Object> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        return new Request.Builder().url(builder.build()).build();
    }
}
