/*
 * Sets up the app-wide state once per process. onCreate stores the singleton, opens the
 * "cached_info" preferences behind CachedInfo, and initialises the image loader and the logger.
 * Callers reach the login data through getInstance().getCachedInfo(), which is set only after
 * onCreate has run.
 */
package com.teldavo.ioutside.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

public class MyApplication extends Application {

    /**
     * This is assigned in onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static MyApplication instance;

    private CachedInfo cachedInfo;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cachedInfo = new CachedInfo(getSharedPreferences("cached_info", Context.MODE_PRIVATE));
        // The check keeps the image loader from being initialised a second time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        Logger.init("ioutside");
    }

    public CachedInfo getCachedInfo() {
        return cachedInfo;
    }

    /** The logged-in user, kept in preferences so it outlives the process. */
    public static class CachedInfo {
        private final SharedPreferences preferences;

        CachedInfo(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getToken() {
            // This returns null when no token has been stored, which is the logged-out state.
            return preferences.getString("token", null);
        }

        public void setToken(String token) {
            // apply writes to disk asynchronously, but the in-memory value is visible to getToken
            // at once.
            preferences.edit().putString("token", token).apply();
        }

        public int getUserId() {
            // This returns 0 when no user id has been stored.
            return preferences.getInt("userId", 0);
        }

        public void setUserId(int userId) {
            preferences.edit().putInt("userId", userId).apply();
        }
    }
}
