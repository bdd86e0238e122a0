/*
 * Keeps the clear icon in the right compound drawable slot only while it should show, and removes
 * it otherwise. A tap inside that slot clears the text. Text changes, focus changes and
 * setCompoundDrawablesRight all lead to updateClearIcon, which decides from clearDrawable, focus
 * and text length.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and text;
 * tapping it empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * The icon to show, held apart from the right drawable slot, which is null whenever the icon
     * is hidden.
     */
    private Drawable clearDrawable;
    /** False while TextView's constructor runs, before init has read the layout's drawable. */
    private boolean ready;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable given in the layout serves as the clear icon until one is set.
        clearDrawable = getCompoundDrawables()[2];
        // Each text change checks visibility again, including the change made by the clearing tap,
        // which hides the icon.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ready = true;
        updateClearIcon();
    }

    /**
     * Sets the clear icon shown at the right end.
     */
    public void setCompoundDrawablesRight(Drawable drawable) {
        clearDrawable = drawable;
        if (clearDrawable != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so a new icon needs them
            // set before it can appear; a null icon means the icon never shows.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Running before init would see a null clearDrawable and set the right slot to null,
        // dropping the layout's drawable before init reads it.
        if (!ready) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearDrawable != null && isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is showing, so a hidden icon can never be
        // hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A tap within the icon's width from the right padding clears the text.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
