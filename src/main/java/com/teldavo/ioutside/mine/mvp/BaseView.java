/*
 * View contract that receives its presenter, mirroring BasePresenter's generic link back to the
 * view.
 */
package com.teldavo.ioutside.mine.mvp;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
