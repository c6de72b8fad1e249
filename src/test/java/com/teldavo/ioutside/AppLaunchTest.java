/*
 * Seeds the backend replacement from stubs/backend/data.json, builds MainActivity through
 * Robolectric and checks its tab bar. It then waits for the visible texts to settle, lays the
 * decor view out at a fixed 1080 by 1920 and draws it into a bitmap saved as PNG. Native graphics
 * mode makes that draw produce real pixels.
 */
package com.teldavo.ioutside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.ioutside.homepage.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: launches the app's main screen, prints its texts and writes target/screens/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunchTest {

    @After
    public void tearDown() {
        // Stops the backend and clears its system property even when the test failed, so later
        // tests start clean.
        TestSupport.stopBackend();
    }

    @Test
    public void launchesMainScreen() throws Exception {
        TestSupport.startBackend(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());

        View decor = activity.getWindow().getDecorView();
        String texts = settledTexts(decor);
        System.out.println("Main screen:" + texts);

        // Exact measure specs make the layout ignore the emulated screen size, so the image is
        // always 1080 by 1920.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }

    /** Runs the main looper until the screen's texts stop changing (the first loads landed). */
    private static String settledTexts(View decor) throws InterruptedException {
        String texts = "";
        // Ends after ten rounds in a row with identical text, or at 100 rounds. With the 100 ms
        // sleep, that caps the wait near ten seconds.
        for (int round = 0, unchanged = 0; round < 100 && unchanged < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder now = new StringBuilder();
            collectTexts(decor, now);
            // Any change in the collected text resets the count of unchanged rounds to zero.
            unchanged = now.toString().equals(texts) ? unchanged + 1 : 0;
            texts = now.toString();
            // The sleep gives background network threads time to deliver before the next idle
            // round.
            Thread.sleep(100);
        }
        return texts;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible or gone subtrees are skipped, so the texts of hidden pages do not count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
