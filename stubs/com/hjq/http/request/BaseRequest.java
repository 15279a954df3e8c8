/*
 * Stand-in for EasyHttp's request (com.hjq.http, not served by a registry), over OkHttp and Gson.
 * URL = host (IRequestHost, else EasyConfig's server) + path (IRequestPath) + getApi(); every
 * non-static field of the api object not marked @HttpIgnore and not null is sent under its name.
 * The call runs on OkHttp's threads; the reply, parsed with Gson into the listener's type
 * (String = the raw body), and every callback reach the listener on the main thread.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestPath;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRequest<R extends BaseRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    BaseRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public R api(IRequestApi api) {
        mApi = api;
        return (R) this;
    }

    /** Builds the request for the URL and the fields to send. */
    abstract Request build(HttpUrl url, Map<String, Object> params);

    // IRequestType and IRequestCache are never read here, so nothing is cached and the body is
    // built by the subclass alone; the library honours both.
    public void request(OnHttpListener listener) {
        String host = mApi instanceof IRequestHost ? ((IRequestHost) mApi).getHost() : EasyConfig.getInstance().getServer();
        String path = mApi instanceof IRequestPath ? ((IRequestPath) mApi).getPath() : "";
        OkHttpClient client = mApi instanceof IRequestClient ? ((IRequestClient) mApi).getClient() : EasyConfig.getInstance().getClient();
        Call call = client.newCall(build(HttpUrl.get(host + path + mApi.getApi()), params(mApi)));
        Type resultType = resultType(listener);
        listener.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(() -> listener.onFail(e), call, listener);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    // Failures reach the listener as a plain IOException or as the parse error
                    // itself, where the library wraps them in its own exception types.
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    String body = r.body().string();
                    Object result = resultType == String.class ? body : GsonFactory.getSingletonGson().fromJson(body, resultType);
                    post(() -> listener.onSucceed(result), call, listener);
                } catch (Exception e) {
                    post(() -> listener.onFail(e), call, listener);
                }
            }
        });
    }

    /** Runs the step and then onEnd on the main thread, unless the owner is gone by then. */
    private void post(Runnable step, Call call, OnHttpListener listener) {
        MAIN.post(() -> {
            // A destroyed owner only drops the callbacks here; the library also cancels the call
            // at that point.
            if (mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
            step.run();
            listener.onEnd(call);
        });
    }

    private static Map<String, Object> params(Object api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.isAnnotationPresent(HttpIgnore.class)) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(api);
                    if (value != null) params.put(field.getName(), value);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return params;
    }

    /** The T of the first OnHttpListener<T> (or HttpCallback<T>) found in the listener's class tree. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(0, c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
                }
            }
        }
        return String.class;
    }
}
