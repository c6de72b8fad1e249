/*
 * Hosts ActivitiesFragment in a bare AppCompatActivity launched with a token, against a backend
 * seeded with three activities. It walks the hot list, the local list after a granted location
 * permission, two category entries, and a failed reload once the backend address points at a
 * closed port. A shadowed Geocoder places any location in 四川省.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityFilterActivity;
import com.teldavo.ioutside.activities.fragment.ActivitiesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The older activities page: hot and local activities, and its three category entries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivitiesFragmentTest.SichuanGeocoder.class)
public class ActivitiesFragmentTest {

    /** The geocoder's answer for the device's place: a place in Sichuan. */
    @Implements(Geocoder.class)
    public static class SichuanGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder backend, since MapLocationUtil.getProvince returns early without
            // one.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates: any location yields one address whose admin area is 四川省.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("四川省");
            return Collections.singletonList(address);
        }
    }

    @After
    public void tearDown() {
        // Also clears the backend property that this test overwrites near its end.
        stopBackend();
    }

    /**
     * Reads a row's title by child index, so it only works for rows currently laid out.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsHotThenLocalActivitiesAndOpensTheCategories() throws Exception {
        // Two of the three activities are banners, and two share provinceCode 510000. The hot-tab
        // wait expects exactly the two banner items, with 千岛湖 first, and the local-tab wait
        // expects the two 510000 items.
        startBackend("{activities:[{activityId:1,title:'千岛湖',banner:true,provinceCode:330000},"
                + "{activityId:2,title:'青城山',banner:true,provinceCode:510000},{activityId:3,title:'峨眉山',provinceCode:510000}]}");
        // The token goes on the host's intent; the filter intent checked later carries t1, so the
        // fragment passes that token along.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class,
                intent(AppCompatActivity.class, "token", "t1")).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the next lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivitiesFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_activities);
        waitFor(() -> list.getChildCount() == 2 && "千岛湖".equals(title(list, 0)));
        list.getChildAt(1).performClick();
        assertEquals(2, shadowOf(host).getNextStartedActivity().getIntExtra("activityId", -1));

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider with a last-known fix gives the location lookup something to
        // return. The fix's coordinates are zero, but the shadowed geocoder ignores them.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        host.findViewById(R.id.rb_local).performClick();
        // The local tab first asks for fine location. The test grants it both in the shadow
        // application and through the result callback, and checks the 授权成功 toast right after that
        // callback.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getChildCount() == 2 && "青城山".equals(title(list, 0)) && "峨眉山".equals(title(list, 1)));

        host.findViewById(R.id.rb_deepth).performClick();
        Intent filter = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(1, filter.getIntExtra("type", -1));
        assertEquals("t1", filter.getStringExtra("token"));
        // Idles the main looper so work posted by the first category tap runs before the second
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rb_parents).performClick();
        assertEquals(3, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));

        // Pointing the backend at port 1 on localhost makes every later request fail to connect.
        System.setProperty("ioutside.backend", "http://127.0.0.1:1"); // the network is down
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rb_hot).performClick();
        // The hot tab reloads from the unreachable backend. The failure arrives asynchronously, so
        // the test waits for the error toast.
        waitFor(() -> "网络有点问题！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
