/*
 * An activity that adds nothing to BaseActivity; its onCreate only calls the superclass.
 */
package com.teldavo.ioutside.mine.activity;

import android.os.Bundle;

import com.teldavo.ioutside.common.BaseActivity;

public class OderCompletedActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
