/* Stand-in for EasyHttp's PostRequest (not served): the fields go in a form body. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public final class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request build(HttpUrl url, Map<String, Object> params) {
        // Always a form body, unlike EasyHttp, which sends JSON for BodyType.JSON.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
