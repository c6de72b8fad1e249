package com.umeng.analytics;

import android.content.Context;

/**
 * The Umeng analytics SDK's page hooks that the screens call; they record nothing (the outside
 * analytics service is not rebuilt).
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
