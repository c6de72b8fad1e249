/*
 * A contract for a page that builds its view in initView and returns it from getView.
 */
package com.teldavo.ioutside.common.view;

import android.view.View;

public interface IPageView {
    //获取初始化后的view
    public View getView();

    //初始化view
    public View initView();

}
