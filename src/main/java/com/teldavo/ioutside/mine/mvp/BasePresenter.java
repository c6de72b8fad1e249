/*
 * Presenter contract, generic over its view type, that holds a view, reports whether one is
 * attached, and starts.
 */
package com.teldavo.ioutside.mine.mvp;

public interface BasePresenter<T extends BaseView> {

    T getView();

    void setView(T view);

    boolean isViewAttached();

    void start();
}
