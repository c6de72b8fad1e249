/*
 * Opens the photo pager with three URLs at position 1 and checks that the pager starts there, that
 * the indicator shows the one-based page over the count, and that tapping a page closes the
 * screen.
 */
package com.teldavo.ioutside.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void opensAtTappedPhotoAndClosesOnTap() {
        ImagePagerActivity activity = TestSupport.launch(ImagePagerActivity.class, "position", 1,
                "urls", new ArrayList<>(Arrays.asList("http://p/a.png", "http://p/b.png", "http://p/c.png")));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_pager);
        TextView indicator = (TextView) activity.findViewById(R.id.tv_indicator_image_pager);
        assertEquals(1, pager.getCurrentItem());
        // Position 1 is the second photo, so the indicator reads 2/3; moving to position 2 gives
        // 3/3.
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
