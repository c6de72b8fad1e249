/*
 * Shows the photos of a post as pages that swipe, starting at the index given by "position". A
 * TextView labels the current page. onCreate sets the label directly once, and the page-change
 * listener sets it again on every swipe. Each page is a new ImageView that Glide fills; tapping it
 * finishes the activity.
 */
package com.teldavo.ioutside.circle.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;

import java.util.ArrayList;

/**
 * Full-screen viewer of a post's photos ("urls"), opened at "position"; a tap on a photo closes it.
 */
public class ImagePagerActivity extends AppCompatActivity {

    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra("urls");
        indicator = (TextView) findViewById(R.id.tv_indicator_image_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // This requires the "urls" extra, because both the page count and the label read
                // its size.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh view, and Glide loads the photo into it asynchronously,
                // so the page shows empty until the image arrives.
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes exactly the view that instantiateItem added and returned as its
                // key.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The position defaults to 0, which opens on the first photo.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The label for the starting page is set directly here rather than relying on the listener
        // to fire.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // The label counts from 1; for example, position 0 of three photos shows "1/3".
        indicator.setText((position + 1) + "/" + urls.size());
    }
}
