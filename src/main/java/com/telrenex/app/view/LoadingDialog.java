/*
 * Wraps a modal progress dialog that shows a message next to a looping frame animation. The
 * animation starts in the constructor. show only displays the dialog, and dismiss closes it and
 * stops the animation. Touches outside the dialog do not close it.
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;

/**
 * Description : Dialog 控件
 */

public class LoadingDialog {

    private Activity activity;

    public Dialog dialog;

    private AnimationDrawable animation = null;

    public LoadingDialog(Activity activity, String msg) {

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);

        View layout = inflater.inflate(R.layout.progress_view, null);

        // main layout
        TextView textView = (TextView) layout.findViewById(R.id.progress_message);
        ImageView imgView = (ImageView) layout.findViewById(R.id.progress_view);

        textView.setText(msg);
        imgView.setImageResource(R.anim.loading_animation);
        animation = (AnimationDrawable) imgView.getDrawable();
        // Not one-shot, so the frames loop until dismiss stops them.
        animation.setOneShot(false);

        animation.start();

        dialog = new Dialog(activity, R.style.dialog);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Returns early when the activity is gone or finishing, leaving both the dialog and the
        // animation untouched.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The animation is stopped only when a showing dialog is closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            animation.stop();
        }
    }
}
