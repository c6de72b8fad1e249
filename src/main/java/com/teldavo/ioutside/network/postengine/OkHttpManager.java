package com.teldavo.ioutside.network.postengine;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP helper: one OkHttpClient, answers handed to callbacks on the main thread.
 * When the system property {@code ioutside.backend} is set (e.g. http://127.0.0.1:8089), every
 * request goes to that scheme, host and port, keeping its own path and query.
 */
public class OkHttpManager {

    public static final String BACKEND_SETTING = "ioutside.backend";

    private static OkHttpManager instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private OkHttpManager() {
        client = new OkHttpClient.Builder().addInterceptor(OkHttpManager::toBackend).build();
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private static Response toBackend(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String backend = System.getProperty(BACKEND_SETTING);
        HttpUrl target = backend == null ? null : HttpUrl.parse(backend);
        if (target != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /** The client every request of the app goes through. */
    public OkHttpClient getClient() {
        return client;
    }

    public void getStringAsyn(String url, ResultCallback<?> callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    /** A POST of the params as form fields (an empty form when there are none). */
    public void postAsyn(String url, ResultCallback<?> callback, Param... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Param param : params) {
            form.add(param.key, param.value);
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void send(Request request, ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    String text = body.string();
                    Integer errorCode = callback.listener == null ? null : failedErrorCode(text);
                    Object result = callback.type == String.class ? text : gson.fromJson(text, callback.type);
                    onMain(() -> {
                        if (errorCode != null) {
                            callback.listener.onCommonError(errorCode);
                        } else {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    onMain(() -> callback.onError(request, e));
                }
            }
        });
    }

    /** The errorCode of an envelope that says success false, else null. */
    private static Integer failedErrorCode(String text) {
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject envelope = element.getAsJsonObject();
        if (!envelope.has("success") || envelope.get("success").getAsBoolean()) {
            return null;
        }
        JsonElement errorCode = envelope.get("errorCode");
        return errorCode == null || errorCode.isJsonNull() ? 0 : errorCode.getAsInt();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Param {
        final String key;
        final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Gets the answer of a request on the main thread: the body as it is when T is String, else
     * parsed into T. With a CommonErrorListener, an envelope that says success false goes to it
     * (with its errorCode) instead of onResponse.
     */
    public static abstract class ResultCallback<T> {
        final Type type;
        final CommonErrorListener listener;

        public ResultCallback() {
            this(null);
        }

        public ResultCallback(CommonErrorListener listener) {
            this.listener = listener;
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public void onError(Request request, Exception e) {
        }

        public void onResponse(T response) {
        }

        public interface CommonErrorListener {
            void onCommonError(int errorCode);
        }
    }
}
