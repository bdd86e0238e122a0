/*
 * Shows a short notice with a failure icon and a message, then closes it automatically. Both show
 * methods fill in the same views and then call show. show sizes the window, starts a DismissThread
 * unless one is still running, and that thread sleeps displayMillis, dismisses, and calls any
 * DismissCallback.
 */
package com.telrenex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DensityUtil;
import com.telrenex.R;

/**
 * Description : 资金账号弹框
 */
public class FundDialog {

    public Context context;
    public Dialog dialog;
    public final View rootView;
    public DismissCallback callback;
    /**
     * Auto-close delay in milliseconds used by DismissThread.
     */
    public long displayMillis = 2000;
    public DismissThread dismissThread;
    public LinearLayout bottomInfo;
    public ImageView leftImage;
    public final TextView rightInfo;
    public TextView info1;
    public TextView info2;

    public FundDialog(Context context) {

        this.context = context;

        dialog = new Dialog(context, R.style.xc_dialog);



        rootView = View.inflate(context, R.layout.my_fund_dialog_layout, null);

        rootView.setBackgroundResource(R.drawable.bg_layer_black);

        bottomInfo = (LinearLayout) rootView.findViewById(R.id.ll_bottom_info);

        leftImage = (ImageView) rootView.findViewById(R.id.iv_left_image);

        rightInfo = (TextView) rootView.findViewById(R.id.tv_right_info);

        info1 = (TextView) rootView.findViewById(R.id.tv_info_1);

        info2 = (TextView) rootView.findViewById(R.id.tv_info_2);

    }

    /**
     * Same as showFailureNotice: white text, failure icon, and the message shown next to it.
     */
    public void showFailureMessage(String failed) {
        rightInfo.setTextColor(Color.WHITE);


        leftImage.setImageResource(R.drawable.fund_failed);
        rightInfo.setVisibility(View.VISIBLE);
        rightInfo.setText(failed);


        // start timer;
        show();

    }

    public void showFailureNotice(String failed) {
        rightInfo.setTextColor(Color.WHITE);

        leftImage.setImageResource(R.drawable.fund_failed);
        rightInfo.setVisibility(View.VISIBLE);
        rightInfo.setText(failed);


        // start timer;
        show();

    }

    public void show() {
        // The dialog must be showing before getWindow() can take the content view and the layout
        // size.
        dialog.show();

        dialog.getWindow().setContentView(rootView);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // Fixed 226 by 127 dp box, turned into pixels for the screen density.
        layoutParams.width = DensityUtil.dip2px(context, 226);
        layoutParams.height = DensityUtil.dip2px(context, 127);
        dialog.getWindow().setAttributes(layoutParams);

        // A finished thread cannot be restarted, so a new one replaces it. A thread that is still
        // sleeping is kept, and the first timer then decides when the dialog closes.
        if (this.dismissThread == null || !this.dismissThread.isAlive()) {
            this.dismissThread = new DismissThread();
        }

        if (!this.dismissThread.isAlive()) {
            this.dismissThread.start();
        }
    }

    class DismissThread extends Thread {

        @Override
        public void run() {
            // Calls Thread.run, which does nothing here because no Runnable was given.
            super.run();
            SystemClock.sleep(displayMillis);
            dismiss();

            if (callback != null) {
                callback.onDismissed();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DismissCallback {
        public void onDismissed();
    }
}
