/*
 * Passes every key event that reaches the view before the input method, both down and up, to an
 * optional listener ahead of the usual handling.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports key events arriving before the input method sees them (such as Back while
 * the soft keyboard is open) to a listener.
 */
public class IgnoreImeEdittext extends EditText {

    private KeyPreImeListener keyPreImeListener;

    public IgnoreImeEdittext(Context context) {
        super(context);
    }

    public IgnoreImeEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreImeEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMyKeyPreimeListener(KeyPreImeListener listener) {
        this.keyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            // The listener only observes. Its call cannot consume the event, and the return value
            // is always the superclass's, so the event continues exactly as it would without a
            // listener.
            keyPreImeListener.handleKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface KeyPreImeListener {
        void handleKeyPreIme(int keyCode, KeyEvent event);
    }
}
