package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.waitFor;

import android.support.v7.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The scrolls of the activities lists, as the user's gestures end. */
final class Gestures {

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
}
