/*
 * Shows a modal progress dialog as soon as it is constructed. The dialog cannot be closed with
 * keys or outside taps. It dismisses itself after three seconds and reports the dismissal through
 * DismissCallback. The timer and dismissDialog both end up in the same guarded dismissal, so the
 * callback fires only when a showing dialog is actually closed.
 */
package com.telrenex.deposit.view.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.telrenex.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：  存管的ProgressDialog
 */
public class LoadingDialog {
    private DismissCallback callback;
    private Activity activity;

    public LoadingDialog(final Activity activity, DismissCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Inflated without a parent, because the view only serves as the dialog's content.
        View progressbar = LayoutInflater.from(activity).inflate(R.layout.deposit_progress_view, null);
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(progressbar);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true consumes every key event, including back, so the key cannot close the
        // dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The Timer fires on its own thread after 3000 ms, so the dismissal is posted back to the
        // activity's UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }
        }, 3000);
        dialog.show();
    }

    public Dialog dialog;

    public void dismissDialog() {

        // Does nothing when the activity is finishing or the dialog is not showing. Because of
        // this, an early manual dismissal followed by the timer triggers the callback only once.
        if (activity != null && !activity.isFinishing())
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
    }

    public interface DismissCallback {
        void onDismiss();
    }

}
