/*
 * Hooks a global layout listener on the decor view: the first layout records a baseline visible
 * height, and each later layout compares against it and reports only large changes. The listener
 * is never removed, so it lives as long as the activity's view tree, and calling setListener twice
 * adds two watchers.
 */
package com.zalnovio.sdk.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's window for the soft keyboard: when the visible height of the decor view
 * shrinks or grows back by more than a threshold, the listener gets the keyboard height (0 once it
 * is hidden).
 */
public class SoftKeyBoardListener {

    /**
     * Receives the keyboard height in pixels, or 0 when the keyboard hides.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardChange(int height);
    }

    /**
     * Smaller changes of the visible height (bars showing or hiding) are not a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Last visible height taken as a state; 0 until the first layout sets it.
     */
    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // Fills r with the part of the window left visible, excluding what the keyboard
            // covers.
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only sets the baseline, so a keyboard already open then is taken as
            // the normal height.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            // E.g. baseline 1800, keyboard shows and the visible height becomes 1000: diff 800 >
            // 200, the listener gets 800 and the baseline becomes 1000; on hiding back to 1800 the
            // diff is -800 and the listener gets 0.
            if (Math.abs(diff) > MIN_KEYBOARD_HEIGHT) {
                // The baseline moves only on a reported change, so small shifts below 200 add up
                // against the old value until one crosses it.
                rootViewVisibleHeight = visibleHeight;
                listener.keyBoardChange(diff > 0 ? diff : 0);
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is not kept here; the layout listener holds it, and nothing removes that
        // listener.
        new SoftKeyBoardListener(activity, listener);
    }
}
