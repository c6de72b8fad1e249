package com.teldavo.ioutside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend replacement with a test's own data, launching, waiting. */
public final class TestSupport {

    private static Backend backend;

    private TestSupport() {
    }

    /** Starts the backend replacement on a free port with this seed and points the app at it. */
    public static Backend startBackend(String seedJson) throws Exception {
        stopBackend();
        backend = Backend.startWithJson(seedJson, 0);
        System.setProperty("ioutside.backend", backend.url());
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        System.clearProperty("ioutside.backend");
    }

    /** Waits until no request is on its way, then lets their answers land. */
    public static void settle() {
        waitFor(() -> OkHttpManager.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action with the backend out of reach, and lets the requests it sent fail. */
    public static void offline(Runnable action) {
        String backend = System.getProperty("ioutside.backend");
        System.setProperty("ioutside.backend", "http://127.0.0.1:1");
        action.run();
        settle();
        System.setProperty("ioutside.backend", backend);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A pull to refresh, as the user's gesture ends: the spinner shows and the listener runs. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Logs in on the LoginActivity this activity started for its result and hands the result back. */
    public static void logIn(Activity activity, String phone, String password) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        shadowOf(activity).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Launches an activity as the app does, with extras given as name, value pairs. */
    public static <A extends Activity> A launch(Class<A> type, Object... extras) {
        return Robolectric.buildActivity(type, intent(type, extras)).setup().get();
    }

    public static Intent intent(Class<?> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            String name = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra(name, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(name, (boolean) (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(name, (String) value);
            } else {
                intent.putExtra(name, (Serializable) value);
            }
        }
        return intent;
    }
}
