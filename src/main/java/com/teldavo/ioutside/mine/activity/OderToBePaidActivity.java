/*
 * An activity whose behaviour comes entirely from BaseActivity.
 */
package com.teldavo.ioutside.mine.activity;

import com.teldavo.ioutside.common.BaseActivity;

public class OderToBePaidActivity extends BaseActivity {
}
