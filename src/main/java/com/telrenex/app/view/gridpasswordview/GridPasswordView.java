/*
 * Builds a bordered row of six display boxes beside one hidden EditText that holds the real
 * digits. A tap on any box opens the bound keyboard. Text written into the EditText passes a
 * length cap and a digits-only filter, then afterTextChanged repaints the boxes and fans the value
 * out to the listener. The EditText is the single source of truth: the boxes hold only dots, and
 * getPassWord and clearPassword act on the EditText alone.
 */
package com.telrenex.app.view.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.app.view.MinXinKeyboard;

/**
 * The six-box trade password input. The digits are typed on the app's own number keyboard
 * (MinXinKeyboard), which opens when a box is tapped or showKeyboard is called; each box shows a
 * dot for a typed digit. The listener hears every change and, once six digits are in, the whole
 * password.
 */
public class GridPasswordView extends LinearLayout {

    public static final int PASSWORD_LENGTH = 6;

    private static final int BORDER_COLOR = 0xFFCCCCCC;

    /**
     * Display only; onPasswordTextChanged gives each box either a dot or nothing.
     */
    private TextView[] cells = new TextView[PASSWORD_LENGTH];
    /** Holds the typed digits; MinXinKeyboard writes into it. It is kept out of sight. */
    private EditText inputView;
    private MinXinKeyboard keyboard;
    /**
     * Only one listener is kept. Setting another replaces it, and null silences all events.
     */
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // The border is at least one pixel wide, even where density is below 1.
        frame.setStroke((int) Math.max(1, density), BORDER_COLOR);
        setBackground(frame);

        View.OnClickListener openKeyboard = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        };

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // A divider goes before every box but the first, so six boxes get five dividers, each
            // the same colour and width as the frame's border.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(BORDER_COLOR);
                addView(divider, new LayoutParams((int) Math.max(1, density), LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setMinHeight((int) (48 * density));
            cell.setOnClickListener(openKeyboard);
            cells[i] = cell;
            // Zero width with weight 1 splits the room left after the dividers and the input
            // equally among the boxes.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }

        inputView = new EditText(context);
        inputView.setBackground(null);
        inputView.setCursorVisible(false);
        // Transparent text and no cursor keep the typed digits from showing through.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setPadding(0, 0, 0, 0);
        // Filters run in array order: the length cap first, then the digit check.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The number pad has a dot key; only digits are kept.
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                    }
                }
                // Returning null accepts the input unchanged; otherwise only the digits replace
                // it. So "12.3" enters as "123", and a lone dot enters as nothing.
                return digits.length() == end - start ? null : digits;
            }
        }});
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordTextChanged(s.toString());
            }
        });
        // One pixel wide, so it can hold focus and give the keyboard a window to show in.
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        keyboard = new MinXinKeyboard(context);
        // Ties the keyboard to inputView from the start, which showKeyboard depends on.
        keyboard.bindEditText(inputView, MinXinKeyboard.TYPE.NUM);
    }

    private void onPasswordTextChanged(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // One dot per typed digit from the left. With "123" the first three boxes show a dot
            // and the last three are blank, which also empties boxes after a deletion.
            cells[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            // Every change fires both change callbacks, including the empty string after
            // clearPassword.
            listener.onTextChanged(password);
            listener.onPasswordChanged(password);
            // The finish callbacks fire each time the length reaches six, so deleting and retyping
            // the last digit reports the password again.
            if (password.length() == PASSWORD_LENGTH) {
                listener.onInputFinish(password);
                listener.onInputFinished(password);
                listener.onPasswordFinished(password);
            }
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The digits typed so far.
     */
    public String getPassWord() {
        // Whatever passed the filters: only digits, at most six.
        return inputView.getText().toString();
    }

    /**
     * Empties the boxes.
     */
    public void clearPassword() {
        // Runs through the same text watcher, so the boxes empty and the listener hears the
        // change.
        inputView.setText("");
    }

    public void clear() {
        clearPassword();
    }

    /**
     * Opens the number keyboard for the boxes.
     */
    public void showKeyboard() {
        // Checked first so a tap while the keyboard is already open does nothing.
        if (!keyboard.isShowing()) {
            keyboard.show();
        }
    }

    public MinXinKeyboard getMinXinKeyboard() {
        return keyboard;
    }

    /**
     * Hears the password as it is typed. The screens name the two events differently, so each
     * event is reported under all its names: a change as onTextChanged and onPasswordChanged, six
     * digits in as onInputFinish, onInputFinished and onPasswordFinished. Implement the ones you
     * need.
     */
    public interface OnPasswordChangedListener {
        default void onTextChanged(String psw) {
        }

        default void onPasswordChanged(String psw) {
        }

        default void onInputFinish(String psw) {
        }

        default void onInputFinished(String psw) {
        }

        default void onPasswordFinished(String psw) {
        }
    }
}
