/*
 * Fills four view fields of an order list activity from a view hierarchy and clears them again.
 * bind looks up each view by resource id in the given source, then casts it to its field's type.
 * unbind nulls the same fields, so the target stops holding the views.
 */
package com.teldavo.ioutside.mine.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.widget.TitleLayout;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
    public OrderListActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The text argument names the target field, so a missing or wrongly typed view is reported
        // by field name rather than by id.
        View view = (View)finder.findRequiredView(source, R.id.title_layout, "field \'titleLayout\'");
        target.titleLayout = (TitleLayout)finder.castView(view, R.id.title_layout, "field \'titleLayout\'");
        view = (View)finder.findRequiredView(source, R.id.rv_orders, "field \'rvOrders\'");
        target.rvOrders = (RecyclerView)finder.castView(view, R.id.rv_orders, "field \'rvOrders\'");
        view = (View)finder.findRequiredView(source, R.id.noOrder_orderlist, "field \'tv_noOrder\'");
        target.tv_noOrder = (TextView)finder.castView(view, R.id.noOrder_orderlist, "field \'tv_noOrder\'");
        view = (View)finder.findRequiredView(source, R.id.srl_hotnotedetail_orderlist, "field \'srl\'");
        target.srl = (SwipeRefreshLayout)finder.castView(view, R.id.srl_hotnotedetail_orderlist, "field \'srl\'");
    }

    /**
     * Resets exactly the four fields that bind sets.
     */
    public void unbind(T target) {
        target.titleLayout = null;
        target.rvOrders = null;
        target.tv_noOrder = null;
        target.srl = null;
    }
}
