/*
 * Shows a short toast, using the application instance as context when none is given, so callers
 * need no activity.
 */
package com.teldavo.ioutside.util;

import android.content.Context;
import android.widget.Toast;

import com.teldavo.ioutside.common.MyApplication;

public class ToastUtils {

    public static void show(String message) {
        show(MyApplication.getInstance(), message);
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
