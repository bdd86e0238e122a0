/*
 * Acts as a user's hands on the login and password screens. It types into fields and digit grids,
 * reads and taps the newest dialog or toast, and draws a lock pattern, all by setting text or
 * dispatching events on views the tests already hold.
 */
package com.telrenex.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrenex.AppHost;
import com.telrenex.app.view.LockPatternView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the screens of the login/password area, for the tests of this package. */
final class Ui {

    private Ui() {
    }

    /**
     * Sets the whole text at once, so text watchers on the field run but no key events are sent;
     * the view must be an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The newest dialog while it shows, else null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Robolectric keeps the last dialog even after it is dismissed, so a closed dialog counts
        // as none here.
        return d != null && d.isShowing() ? d : null;
    }

    /** The newest dialog shows a text containing this. */
    static boolean dialogSays(String part) {
        Dialog d = dialog();
        // Searches the dialog's whole view tree, so a title, a message or a button label can each
        // match.
        return d != null && contains(d.getWindow().getDecorView(), part);
    }

    /** Taps a button of the newest dialog. */
    static void tapInDialog(int id) {
        // Fails with a NullPointerException when no dialog is showing.
        dialog().findViewById(id).performClick();
    }

    static boolean toastSays(String part) {
        Toast t = ShadowToast.getLatestToast();
        String s = ShadowToast.getTextOfLatestToast();
        // Both the toast and its text are checked, since either may be null before any toast has
        // shown.
        return t != null && s != null && s.contains(part);
    }

    private static boolean contains(View v, String part) {
        // A match is a substring of a TextView's text, and buttons count because they extend
        // TextView; the search is depth-first and stops at the first hit.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types the digits into a GridPasswordView (its hidden input field). */
    static void typeGrid(View grid, String digits) {
        // The grid's input goes through its first EditText found depth-first, and all the digits
        // are set in one go.
        find(grid, EditText.class).setText(digits);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view of that type is in the tree, in which case typeGrid fails.
        return null;
    }

    /**
     * Draws a pattern on the 3x3 grid with a finger: down on the first dot, moving over each next
     * one, up on the last. Cells are numbered 0..8, row by row.
     */
    static void draw(LockPatternView view, int... cells) {
        // Works in the content area inside the padding; the grid is the largest square centred in
        // it.
        float w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float side = Math.min(w, h);
        float left = view.getPaddingLeft() + (w - side) / 2f;
        float top = view.getPaddingTop() + (h - side) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell c sits at column c % 3 and row c / 3, and each point is the centre of a cell:
            // on a 300 by 300 view without padding, cell 5 is column 2, row 1, so x = 200 + 50 =
            // 250 and y = 100 + 50 = 150.
            float x = left + (cells[i] % 3) * side / 3f + side / 6f;
            float y = top + (cells[i] / 3) * side / 3f + side / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share one down time, t, and each later point comes 20 ms after the one
            // before; the lift comes 10 ms after the last point at the same spot, so a one-cell
            // pattern is a down followed by an up.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

}
