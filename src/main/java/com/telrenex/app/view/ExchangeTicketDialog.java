/*
 * Wraps one AlertDialog around an inflated rootView that holds two panes: a redeem-code input form
 * (dialogLayout) and a result message (centerLayout). showInput and showSuccess pick a pane by
 * toggling visibility, then go through showDialog, which sets the content view and the pixel size
 * when the window opens. After showSuccess, a DismissThread sleeps for displayMillis and then
 * posts to the main looper to close the dialog and fire the callback. Back-press cancel, the close
 * area and the timer all end with the same reset: dismiss, drop the thread reference and hide the
 * error text.
 */
package com.telrenex.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DensityUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;

/**
 * Description : 资金页面兑换码Dialog
 */
public class ExchangeTicketDialog {

    public Context context;
    public AlertDialog dialog;
    public final View rootView;
    public OnExchangeDoneCallback callback;
    /**
     * Milliseconds the success message stays on screen before the timer thread closes the dialog.
     */
    public long displayMillis = 2000;
    public DismissThread dismissThread;

    public TextView hintView;
    public RelativeLayout cancelLayout;
    public LinearLayout centerLayout;
    public ImageView leftImage;
    public TextView info1;
    public EditText ticketEdit;
    public TextView errorView;
    public RelativeLayout dialogLayout;
    /**
     * The width and height are in dp and are turned into pixels by DensityUtil.dip2px in
     * showDialog each time the window opens.
     */
    public int widthDp = 226;
    public int heightDp = 127;
    public TextView exchangeButton;

    public ExchangeTicketDialog(Context context) {

        this.context = context;

        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Repeats dismissDialog's reset, so a back-press cancel leaves the same state as
                // tapping the close area.
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the reference makes startDismissTimer build a new Thread next time,
                    // because one Thread object cannot be started twice.
                    dismissThread = null;
                    errorView.setVisibility(View.GONE);
                }
            }
        });

        rootView = View.inflate(context, R.layout.dialog_exchange_ticket, null);

        leftImage = (ImageView) rootView.findViewById(R.id.iv_left_image);

        info1 = (TextView) rootView.findViewById(R.id.tv_info_1);

        hintView = (TextView) rootView.findViewById(R.id.tv_exchange_dialig_hint);

        centerLayout = (LinearLayout) rootView.findViewById(R.id.ll_center);

        dialogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dialog);

        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cancle);

        ticketEdit = (EditText) rootView.findViewById(R.id.et_exchange_ticket);

        errorView = (TextView) rootView.findViewById(R.id.tv_exchange_error);

        exchangeButton = (TextView) rootView.findViewById(R.id.tv_exchange_now);

        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });


        ticketEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span. Non-blank text hides both
                // the hint and any error. Blank text only restores the hint and leaves the error
                // as it was.
                String ticket = ticketEdit.getText().toString();
                if (!TextHelper.isBlank(ticket)) {
                    errorView.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                }else {
                    hintView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void showSuccess(OnExchangeDoneCallback doneCallback) {

        // 隐藏编辑界面，显示结果界面
        dialogLayout.setVisibility(View.GONE);
        centerLayout.setVisibility(View.VISIBLE);

        // Stored here and read later on the main thread when the timer fires, so the newest
        // callback wins.
        this.callback = doneCallback;

        info1.setVisibility(View.VISIBLE);

        info1.setText("兑换码兑换成功");

        showDialog();

        startDismissTimer();
    }

    public void showInput() {
        dialogLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.GONE);
        // Skips showDialog when the window is already open, so moving from the result pane back to
        // input reuses it.
        if (!dialog.isShowing()) {
            showDialog();
        }

    }

    public void startDismissTimer() {
        // The isAlive check below keeps a running timer from being started again. This depends on
        // dismissDialog clearing a finished thread.
        if (dismissThread == null) {
            dismissThread = new DismissThread();
        }

        if (!dismissThread.isAlive()) {
            dismissThread.start();
        }
    }

    public void showDialog() {
        // 解决软键盘显示的问题
        dialog.setView(new EditText(context));
        if (!dialog.isShowing()) {
            dialog.show();
            // The content is set after show() because the window's content is built during show.
            // The size is applied after the content is set.
            dialog.getWindow().setContentView(rootView);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = DensityUtil.dip2px(context, widthDp);
            layoutParams.height = DensityUtil.dip2px(context, heightDp);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    class DismissThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The sleep runs off the main thread, and the view work is posted to the main looper
            // because views may only be touched there.
            SystemClock.sleep(displayMillis);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();

                    if (callback != null) {
                        callback.onDismissed();
                    }
                }
            });
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dismissThread = null;
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * onDismissed is fired only by the timer after showSuccess, not by cancel or a tap on the
     * close area.
     */
    public interface OnExchangeDoneCallback {
        public void onDismissed();
    }
}
