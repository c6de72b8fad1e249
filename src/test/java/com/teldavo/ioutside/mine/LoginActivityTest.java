/*
 * Logs in through LoginActivity, opened as if from another screen with fromOtherActivity true,
 * against a backend holding one user. A successful login finishes with RESULT_OK, returns the
 * token in the result intent and caches the token and user id in MyApplication. A failed login
 * keeps the screen open and shows a toast.
 */
package com.teldavo.ioutside.mine;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        startBackend("{\"users\":[{\"id\":7,\"phone\":\"13800000001\",\"password\":\"pw\",\"token\":\"t7\"}]}");
        activity = launch(LoginActivity.class, "fromOtherActivity", true);
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * Fills both fields and taps the login button. Callers wait for the outcome themselves.
     */
    private void submit(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone_login)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password_login)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginReturnsAndCachesTheToken() {
        submit("13800000001", "pw");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t7", shadowOf(activity).getResultIntent().getStringExtra("token"));
        assertEquals("t7", MyApplication.getInstance().getCachedInfo().getToken());
        assertEquals(7, MyApplication.getInstance().getCachedInfo().getUserId());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordStaysWithAToast() {
        // An empty field is rejected on the spot, so the toast is read without waiting.
        submit("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        submit("13800000001", "wrong");
        // A wrong password needs the backend's answer, so the test waits for a toast that starts
        // with the failure text. The screen stays open and no token is cached.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(activity.isFinishing());
        assertNull(MyApplication.getInstance().getCachedInfo().getToken());
    }
}
