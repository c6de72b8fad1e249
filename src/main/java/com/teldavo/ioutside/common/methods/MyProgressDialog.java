package com.teldavo.ioutside.common.methods;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

    private MyProgressDialog(Context context) {
        super(context);
        instance = this;
        instance.setMessage("跳转中...");
    }

    private MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    private static MyProgressDialog instance;

    /**
     * Each call returns a new ProgressDialog on the given activity's context, not a shared instance.
     */
    public static ProgressDialog getInstance(Context context) {
        return new ProgressDialog(context);
    }
}
