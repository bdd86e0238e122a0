/*
 * Runs an in-app on-screen keyboard as a popup at the bottom of the screen, with number, letter
 * and symbol panels whose character keys get new positions each time a panel is shown.
 * bindEditText records a panel type for a field and makes touching that field call show, which
 * hides the system input method, shows the popup and picks the field's panel through
 * restoreKeyboardType. Letter and symbol character keys type on touch release through onTouch and
 * show an enlarged hint while held; number keys, panel switches and the completion key go through
 * onClick. Delete keys repeat on a Timer for as long as they are held. Every edit targets
 * attachedEditText, the field bound last, and each shuffle pairs positions in a character list
 * with positions in the matching button list.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click and touch listener for every key, but only the completion key is wired in
 * initButtons. All other listeners are set by the shuffle methods, so those keys respond only
 * after their panel has been shown once.
 */
public class MinXinKeyboard extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    /**
     * The panel a bound field asks for; restoreKeyboardType maps each value to the panel that
     * appears when the keyboard opens.
     */
    public enum TYPE {
        NUM, ALPHA, SYMBOL
    }

    private KeyboardListener listener;

    /**
     * Created on the first showHint call and reused for every later press.
     */
    private PopupWindow hintPopup;

    //数字、英文、符号布局
    private View numLayout, alphaLayout, symbolLayout;

    public final int keyboardHeightDp = 267;

    /**
     * Written only by restoreKeyboardType from inputTypes; panel switches made by the user do not
     * change it.
     */
    private TYPE keyboardType = TYPE.ALPHA;

    /**
     * Each button list runs parallel to its character list: the first entries receive the shuffled
     * characters and the entries after them are function keys. numButtons has 14 entries and
     * numChars has 10, so indexes 10 to 13 are the symbol switch, dot, back and letter switch
     * keys.
     */
    private List<View> numButtons = new ArrayList<>();
    private List<View> alphaButtons = new ArrayList<>();
    private List<View> symbolButtons = new ArrayList<>();

    /**
     * Pools shuffled in place. Their current order is the key layout on screen, and alphaChars
     * also holds the current letter case.
     */
    private ArrayList<String> numChars = new ArrayList<>();
    private ArrayList<String> alphaChars = new ArrayList<>();
    private ArrayList<String> symbolChars = new ArrayList<>();

    private Context context;

    private EditText attachedEditText;      //绑定的EditText

    /**
     * Panel type for each bound field; binding the same field again overwrites its type. It is
     * read each time the keyboard opens.
     */
    private Map<EditText, TYPE> inputTypes = new HashMap<>();     //输入规则

    //大写键盘的开启状态
    private boolean uppercase;

    /**
     * 33 entries, matching the 33 symbol keys btn_symbol_0 to btn_symbol_32 added in initButtons.
     */
    private char[] symbols = new char[]{'!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
            '\'', '"', '=', '-', ':', ';', '?', '~', '|', '.', '+', '_', '/', '\\',
            '[', ']', ',', '<', '>', '￥', '{', '}', '\u20AC'};

    //连续删除
    private Timer deleteTimer;

    /**
     * Inflates all three panels from one layout and fills the character pools before the buttons
     * are collected. No panel is shuffled or made visible here; that happens when show runs.
     */
    public MinXinKeyboard(Context context) {
        this.context = context;
        //初始化布局
        View rootView = View.inflate(this.context, R.layout.dialog_keyboard_main, null);
        numLayout = rootView.findViewById(R.id.view_keyboard_num);
        alphaLayout = rootView.findViewById(R.id.view_keyboard_alpha);
        symbolLayout = rootView.findViewById(R.id.view_keyboard_symbol);

        //为数字、字母、符号面板添加字符集
        initChars();
        //按钮初始化
        initButtons(rootView);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setOutsideTouchable(true);
        // Not focusable, so the bound EditText keeps focus and its cursor while keys are pressed.
        this.setFocusable(false);
        this.update();
        this.setAnimationStyle(R.style.keyboard_anim);

        // Every dismissal, whether from an outside touch or from the completion key, is forwarded
        // to the listener.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }

            }
        });
    }

    public interface KeyboardListener {
        void onShow();
        void onDismiss();
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定输入框
     */
    public <T extends EditText> MinXinKeyboard bindEditText(T edit, TYPE boardType) {
        // A null field returns null instead of this, so a chained call on the result fails in that
        // case.
        if (edit == null)
            return null;
        // A null type falls back to the letter panel.
        boardType = (boardType == null ? TYPE.ALPHA : boardType);
        inputTypes.put(edit, boardType);
        this.attachEditText(edit);
        return this;
    }

    /**
     * 删除文字
     */
    private void deleteChar() {
        if (attachedEditText != null) {
            // Runs on the delete Timer's background thread, so the edit is posted to the field's
            // UI thread.
            attachedEditText.post(new Runnable() {
                @Override
                public void run() {
                    // Removes the one character before the selection start. For "abc" with the
                    // cursor at 3 this deletes "c"; with the cursor at 0 nothing changes.
                    int curPos = attachedEditText.getSelectionStart();
                    Editable editable = attachedEditText.getText();
                    if (curPos < 1) {
                        return;
                    }
                    editable.delete(curPos - 1, curPos);
                }
            });
        }
    }

    /**
     * 光标移动到末尾
     */
    private void moveCursorToEnd() {
        // appendText always adds at the end, so the cursor is placed after the last character to
        // match.
        int curPos = attachedEditText.getText().length();
        attachedEditText.setSelection(curPos);
        attachedEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {

        // Closing the popup here also triggers listener.onDismiss through the dismiss listener set
        // in the constructor.
        if (v.getId() == R.id.btn_complete) {
            this.dismiss();
            return;
        }

        //数字键
        for (int i = 0; i < numButtons.size(); i++) {
            // Number keys are found by id in numButtons. Positions 0 to 9 hold shuffled digits, so
            // their current label is typed; later positions are the function keys handled by the
            // switch below. The back key never reaches this point because it only has a touch
            // listener.
            if (numButtons.get(i).getId() == v.getId()) {
                if (i < numChars.size()) {
                    this.appendText(((TextView) numButtons.get(i)).getText());
                } else {
                    switch (v.getId()) {
                        // setUppercase(false) also makes the letter panel visible, so switching to
                        // letters always starts in lowercase.
                        case R.id.btn_num_switchalpha:
                            setUppercase(false);
                            break;
                        case R.id.btn_num_switchsymbol:
                            showSymbolPad();
                            break;
                        case R.id.btn_num_dot:
                            this.appendText(((TextView) numButtons.get(i)).getText());
                            break;
                    }
                }
            }
        }

        // Function keys of the letter and symbol panels. Their character keys never arrive here
        // because they only get touch listeners.
        switch (v.getId()) {

            //字母键盘事件
            case R.id.btn_alpha_capitals:       //大小写转换
                // Toggling case also reshuffles the letters, because setUppercase calls
                // shuffleAlpha.
                if (!uppercase) {
                    setUppercase(true);
                } else {
                    setUppercase(false);
                }
                break;
            case R.id.btn_alpha_space:
                this.appendText(" ");
                break;
            case R.id.btn_alpha_switchsymbol:
                showSymbolPad();
                break;
            case R.id.btn_alpha_switchnum:
                showNumPad();
                break;

            //符号键盘
            case R.id.btn_symbol_switchalpha:
                setUppercase(false);
                break;
            case R.id.btn_symbol_switchnum:
                showNumPad();
                break;
        }
    }

    /**
     * Shows the pressed key's label enlarged in a small popup whose bottom edge lines up with the
     * bottom of the key.
     */
    private void showHint(View view) {
        //显示大字体
        if (view instanceof TextView) {
            if (hintPopup == null) {
                View contentView = View.inflate(context, R.layout.dialog_keyboard_pophint, null);
                hintPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int arrow = 0; // 0：居中 1：左 2：右

            // Keys at a row's left edge get a left-arrow background and the popup is moved 9dp
            // right; right-edge keys get the opposite.
            if (view.getId() == R.id.btn_alpha_a || view.getId() == R.id.btn_symbol_0
                    || view.getId() == R.id.btn_symbol_10) {
                hintPopup.getContentView().findViewById(R.id.tv_show_pophint).
                        setBackgroundResource(R.drawable.keyboard_click_showbig_left);
                arrow = 1;
            } else if (view.getId() == R.id.btn_alpha_j || view.getId() == R.id.btn_symbol_9
                    || view.getId() == R.id.btn_symbol_19) {
                hintPopup.getContentView().findViewById(R.id.tv_show_pophint).
                        setBackgroundResource(R.drawable.keyboard_click_showbig_right);
                arrow = 2;
            } else {
                hintPopup.getContentView().findViewById(R.id.tv_show_pophint).
                        setBackgroundResource(R.drawable.keyboard_click_showbig);
            }

            // Measuring with unspecified size specs gives the content's natural width and height,
            // which the position math below uses.
            hintPopup.getContentView().measure(0, 0);
            ((TextView) hintPopup.getContentView().findViewById(R.id.tv_show_pophint)).
                    setText(((TextView) view).getText());

            int popupWidth = hintPopup.getContentView().getMeasuredWidth();
            int popupHeight = hintPopup.getContentView().getMeasuredHeight();

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            hintPopup.setFocusable(true);
            hintPopup.update();

            int popupX = 0;
            if (arrow == 0) {
                // Centers the popup over the key. Example: a key at x=100 and 80 wide, with a
                // 120-wide popup, gives 100 + 40 - 60 = 80.
                popupX = location[0] + view.getWidth() / 2 - popupWidth / 2;
            } else if (arrow == 1) {
                int edge = dpToPx(9);
                // The same centering moved right by 9dp; at density 2 the edge is 18, so the
                // example above gives 98.
                popupX = (location[0] + view.getWidth() / 2 - popupWidth / 2) + edge;
            } else if (arrow == 2) {
                int edge = dpToPx(9);
                popupX = (location[0] + view.getWidth() / 2 - popupWidth / 2) - edge;
            }

            // Bottom-aligns the popup with the key. Example: a key at y=1500 and 100 high, with a
            // 200-high popup, gives 1400.
            int popupY = location[1] + view.getHeight() - popupHeight;

            // With no gravity, x and y are read as screen coordinates, which matches
            // getLocationOnScreen.
            hintPopup.showAtLocation(hintPopup.getContentView(), 0, popupX, popupY);
        }
    }

    /**
     * Handles the delete keys and the letter and symbol character keys. It always returns false,
     * so the key's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //如果是删除监听
                if (v.getId() == R.id.btn_num_back || v.getId() == R.id.btn_alpha_back
                        || v.getId() == R.id.btn_symbol_back) {
                    // Each press creates a new Timer. It deletes at once and then every 200 ms
                    // until release or cancel, so holding for one second deletes about six
                    // characters.
                    deleteTimer = new Timer();
                    deleteTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            deleteChar();
                        }
                    }, 0, 200);
                    return false;
                } else {
                    showHint(v);
                }
                break;

            case MotionEvent.ACTION_UP:

                if (deleteTimer != null)
                    deleteTimer.cancel();

                // Keys type on release rather than on press, so the hint stays visible while the
                // key is held. Any TextView key using this listener appends its label here.
                if (v instanceof TextView) {
                    this.appendText(((TextView) v).getText());
                    dismissHint();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (deleteTimer != null)
                    deleteTimer.cancel();
                dismissHint();
                break;
            // Other actions, such as movement while the key is held, redraw the hint.
            default:
                showHint(v);
                break;
        }
        return false;
    }

    /**
     * Text is always added at the end of the field, never at the cursor, and a field must be
     * bound.
     */
    private void appendText(CharSequence charSequence) {
        Editable editable = attachedEditText.getText().append(charSequence);
        // setText moves the selection, which is why moveCursorToEnd runs afterward.
        attachedEditText.setText(editable);
        moveCursorToEnd();
    }

    /**
     * 关闭提示
     */
    private void dismissHint() {
        // The hint may never have been created, for example if only delete keys were pressed.
        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }
    }

    /**
     * 初始化字符集
     */
    private void initChars() {
        //数字
        for (int i = 0; i < 10; i++) {
            // Digits 0 to 9, which match the ten digit keys.
            numChars.add(i + "");
        }
        //字母
        for (int i = 97; i <= 122; i++) {
            // The 26 lowercase letters, character codes 97 through 122, which match the 26 letter
            // keys.
            alphaChars.add(String.valueOf((char) i));
        }
        //符号
        for (char symbol : symbols) {
            symbolChars.add(String.valueOf(symbol));
        }
    }

    /**
     * 数字面板
     */
    private void showNumPad() {
        // Shuffles on every showing, so digit positions change each time the number panel appears.
        shuffleNumbers();
        numLayout.setVisibility(View.VISIBLE);
        symbolLayout.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
    }

    /**
     * 按钮大小写转换
     */
    private void setUppercase(boolean uppercase) {
        // The flag is stored before updateCapsIcon runs, because that method reads it.
        this.uppercase = uppercase;
        updateCapsIcon();

        // The case is applied to the pool before shuffling, so shuffleAlpha labels the keys in the
        // new case.
        if (uppercase) {
            for (int i = 0; i < alphaChars.size(); i++) {
                alphaChars.set(i, alphaChars.get(i).toUpperCase());
            }
        } else {
            for (int i = 0; i < alphaChars.size(); i++) {
                alphaChars.set(i, alphaChars.get(i).toLowerCase());
            }
        }
        shuffleAlpha();
        numLayout.setVisibility(View.GONE);
        symbolLayout.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 大小写切换键的样式切换
     */
    private void updateCapsIcon() {
        // Index 26 is the caps key, added directly after the 26 letter keys in initButtons.
        if (uppercase) {
            ((ImageView) alphaButtons.get(26)).setImageResource(R.drawable.keyboard_alpha_switch_low);
        } else {
            ((ImageView) alphaButtons.get(26)).setImageResource(R.drawable.keyboard_alpha_switch_up);
        }
    }

    /**
     * 符号面板
     */
    private void showSymbolPad() {
        shuffleSymbols();
        alphaLayout.setVisibility(View.GONE);
        numLayout.setVisibility(View.GONE);
        symbolLayout.setVisibility(View.VISIBLE);
    }

    private <T extends EditText> void attachEditText(T edit) {
        this.attachedEditText = edit;

        // Returning true consumes every touch on the field, so the field handles none of them
        // itself; a touch only opens this keyboard when it is hidden.
        attachedEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!MinXinKeyboard.this.isShowing()) {
                    MinXinKeyboard.this.show();
                }
                return true;
            }
        });

    }

    /**
     * 还原键盘类型
     */
    private void restoreKeyboardType() {
        // Read from inputTypes each time the popup opens, so reopening always starts on the
        // field's configured panel, and in lowercase for ALPHA.
        keyboardType = inputTypes.get(attachedEditText);

        switch (keyboardType) {
            case NUM:
                showNumPad();
                break;
            case ALPHA:
                setUppercase(false);
                break;
            case SYMBOL:
                showSymbolPad();
                break;
            default:
                setUppercase(false);
                break;
        }
    }

    /**
     * 初始化按钮
     */
    private void initButtons(View contentView) {
        // Character keys are added before function keys in each list. The shuffle index checks and
        // the caps index 26 depend on this order.
        numButtons.add(contentView.findViewById(R.id.btn_num_0));
        numButtons.add(contentView.findViewById(R.id.btn_num_1));
        numButtons.add(contentView.findViewById(R.id.btn_num_2));
        numButtons.add(contentView.findViewById(R.id.btn_num_3));
        numButtons.add(contentView.findViewById(R.id.btn_num_4));
        numButtons.add(contentView.findViewById(R.id.btn_num_5));
        numButtons.add(contentView.findViewById(R.id.btn_num_6));
        numButtons.add(contentView.findViewById(R.id.btn_num_7));
        numButtons.add(contentView.findViewById(R.id.btn_num_8));
        numButtons.add(contentView.findViewById(R.id.btn_num_9));
        numButtons.add(contentView.findViewById(R.id.btn_num_switchsymbol));
        numButtons.add(contentView.findViewById(R.id.btn_num_dot));
        numButtons.add(contentView.findViewById(R.id.btn_num_back));
        numButtons.add(contentView.findViewById(R.id.btn_num_switchalpha));

        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_a));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_b));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_c));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_d));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_e));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_f));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_g));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_h));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_i));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_j));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_k));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_l));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_m));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_n));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_o));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_p));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_q));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_r));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_s));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_t));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_u));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_v));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_w));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_x));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_y));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_z));

        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_capitals));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_back));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_space));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_switchsymbol));
        alphaButtons.add(contentView.findViewById(R.id.btn_alpha_switchnum));

        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_0));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_1));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_2));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_3));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_4));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_5));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_6));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_7));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_8));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_9));

        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_10));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_11));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_12));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_13));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_14));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_15));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_16));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_17));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_18));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_19));

        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_20));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_21));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_22));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_23));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_24));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_25));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_26));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_27));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_28));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_29));

        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_30));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_31));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_32));

        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_switchnum));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_switchalpha));
        symbolButtons.add(contentView.findViewById(R.id.btn_symbol_back));

        //完成键
        contentView.findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    /**
     * Only the first ten buttons receive digits. Back gets a touch listener for repeated deletion;
     * every other number key, digits included, gets a click listener, which replaces any listener
     * set by an earlier shuffle.
     */
    private void shuffleNumbers() {
        Collections.shuffle(numChars);
        for (int i = 0; i < numButtons.size(); i++) {
            if (i < numChars.size())
                ((TextView) numButtons.get(i)).setText(numChars.get(i));

            if (numButtons.get(i).getId() == R.id.btn_num_back) {
                numButtons.get(i).setOnTouchListener(this);
            } else {
                numButtons.get(i).setOnClickListener(this);
            }

        }
    }

    /**
     * Letter keys get touch listeners so they can show hints and type on release. Back gets a
     * touch listener for repeated deletion, and the remaining function keys get click listeners.
     */
    private void shuffleAlpha() {
        Collections.shuffle(alphaChars);
        for (int i = 0; i < alphaButtons.size(); i++) {
            if (i < alphaChars.size()) {
                ((TextView) alphaButtons.get(i)).setText(alphaChars.get(i));
                alphaButtons.get(i).setOnTouchListener(this);
            } else {
                if (alphaButtons.get(i).getId() == R.id.btn_alpha_back) {
                    alphaButtons.get(i).setOnTouchListener(this);
                } else {
                    alphaButtons.get(i).setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Same wiring as shuffleAlpha: symbol keys get touch listeners, back gets a touch listener for
     * repeated deletion, and the panel switches get click listeners.
     */
    private void shuffleSymbols() {
        Collections.shuffle(symbolChars);
        for (int i = 0; i < symbolButtons.size(); i++) {
            if (i < symbolChars.size()) {
                ((TextView) symbolButtons.get(i)).setText(symbolChars.get(i));
                symbolButtons.get(i).setOnTouchListener(this);
            } else {
                if (symbolButtons.get(i).getId() == R.id.btn_symbol_back) {
                    symbolButtons.get(i).setOnTouchListener(this);
                } else {
                    symbolButtons.get(i).setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Needs a bound field, because its window token is read first. If the popup is already
     * showing, this only hides the system input method and notifies the listener again.
     */
    public void show() {
        //将输入法框隐藏掉
        InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(attachedEditText.getWindowToken(), 0);

        if (!this.isShowing()) {
            //显示在底部
            this.showAtLocation(attachedEditText, Gravity.BOTTOM, 0, 0);

            //弹出键盘时刷新
            restoreKeyboardType();

            if (attachedEditText != null)
                attachedEditText.requestFocus();
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 9dp at density 2.75 gives
     * 24.75 + 0.5 = 25.25, truncated to 25. Without a context it returns 0.
     */
    private int dpToPx(float dp) {
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float px = metrics.density * dp;
            return (int) (px + 0.5f);
        }
        return 0;
    }

}
