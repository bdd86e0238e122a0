/*
 * Shows a full-screen dialog with a single text field driven by MinXinKeyboard, and reports the
 * outcome through an OnValueChangedListener. The right button sends code 1 with the trimmed text.
 * The left button sends code 2 with null. Both then dismiss the dialog. The back key and outside
 * touches cannot close it, so one of the two buttons is the only way out.
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.utils.PixelUtils;

public class TextInputDialog {
    public Dialog dialog;
    public Button leftButton;
    public Button rightButton;
    /**
     * Holds the last trimmed text confirmed with the right button; it is null until then.
     */
    public String inputText;
    /**
     * Must be set before either button is tapped, because both handlers call it without a null
     * check.
     */
    private OnValueChangedListener listener;

    private Activity activity;

    public TextInputDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new dialog on every call. tipStr is written into tv_info, which is hidden below.
     */
    public void showTextInput(String tipStr) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final View layout = View.inflate(activity, R.layout.dialog_exittext_layout, null);
        // Returning true consumes only the back key, so it cannot close the dialog. Other keys
        // pass through.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // 屏蔽 返回键
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        dialog.show();
        // The content view is set after show(), replacing the dialog's default content.
        dialog.getWindow().setContentView(layout);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The window is sized to the whole default display, so the layout covers the screen.
        p.height = display.getHeight();// 设置高
        p.width = display.getWidth();// 设置宽
        dialog.getWindow().setAttributes(p);

        TextView tv_info = (TextView) layout.findViewById(R.id.tv_info);
        EditText et_info = (EditText) layout.findViewById(R.id.et_info);
        MinXinKeyboard keyboard = new MinXinKeyboard(activity);
        keyboard.bindEditText(et_info, MinXinKeyboard.TYPE.ALPHA);
        keyboard.setListener(new MinXinKeyboard.KeyboardListener() {
            @Override
            public void onShow() {
                // 自适应留空
                layout.setPadding(0, 0, 0, (int) PixelUtils.dipToPixels(activity.getResources(), keyboard.keyboardHeightDp));
            }

            @Override
            public void onDismiss() {
                // 自适应留空
                layout.setPadding(0, 0, 0, 0);
            }
        });
        et_info.setVisibility(View.VISIBLE);
        tv_info.setVisibility(View.GONE);
        if (TextHelper.isBlank(tipStr) == false) {
            tv_info.setText(tipStr);
        }
        leftButton = (Button) layout.findViewById(R.id.bt_left);
        rightButton = (Button) layout.findViewById(R.id.bt_right);

        rightButton.setOnClickListener(view -> {
            inputText = et_info.getText().toString().trim();
            // Code 1 means confirm and carries the trimmed text, which may be empty.
            listener.onValueChanged(1, inputText);
            dialog.dismiss();
        });

        leftButton.setOnClickListener(view -> {
            listener.onValueChanged(2, null);
            dialog.dismiss();
        });
    }
}
