/*
 * Collects a URL, method and callback through chained Builder setters, then build copies them into
 * final fields that the package reads directly. The GET default is applied at that point, to a
 * null as well as an unset method, while url and callback are copied as given, nulls included.
 */
package com.teldavo.ioutside.network.postengine;

/** A request for HttpUtil: its URL, method (GET when unset) and callback. */
public class Request {
    final String url;
    final String method;
    final HttpUtil.Callback callback;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method == null ? "GET" : builder.method;
        callback = builder.callback;
    }

    public static class Builder {
        private String url;
        private String method;
        private HttpUtil.Callback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder callback(HttpUtil.Callback callback) {
            this.callback = callback;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
