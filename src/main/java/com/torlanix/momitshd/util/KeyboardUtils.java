/*
 * Watches each layout pass of an activity's content view and tells a listener when the height
 * outside the visible frame crosses 200 dp, treating that as the soft keyboard opening or closing.
 * Instances stay in a static list until removeAllKeyboardToggleListeners detaches them all.
 */
package com.torlanix.momitshd.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports when the soft keyboard opens or closes, judged from how much of the window it covers.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Covered height, in dp, above which the keyboard counts as visible. */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 200;
    private static final List<KeyboardUtils> listeners = new ArrayList<>();

    private final View rootView;
    private final SoftKeyboardToggleListener callback;
    private final float density;
    /**
     * Null until the first layout, so the first pass always reports a state.
     */
    private Boolean visible;

    private KeyboardUtils(Activity act, SoftKeyboardToggleListener callback) {
        this.rootView = act.findViewById(android.R.id.content);
        this.callback = callback;
        this.density = act.getResources().getDisplayMetrics().density;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int covered = rootView.getRootView().getHeight() - r.height();
        // Converts pixels to dp: with density 2.0, 600 covered pixels are 300 dp and count as
        // open, while 100 pixels are 50 dp and count as closed.
        boolean isVisible = covered / density > KEYBOARD_MIN_HEIGHT_DP;
        // Only changes are reported.
        if (visible == null || visible != isVisible) {
            visible = isVisible;
            callback.onToggleSoftKeyboard(isVisible);
        }
    }

    /**
     * Each call adds a fresh instance; registering one listener twice makes it hear every toggle
     * twice.
     */
    public static void addKeyboardToggleListener(Activity act, SoftKeyboardToggleListener listener) {
        listeners.add(new KeyboardUtils(act, listener));
    }

    public static void removeAllKeyboardToggleListeners() {
        for (KeyboardUtils k : listeners) {
            k.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(k);
        }
        listeners.clear();
    }

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }
}
