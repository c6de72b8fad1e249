package com.teldavo.ioutside.common.methods;

import android.app.ProgressDialog;
import android.content.Context;

import com.teldavo.ioutside.common.MyApplication;

public class MyProgressDialog extends ProgressDialog {

    private MyProgressDialog(Context context) {
        super(context);
        instance = (MyProgressDialog) new ProgressDialog(MyApplication.getInstance().getBaseContext());
        instance.setMessage("跳转中...");
    }

    private MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    private static MyProgressDialog instance;

    /**
     * Each call returns a new ProgressDialog on the application context, not a shared instance.
     */
    public static ProgressDialog getInstance() {
        return new ProgressDialog(MyApplication.getInstance());
    }
}
