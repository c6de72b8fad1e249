/*
 * Builds one dot view per banner page and follows the banner's page changes through a listener, so
 * the dot of the shown page is selected. setupWithBanner must run after the banner has its urls,
 * because it counts the dots from the adapter at that moment.
 */
package com.teldavo.ioutside.mine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.teldavo.ioutside.R;

/** A row of dots under a BannerLayout, one per page, the shown page's dot highlighted. */
public class IndicatorLayout extends LinearLayout {
    private BannerLayout banner;
    private final ViewPager.OnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithBanner(BannerLayout bannerLayout) {
        // Detaches the listener from any earlier banner, so a second setup doesn't leave the dots
        // following two pagers.
        if (banner != null) {
            banner.removeOnPageChangeListener(follow);
        }
        banner = bannerLayout;
        banner.addOnPageChangeListener(follow);
        removeAllViews();
        // 8 dp in pixels: at density 2.0 each dot is 16 px, with 8 px margins on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The dot count is read once here, so a later change in the number of pages needs another
        // setupWithBanner call.
        for (int i = 0; i < banner.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Matches the highlight to the page already shown, because the listener only hears later
        // changes.
        select(banner.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // When position is in range exactly one dot is selected; setSelected lets the dot
            // drawable show its selected state.
            getChildAt(i).setSelected(i == position);
        }
    }
}
