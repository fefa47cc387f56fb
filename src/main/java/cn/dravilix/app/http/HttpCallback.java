/*
 * Converts an OkGo response body into T with Gson, streaming through a JsonReader. The target type
 * comes first from an explicit Type, then from an explicit Class, and otherwise from the
 * subclass's generic type argument.
 */
package cn.dravilix.app.http;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public HttpCallback() {
    }

    public HttpCallback(Type type) {
        this.type = type;
    }

    public HttpCallback(Class<T> cls) {
        clazz = cls;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response with no body yields null without parsing.
        if (body == null) return null;
        T data = null;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (type != null) {
            data = gson.fromJson(jsonReader, type);
        } else if (clazz != null) {
            data = gson.fromJson(jsonReader, clazz);
        } else {
            // Requires the concrete class to extend HttpCallback directly with a concrete type
            // argument, e.g. new HttpCallback<VideoBean>(){} parses to VideoBean; otherwise the
            // cast or lookup fails.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            data = gson.fromJson(jsonReader, params[0]);
        }

        return data;
    }
}
