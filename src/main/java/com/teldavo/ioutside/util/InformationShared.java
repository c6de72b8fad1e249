/*
 * Reads and writes int values in one private preferences file, fetched from the application
 * instance on each call. Writes go through apply, so they are queued rather than finished when
 * putInt returns.
 */
package com.teldavo.ioutside.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldavo.ioutside.common.MyApplication;

/** Small flags kept in the app's preferences, such as "addNoteStatus". */
public class InformationShared {

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("information_shared", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
