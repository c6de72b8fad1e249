package com.teldavo.ioutside.mine.activity;

import com.teldavo.ioutside.common.BaseActivity;

/**
 * 售后页面
 */
public class AfterMarketActivity extends BaseActivity {


}
