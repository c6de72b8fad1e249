/*
 * Reads the application's display metrics on each call and returns a new two-element array, width
 * first, then height.
 */
package com.teldavo.ioutside.util;

import android.util.DisplayMetrics;

import com.teldavo.ioutside.common.MyApplication;

public class ScreenUtil {

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
