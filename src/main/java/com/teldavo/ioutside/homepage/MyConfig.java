/*
 * Wraps the "my_config" preferences with a flag that records whether the subject tabs have been
 * seeded.
 */
package com.teldavo.ioutside.homepage;

import android.content.Context;
import android.content.SharedPreferences;

/** Home settings kept in preferences: whether the subject tabs have been seeded. */
public class MyConfig {
    private final SharedPreferences preferences;

    private MyConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("my_config", Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new wrapper, but all of them read the same preferences file, so their
     * values agree.
     */
    public static MyConfig getInstance(Context context) {
        return new MyConfig(context);
    }

    public boolean isNewTab() {
        // The flag reads false until setNewTab(true) has been stored.
        return preferences.getBoolean("newTab", false);
    }

    public void setNewTab(boolean newTab) {
        preferences.edit().putBoolean("newTab", newTab).apply();
    }
}
