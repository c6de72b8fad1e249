/*
 * Turns a Request's url and method into an OkHttp request and passes it to OkHttpManager.send,
 * which runs it on the shared client and calls back on the main thread.
 */
package com.teldavo.ioutside.network.postengine;

import okhttp3.FormBody;

/** Sends a Request through OkHttpManager's client; its callback runs on the main thread. */
public class HttpUtil {

    public interface Callback {
        void onSuccess(String response);

        void onError(Request request);
    }

    public static void sendHttpRequest(Request r) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(r.url)
                .method(r.method, "GET".equals(r.method) ? null : new FormBody.Builder().build())
                .build();
        OkHttpManager.getInstance().send(request, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
                // Hands back the failed Request itself and drops the exception, so the caller
                // learns which request failed.
                r.callback.onError(r);
            }

            @Override
            public void onResponse(String response) {
                r.callback.onSuccess(response);
            }
        });
    }
}
