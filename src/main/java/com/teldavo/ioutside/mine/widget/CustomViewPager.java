/*
 * A ViewPager whose height follows one chosen page. Pages register their views by position, and
 * resetHeight picks the page and asks for a new layout. onMeasure then measures that page at its
 * natural height and forces the pager to exactly that height.
 */
package com.teldavo.ioutside.mine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as its current page: each page registers its view with
 * setObjectForPosition, and resetHeight(position) fits the pager to that page.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Keyed by page position; registering another view for the same position replaces the earlier
     * one.
     */
    private final Map<Integer, View> pageViews = new HashMap<>();
    private int current;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * Only records the page and requests a layout; the height actually changes at the next measure
     * pass.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(current);
        if (page != null) {
            // Measured with an UNSPECIFIED height so the page reports its full natural height
            // rather than one capped by the pager.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A page that is not registered, or that measures at zero height, leaves the parent's
            // height spec unchanged.
            if (page.getMeasuredHeight() > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
