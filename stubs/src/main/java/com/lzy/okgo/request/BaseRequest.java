// Stand-in for the HTTP request library, which is not served from the build's repositories:
// the shared part of GET and POST requests, built on one okhttp3 client.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * R is the concrete request type, so params(...) keeps the caller's type for chaining.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** A null value leaves the parameter out. */
    public R params(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Builds the okhttp request for a parsed URL. */
    protected abstract Request buildRequest(HttpUrl httpUrl);

    /**
     * Sends the request in the background. convertResponse runs on okhttp's worker thread;
     * onSuccess or onError is then posted to the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callback, Response.<T>error(-1, new IllegalArgumentException("Bad URL: " + url)));
            return;
        }
        CLIENT.newCall(buildRequest(httpUrl)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(-1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                Response<T> result;
                try {
                    if (response.isSuccessful()) {
                        result = Response.success(code, callback.convertResponse(response));
                    } else {
                        result = Response.error(code, new IOException("HTTP " + code + " for " + url));
                    }
                } catch (Throwable t) {
                    result = Response.error(code, t);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
