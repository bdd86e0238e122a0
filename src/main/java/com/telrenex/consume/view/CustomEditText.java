/*
 * Adds a clear icon and a card-number mode to EditText, both driven by the one TextWatcher set up
 * in init. Each change first regroups a card number, then decides whether the icon shows, then
 * tells the TextListeners, so listeners see the grouped text. The icon is shown by swapping it in
 * and out of the right compound-drawable slot. onTouchEvent treats a tap inside that slot as a
 * clear. The formatting flag keeps formatBankCard's own rewrite from being handled twice.
 */
package com.telrenex.consume.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText with a clear icon at its end and an optional bank-card mode.
 * <ul>
 * <li>The end drawable (the layout's drawableRight/drawableEnd, or the system clear icon) shows
 * while the field is focused, enabled and not empty; a tap on it empties the field and calls the
 * clear listeners. setEndDrawable(null) removes it.</li>
 * <li>In InputType.BANK_CARD mode only digits are taken and they are grouped by four with a space
 * between groups, "6222 0212 3456 7890"; getTextWithoutSpace gives the digits alone.</li>
 * <li>TextListeners hear every change of the text after any grouping.</li>
 * </ul>
 */
public class CustomEditText extends EditText {

    public enum InputType {
        /** Bank card number: digits in groups of four. */
        BANK_CARD
    }

    /** 19 digits, the longest card number, plus the spaces between their groups. */
    private static final int BANK_CARD_MAX_LENGTH = 19 + 4;

    /**
     * Kept even while hidden; the right slot holds it only while updateEndDrawable decides to show
     * it.
     */
    private Drawable endDrawable;
    private InputType customInputType;
    /**
     * True only during formatBankCard's replace, whose own change event is then ignored.
     */
    private boolean formatting;
    /** False while TextView's constructor runs, before init has read the layout's drawable. */
    private boolean ready;

    private List<TextListener> textListeners = new ArrayList<TextListener>();
    private OnCardClearedListener onCardClearedListener;
    private OnClearListener onClearListener;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of getCompoundDrawables is the right slot (left, top, right, bottom).
        endDrawable = drawables[2];
        if (endDrawable == null) {
            endDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // 20 dp in pixels, e.g. 60 px at density 3. Bounds are set because
            // setCompoundDrawables draws with the drawable's current bounds.
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            endDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace inside formatBankCard fires this watcher again. That nested call
                // returns here, and the outer call goes on to the icon and the listeners with the
                // grouped text.
                if (formatting) {
                    return;
                }
                if (customInputType == InputType.BANK_CARD) {
                    formatBankCard(s);
                }
                updateEndDrawable();
                for (TextListener listener : textListeners) {
                    listener.afterTextChanged(s);
                }
            }
        });
        ready = true;
        // Hides the layout's own right drawable until the field is focused, enabled and not empty.
        updateEndDrawable();
    }

    /**
     * Switches to one of this view's input modes. BANK_CARD takes digits only, groups them by four
     * and regroups any text already typed.
     */
    public void setInputType(InputType type) {
        customInputType = type;
        if (type == InputType.BANK_CARD) {
            // The key listener also filters the text, so it has to let the grouping spaces in;
            // the raw input type still asks for the number keypad.
            setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
            setRawInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            // Replaces any filters set earlier, including a maxLength from the layout.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(BANK_CARD_MAX_LENGTH)});
            // Regroups whatever was typed before the switch.
            formatBankCard(getText());
        }
    }

    /**
     * The text with every space taken out, so a grouped card number comes back as its digits.
     */
    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }

    /**
     * Sets the clear icon at the end of the field; null removes it.
     */
    public void setEndDrawable(Drawable drawable) {
        endDrawable = drawable;
        // Bounds are only filled in when empty, so a drawable already sized by the caller keeps
        // its size.
        if (endDrawable != null && endDrawable.getBounds().isEmpty()) {
            endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
        }
        updateEndDrawable();
    }

    public void addTextListener(TextListener listener) {
        textListeners.add(listener);
    }

    public void setOnCardClearedListener(OnCardClearedListener listener) {
        this.onCardClearedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.onClearListener = listener;
    }

    private void formatBankCard(Editable s) {
        String text = s.toString();
        // The cursor is kept after the same number of digits as before the regrouping.
        int cursor = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        // First pass: keeps digits only and counts how many stand before the cursor. Spaces and
        // any other characters are dropped.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder grouped = new StringBuilder();
        int newCursor = 0;
        // Example: "62220" with the cursor at 5 gives 5 digits before it. The result is "6222 0"
        // and newCursor is 6, right after the fifth digit.
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
            // newCursor is the position just after the last digit that stood before the cursor, or
            // 0 if none did.
            if (i < digitsBeforeCursor) {
                newCursor = grouped.length();
            }
        }
        // Text that is already grouped is left untouched, which ends the cycle of change events
        // and keeps the cursor where it was.
        if (!grouped.toString().equals(text)) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
            // Clamped so the selection never passes the end of the text actually stored.
            setSelection(Math.min(newCursor, getText().length()));
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateEndDrawable();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateEndDrawable();
    }

    private void updateEndDrawable() {
        if (!ready) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // All four conditions must hold. Losing focus, being disabled or emptying the field each
        // hides the icon.
        boolean show = endDrawable != null && isFocused() && isEnabled() && length() > 0;
        // Only the right slot changes; the other three drawables are put back as they were.
        setCompoundDrawables(drawables[0], drawables[1], show ? endDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the finger lift and only while the icon is shown, since a hidden icon
        // leaves the slot null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight covers the icon, its drawable padding and the right padding.
            // With width 600, right padding 20, icon 60 and drawable padding 10, it is 90, so taps
            // with x from 510 to 580 clear.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Goes through the watcher like any edit, so the icon hides and TextListeners see
                // empty text before the two clear listeners are called.
                setText("");
                if (onCardClearedListener != null) {
                    onCardClearedListener.onCardCleared();
                }
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
                // Consumes the lift so EditText does not also handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hears the field's text after every change.
     */
    public interface TextListener {
        void afterTextChanged(Editable s);
    }

    /**
     * Told when the clear icon has emptied the field.
     */
    public interface OnCardClearedListener {
        void onCardCleared();
    }

    /**
     * Told when the clear icon has emptied the field.
     */
    public interface OnClearListener {
        void onClear();
    }
}
