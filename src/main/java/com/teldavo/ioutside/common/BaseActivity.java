/*
 * An empty base class that adds nothing to AppCompatActivity.
 */
package com.teldavo.ioutside.common;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
