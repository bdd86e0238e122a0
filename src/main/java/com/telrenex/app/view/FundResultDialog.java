/*
 * Shows a fixed-size (226×127dp) dialog with two lines of text after a fund purchase or
 * redemption. It closes itself after dismissDelay milliseconds. showRedeemSuccess and
 * showPurchaseSuccess fill the text, store the callback and call show. show sizes the window and
 * starts a timer thread, which sleeps, dismisses the dialog and then runs the callback on that
 * same background thread, not the main thread.
 */
package com.telrenex.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

/**
 * 基金申购，赎回后，弹窗提示功能
 */
public class FundResultDialog {


    public Context context;
    public AlertDialog dialog;
    /**
     * 布局
     */
    public final View contentView;


    /**
     * Called once per timer run, after the dialog is dismissed, from the timer thread.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * 自动dismiss的计时thread
     */
    public AutoDismissThread dismissThread;
    /**
     * 回调
     */
    public DismissCallback dismissCallback;

    // 弹窗ui元素
    public LinearLayout bottomInfoLayout;  // 底部的文字提示
    public ImageView leftImage;           // 左边的图片
    public final TextView rightInfoView;  // 右边的文字
    public TextView info1View;           // 右侧弹窗的文字提示1
    public TextView info2View;           // 右侧弹窗的文字提示2

    /**
     * In milliseconds. It is read when the timer thread begins sleeping.
     */
    public long dismissDelay = 2000;  // 弹窗显示的持续时间
    /**
     * Both dimensions are in dp and are converted to pixels in show.
     */
    public int dialogWidth = 226;      // 弹窗的宽度
    public int dialogHeight = 127;    // 弹窗的高度


    /**
     * The layout is inflated once here, and every later show reuses the same views.
     */
    public FundResultDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        contentView = View.inflate(context, R.layout.my_fund_dialog_layout, null);
        bottomInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom_info);
        leftImage = contentView.findViewById(R.id.iv_left_image);
        rightInfoView = contentView.findViewById(R.id.tv_right_info);
        info1View = contentView.findViewById(R.id.tv_info_1);
        info2View = contentView.findViewById(R.id.tv_info_2);
    }


    /**
     * 展示赎回申请成功的弹窗样式
     *
     * @param leftInfoText 第二行提示的文字内容
     * @param callback     回调
     */
    public void showRedeemSuccess(String leftInfoText, DismissCallback callback) {
        // A timer already running reads this field when it wakes, so it calls the latest callback.
        this.dismissCallback = callback;
        // show 右侧文字提示
        info1View.setVisibility(View.VISIBLE);
        info2View.setVisibility(View.VISIBLE);
        info1View.setText("您的赎回申请成功");
        info2View.setText(leftInfoText);
        show();
    }


    /**
     * 申购申请成功的弹窗样式
     *
     * @param callback 回调
     */
    public void showPurchaseSuccess(DismissCallback callback) {
        this.dismissCallback = callback;
        // show 右侧文字提示
        info1View.setVisibility(View.VISIBLE);
        info2View.setVisibility(View.VISIBLE);
        info1View.setText("您的申购申请已成功");
        info2View.setText("预计2个工作日申购确认");
        show();
    }


    public void show() {
        // The custom view is set after show(), because AlertDialog builds its own content when
        // first shown.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Converted to pixels for the device. For example, at a density of 2.0, 226dp becomes
        // 452px.
        params.width = com.app.mobile.base.util.DensityUtil.dipToPx(context, dialogWidth);
        params.height = com.app.mobile.base.util.DensityUtil.dipToPx(context, dialogHeight);
        dialog.getWindow().setAttributes(params);
        // 启动自动dismiss的计时用thread
        if (dismissThread == null || !dismissThread.isAlive()) {
            dismissThread = new AutoDismissThread();
        }
        // 当thread没在跑的时候启动它
        if (!dismissThread.isAlive()) {
            dismissThread.start();
        }
    }


    /**
     * dialog is assigned in the constructor; the null check only guards against it being cleared
     * through the public field.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * 自动dismiss的thread实现类
     */
    class AutoDismissThread extends Thread {
        /**
         * Runs on the background thread. The dismiss call and the callback both execute here.
         */
        @Override
        public void run() {
            super.run();
            // SystemClock.sleep ignores interrupts, so the full delay always elapses.
            SystemClock.sleep(dismissDelay);  // 利用SystemClock工具类实现睡眠
            FundResultDialog.this.dismiss();  // 外部类的dismiss方法
            if (dismissCallback != null) {
                dismissCallback.onDismissed();
            }
        }
    }


}
