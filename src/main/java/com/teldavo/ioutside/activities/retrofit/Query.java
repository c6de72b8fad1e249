/*
 * Wraps the activities tab's list requests as RxJava Observables. Each public method names a
 * server path and its query pairs and hands them to get. get builds the URL through
 * ApiInterImpl.url, runs a blocking OkHttp call on the io scheduler, checks the HTTP status and
 * the envelope's success flag, and maps the whole envelope onto a Bean class with the shared Gson.
 * Results are delivered on the Android main thread, and a thrown failure arrives through onError.
 */
package com.teldavo.ioutside.activities.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activities tab's calls to the app's server, as Observables that send the request off the
 * main thread (through OkHttpManager's client) and deliver on it. An answer that says success
 * false ends in onError.
 */
public class Query {

    /**
     * Created lazily by getInstance. That method is synchronized, so concurrent first calls still
     * get one instance.
     */
    private static Query instance;

    private final Gson gson = new Gson();

    public static synchronized Query getInstance() {
        if (instance == null) {
            instance = new Query();
        }
        return instance;
    }

    public Observable<Bean.Banner> activityBanner() {
        return get(Bean.Banner.class, "/activity/get-banner-activity-list");
    }

    /**
     * The signature takes pageSize before pageNo, the reverse of filterActivities; for example,
     * recommendHotActivities(10, 1) asks for page 1 with 10 items.
     */
    public Observable<Bean.HotActivities> recommendHotActivities(int pageSize, int pageNo) {
        return get(Bean.HotActivities.class, "/activity/get-recommend-hot-activity-list",
                "pageNo", pageNo, "pageSize", pageSize);
    }

    public Observable<Bean.RecommendActivitySubject> recommendActivitySubjects(int pageSize, int pageNo) {
        return get(Bean.RecommendActivitySubject.class, "/activity/get-recommend-activity-subject-list",
                "pageNo", pageNo, "pageSize", pageSize);
    }

    /**
     * The boxed parameters and the date strings may be null. url drops any null value, so an unset
     * filter does not appear in the query at all.
     */
    public Observable<Bean.FilterActivities> filterActivities(int type, int pageNo, int pageSize, Integer subType,
                                                             Integer destination, String startDate, String endDate,
                                                             Integer lowPrice, Integer highPrice, Integer leaderstar) {
        return get(Bean.FilterActivities.class, "/activity/get-filter-activity-list", "type", type,
                "pageNo", pageNo, "pageSize", pageSize, "subType", subType, "destination", destination,
                "startDate", startDate, "endDate", endDate, "lowPrice", lowPrice, "highPrice", highPrice,
                "leaderstar", leaderstar);
    }

    public Observable<Bean.Banner> localActivities(int provinceCode, int pageSize, int pageNo) {
        return get(Bean.Banner.class, "/activity/get-local-activity-list", "provinceCode", provinceCode,
                "pageNo", pageNo, "pageSize", pageSize);
    }

    public Observable<Bean.SubjectActivities> subjectActivities(int subjectId, int pageSize, int pageNo) {
        return get(Bean.SubjectActivities.class, "/activity/get-subject-activity-list", "subjectId", subjectId,
                "pageNo", pageNo, "pageSize", pageSize);
    }

    private <T> Observable<T> get(Class<T> type, String path, Object... params) {
        String url = ApiInterImpl.url(path, params);
        // fromCallable defers the request until subscription, so each subscribe sends a new
        // request, while the URL was fixed when get was called.
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = OkHttpManager.getInstance().getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (!envelope.get("success").getAsBoolean()) {
                    // The message is the raw JSON of errorMessage, so a string value keeps its
                    // quotes and an absent key gives the text null.
                    throw new IOException(String.valueOf(envelope.get("errorMessage")));
                }
                return gson.fromJson(envelope, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
