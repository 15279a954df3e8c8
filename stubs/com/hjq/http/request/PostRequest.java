/* Stand-in for EasyHttp's PostRequest (not served): the fields go in a form body, or a JSON one for BodyType.JSON. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.model.BodyType;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request build(HttpUrl url, Map<String, Object> params, BodyType type) {
        RequestBody body;
        if (type == BodyType.JSON) {
            body = RequestBody.create(GsonFactory.getSingletonGson().toJson(params), MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
