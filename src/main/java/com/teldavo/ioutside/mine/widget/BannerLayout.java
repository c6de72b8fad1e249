/*
 * A ViewPager that shows one ImageView per url and moves one page forward every INTERVAL while it
 * is attached. setViewUrls copies the urls and rebuilds the pages from the first one. A
 * self-reposting Runnable does the turning: attaching starts it and detaching stops it. Page
 * changes, whether automatic or swiped, and taps on a page are both reported to a single optional
 * listener.
 */
package com.teldavo.ioutside.mine.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo banner: one page per url, turning to the next page every few seconds while shown.
 * The listener hears which page is shown and which one is tapped.
 */
public class BannerLayout extends ViewPager {
    /**
     * Milliseconds, used both for the first turn after attaching and for the gap between later
     * turns.
     */
    private static final long INTERVAL = 4000;

    public interface OnBannerChangeListener {
        void onBannerScrolled(int position);

        void onItemClick(int position);
    }

    /**
     * Owned by this view. setViewUrls copies the caller's list in, so later changes to the
     * caller's list don't show until it is called again.
     */
    private final List<String> urls = new ArrayList<>();
    private OnBannerChangeListener onBannerChangeListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first: with 3 urls, page 2 turns to (2+1)%3 = 0.
            // With 0 or 1 url nothing turns.
            if (urls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % urls.size());
            }
            // Reposts itself on every run, even with too few urls, so turning starts by itself
            // once more urls arrive.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its ImageView itself, so matching is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads the image asynchronously into the view.
                Glide.with(container.getContext()).load(urls.get(position)).into(image);
                // The lambda captures this page's position, so a tap reports the index of the url
                // that page shows.
                image.setOnClickListener(v -> {
                    if (onBannerChangeListener != null) {
                        onBannerChangeListener.onItemClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a new url list replaces the old images instead of
                // reusing them.
                return POSITION_NONE;
            }
        });
        // Both automatic turns and swipes reach onPageSelected, so the listener hears about every
        // change of the shown page.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onBannerChangeListener != null) {
                    onBannerChangeListener.onBannerScrolled(position);
                }
            }
        });
    }

    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        urls.addAll(viewUrls);
        onDataUpdated();
    }

    /** Shows the urls anew from the first page. */
    public void onDataUpdated() {
        // The adapter is told first so the pager rebuilds its pages for the new count, then it
        // jumps to page 0 without animation.
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    public void setOnBannerChangeListener(OnBannerChangeListener listener) {
        onBannerChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending turn; otherwise repeated attaches could queue two
        // and turn twice per interval.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop before the view leaves the window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
