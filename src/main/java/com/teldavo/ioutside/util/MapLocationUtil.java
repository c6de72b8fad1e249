/*
 * Picks the newest cached fix across the enabled providers, then geocodes it on a new background
 * thread. It matches the resulting admin area by prefix against the province name array and posts
 * the first match's code and name through a main-looper Handler. The name and code arrays are read
 * by the same index, so they must stay aligned.
 */
package com.teldavo.ioutside.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.teldavo.ioutside.R;

import java.util.List;
import java.util.Locale;

/**
 * Finds the province the device is in: the last known location, named by the Geocoder, and its
 * administrative division code from the provinces' arrays. The answer comes on the main thread;
 * without a location or a province name nothing is reported.
 */
public class MapLocationUtil {

    public interface OnGetProvinceListener {
        void onGetProvince(int provinceCode, String provinceName);
    }

    private final Context context;
    private final Geocoder geocoder;

    public MapLocationUtil(Context context) {
        // Keeps the application context, so the background thread holds no reference to a caller's
        // activity.
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void getProvince(OnGetProvinceListener listener) {
        Location location = lastKnownLocation();
        // Without a fix or a geocoder backend the listener is simply never called, and the caller
        // gets no failure signal.
        if (location == null || !Geocoder.isPresent()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String adminArea = null;
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    adminArea = addresses.get(0).getAdminArea();
                }
            } catch (Exception e) {
                // A geocoder exception ends the thread without a callback, like a missing or
                // unmatched admin area.
                return;
            }
            String[] names = context.getResources().getStringArray(R.array.province_name);
            int[] codes = context.getResources().getIntArray(R.array.province_code);
            for (int i = 0; adminArea != null && i < names.length; i++) {
                // A prefix test, so an admin area with a suffix after a listed name still matches.
                // The first matching index wins, and its code comes from the same index of the
                // code array.
                if (adminArea.startsWith(names[i])) {
                    int code = codes[i];
                    String province = adminArea;
                    main.post(() -> listener.onGetProvince(code, province));
                    return;
                }
            }
        }).start();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp; providers returning null are skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission gives null, which getProvince treats as having no fix.
            return null;
        }
        return best;
    }
}
