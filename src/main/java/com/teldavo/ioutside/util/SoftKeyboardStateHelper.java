/*
 * Registers itself as a global layout listener on the root view at construction. On each layout
 * pass it compares the root's height with the visible window frame. Only a change between open and
 * closed notifies listeners, so repeated passes in the same state stay quiet.
 */
package com.teldavo.ioutside.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes, seen as the window's visible part
 * shrinking below the root view by more than a keyboard's worth (100 dp).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    /**
     * The last reported state. It starts false, so a keyboard already open at the first layout
     * pass is reported as opened.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = rootView.getRootView().getHeight() - (visible.bottom - visible.top);
        // The pixel threshold scales with density: at density 3 the gap must exceed 300 px.
        boolean opened = heightDiff > 100 * rootView.getResources().getDisplayMetrics().density;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            // Iterates a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
