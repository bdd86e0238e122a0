/*
 * Compares each layout's bottom edge with the largest bottom edge seen so far and reports a state
 * to the listener from that comparison. The first layout only records the height, so no state is
 * reported until the size changes.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes, judged by its own height: the
 * window is resized for the keyboard, so the layout shrinks when it opens and grows back when it
 * closes.
 */
public class KeyboardLayout extends RelativeLayout {

    /** The keyboard has been shown. */
    public static final int KEYBOARD_STATE_SHOW = -3;
    /** The keyboard has been hidden. */
    public static final int KEYBOARD_STATE_HIDE = -2;

    private boolean hasInit;
    private boolean hasKeyboard;
    /**
     * The largest bottom edge seen, taken as the height without a keyboard; it never decreases.
     */
    private int fullHeight;

    private KeyboardStateListener listener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            fullHeight = b;
        } else {
            // The tallest layout seen is the height without a keyboard.
            fullHeight = fullHeight < b ? b : fullHeight;
        }
        // SHOW is reported on every layout pass while the layout is shorter than fullHeight, not
        // only on the first such pass. After a first layout at 1800, a pass at 1000 reports SHOW.
        if (hasInit && fullHeight > b) {
            hasKeyboard = true;
            if (listener != null) {
                listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
            }
        }
        // HIDE needs a full return to fullHeight after a SHOW. Continuing the example, a pass back
        // at 1800 reports HIDE once and clears hasKeyboard.
        if (hasInit && hasKeyboard && fullHeight == b) {
            hasKeyboard = false;
            if (listener != null) {
                listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface KeyboardStateListener {
        /**
         * @param state KEYBOARD_STATE_SHOW (-3), or KEYBOARD_STATE_HIDE (-2)
         */
        void onKeyboardStateChanged(int state);
    }
}
