package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.settle;
import static com.teldavo.ioutside.TestSupport.waitFor;

import android.support.v7.widget.RecyclerView;

import com.teldavo.ioutside.network.postengine.OkHttpManager;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The scrolls of the activities lists, as the user's gestures end, and the network around them. */
public final class Gestures {

    private Gestures() {
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    static void scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.getLayoutManager().findViewByPosition(last) != null);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, state));
        }
    }

    /** Waits, on the backend's thread, until the test lets an answer go. */
    static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action while the backend holds back its answers, then lets them all land. */
    public static void answersHeldDuring(Backend backend, Runnable action) throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch released = new CountDownLatch(1);
        backend.route("/test/hold", call -> {
            held.countDown();
            await(released);
            return null;
        });
        OkHttpManager.getInstance().getStringAsyn(backend.url() + "/x/test/hold", new OkHttpManager.ResultCallback<String>() {
        });
        if (!held.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the backend did not hold its answers");
        }
        action.run();
        released.countDown();
        settle();
    }
}
