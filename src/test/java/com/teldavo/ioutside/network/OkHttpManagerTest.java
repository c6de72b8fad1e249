/*
 * Tests the app's HTTP layer against a local backend seeded with one user. The generic callback
 * either parses the JSON into the model named by its type parameter or hands the raw body through.
 * A failed connection reaches onError with the request. A backend refusal reaches the common error
 * listener instead of onResponse, and HttpUtil answers on the test's own thread. Every request is
 * asynchronous, so each test collects callback results in a shared list and polls with waitFor
 * before asserting. setUp starts a fresh backend for every test and tearDown stops it.
 */
package com.teldavo.ioutside.network;

import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldavo.ioutside.network.postengine.HttpUtil;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.postengine.Request;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {

    // the hosts the code names are unreachable here: only the setting can bring these to the backend
    private static final String LOGIN = "https://www.outdoor.example/app-backend/user/login?phone=13800000001&password=";

    /**
     * Collects what the callbacks deliver, in arrival order; tests poll its size instead of
     * assuming when or in which order answers come.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The one user's phone and password match LOGIN followed by "pw", so that login succeeds
        // and returns token t7.
        startBackend("{\"users\":[{\"id\":7,\"phone\":\"13800000001\",\"password\":\"pw\",\"token\":\"t7\"}]}");
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    @Test
    public void parsesIntoTheModelAndHandsAStringThrough() {
        // The callback's type parameter picks the model: the body is parsed into
        // BaseResponse<GToken>, and only the token string is recorded.
        OkHttpManager.getInstance().postAsyn(LOGIN + "pw", new OkHttpManager.ResultCallback<BaseResponse<GToken>>() {
            @Override
            public void onResponse(BaseResponse<GToken> response) {
                answers.add(response.getData().getToken());
            }
        });
        // The same login through a String callback, which receives the whole unparsed body.
        OkHttpManager.getInstance().getStringAsyn(LOGIN + "pw", new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                answers.add(response);
            }
        });
        // The two answers may arrive in either order, so the checks use contains rather than
        // positions.
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.contains("t7"));
        assertTrue(answers.toString().contains("\"success\":true"));
    }

    @Test
    public void aFailedRequestGoesToOnError() {
        // Points the backend setting at port 1 on loopback, where the connection is expected to
        // fail, so only onError can fire.
        System.setProperty("ioutside.backend", "http://127.0.0.1:1");
        OkHttpManager.getInstance().getStringAsyn(LOGIN + "pw", new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
                // The request handed to onError still carries the host written in LOGIN, not the
                // address the setting redirected it to.
                answers.add(request.url().host());
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals("www.outdoor.example", answers.get(0));
    }

    @Test
    public void aRefusalGoesToTheCommonErrorListenerInsteadOfOnResponse() {
        // The wrong password makes the backend refuse; the lambda given to the ResultCallback
        // constructor is the common listener and receives the error code.
        OkHttpManager.getInstance().getStringAsyn(LOGIN + "wrong",
                new OkHttpManager.ResultCallback<String>(errorCode -> answers.add(errorCode)) {
                    @Override
                    public void onResponse(String response) {
                        answers.add(response);
                    }
                });
        waitFor(() -> !answers.isEmpty());
        // Code 1 must be the first entry: had onResponse also run and come first, the first entry
        // would be a string.
        assertEquals(1, answers.get(0));
    }

    @Test
    public void httpUtilAnswersOnTheMainThread() {
        // HttpUtil takes the app's own Request, built with its callback and method, instead of an
        // okhttp3 request.
        HttpUtil.sendHttpRequest(new Request.Builder().url(LOGIN + "pw").callback(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                answers.add(Thread.currentThread());
            }

            @Override
            public void onError(Request request) {
                answers.add(null);
            }
        }).method("GET").build());
        waitFor(() -> !answers.isEmpty());
        // onSuccess records the thread it ran on, and onError records null, which fails this
        // check; only a success delivered on the thread running the test passes.
        assertEquals(Thread.currentThread(), answers.get(0));
    }
}
