package com.teldavo.ioutside.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /** Downloads an image and waits for it; null when it can't be had. */
    public static Bitmap getNetImage(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A blurred copy of the bitmap: each pixel becomes the mean of the pixels within radius of it,
     * across and then down (null stays null).
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] across = new int[w * h];
        for (int y = 0; y < h; y++) {
            boxBlur(pixels, across, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            boxBlur(across, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs one row or column of length n, starting at start with the given step. */
    private static void boxBlur(int[] in, int[] out, int start, int step, int n, int radius) {
        for (int i = 0; i < n; i++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                int p = in[start + k * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
        }
    }
}
