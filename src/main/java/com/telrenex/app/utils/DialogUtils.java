/*
 * Builds and shows the app's modal dialogs through static helpers that take the host Activity and,
 * apart from the bottom sheet, return the AlertDialog they have already shown. A few core builders
 * do the real work: two-button, one-button, titled-icon, timed semi-transparent and custom-layout.
 * Each inflates a layout, shows the dialog, replaces its window content with that layout, sizes
 * the window in dp and wires the buttons. Most public methods only pass fixed labels and flags to
 * one of them. Most button handlers dismiss the dialog first and then call a ButtonListener. Some
 * dialogs start activities directly, such as dialling, the store page, feedback or the real-name
 * screen.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DisplayUtil;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.activity.FeedBackActivity;
import com.telrenex.app.activity.RealNameAuthActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.view.CustomTextView;

import java.text.DecimalFormat;

/**
 * Only static members; nothing here keeps state between calls, so each call builds a fresh dialog
 * bound to the Activity passed in.
 */
public class DialogUtils {

    /**
     * Single no-argument callback, used by showRegisteredPhoneDialog when its confirm button is
     * pressed.
     */
    public interface ConfirmListener {
        public void onConfirm();
    }

    /**
     * Abstract class rather than interface so onNegativeClick can default to a no-op. Callers must
     * supply onPositiveClick and override the negative side only when they need it.
     */
    public abstract static class ButtonListener {

        /**
         * Called after the dialog has already been dismissed by the builders that dismiss first,
         * so implementations should not expect it to be showing.
         */
        public abstract void onPositiveClick(Dialog dialog, View v);

        /**
         * Default does nothing, which makes a cancel or close press just dismiss the dialog.
         */
        public void onNegativeClick(Dialog dialog, View v) {
        }
    }

    /**
     * Lets a caller of showCustomDialog find and wire views in the freshly inflated layout; it
     * runs before the dialog is shown.
     */
    public interface ViewInitializer {

        public void onInflate(AlertDialog dialog, View view);
    }

    /**
     * Used by showAccountInfoSheet, after the sheet's content view is set and before it is shown,
     * so the binder can fill in and wire the layout.
     */
    public interface ViewBinder {

        public void onBind(Dialog dialog, View view);
    }

    /**
     * The type passed is 1 when the deposit-account row is selected and 2 when the other row is,
     * as set by showAccountSelectDialog.
     */
    public interface AccountSelectListener {
        public void onAccountSelected(Dialog dialog, int type);
    }

    /**
     * A dialog's single confirm action.
     */
    public interface CallBack {
        public void ok();
    }

    /**
     * HTML mode parses the markup, turns on auto-linking for all link kinds, makes links clickable
     * through LinkMovementMethod and forces start alignment. Plain mode only sets the text and
     * keeps the layout's own gravity.
     */
    private static void setHtmlOrText(String content, boolean isHtml, TextView tv) {
        if (isHtml) {
            tv.setText(Html.fromHtml(content));
            tv.setAutoLinkMask(Linkify.ALL);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setGravity(Gravity.START);
        } else {
            tv.setText(content);
        }
    }

    /**
     * Core two-button builder. Empty or null texts leave the layout's default strings in place.
     * content2 is only shown when showContent2 is true. cancelable controls both back-press and
     * outside-touch cancelling. The left button maps to onNegativeClick and the right to
     * onPositiveClick, and both dismiss before calling back.
     */
    public static AlertDialog showTwoButtonDialog(@NonNull final Activity context, String content,
                                                  String content2, String btn1Text, String btn2Text, boolean showContent2,
                                                  boolean cancelable, boolean isHtml, final ButtonListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View v = View.inflate(context, R.layout.dialog_two_btn, null);
        // The window's content is replaced only after show(), because AlertDialog installs its own
        // layout when it is first shown and would otherwise cover the custom view.
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        // Sizing, texts and click wiring happen only while the Activity is not finishing.
        // Otherwise the caller gets back a dialog carrying the raw layout with no handlers.
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().setContentView(v);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            // Fixed width of 280 dp, converted to pixels for the current screen density.
            params.width = DisplayUtil.dpToPx(context, 280);
            dialog.getWindow().setAttributes(params);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_info);
            TextView tvContent2 = (TextView) v.findViewById(R.id.tv_info2);
            Button cancel = (Button) v.findViewById(R.id.bt_left);
            Button confirm = (Button) v.findViewById(R.id.bt_right);
            // When isHtml is true, both texts go through the same HTML path, so markup in either
            // one is rendered and its links become clickable.
            if (!TextUtils.isEmpty(content)) {
                setHtmlOrText(content, isHtml, tvContent);
            }
            if (showContent2) {
                tvContent2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content2)) {
                    setHtmlOrText(content2, isHtml, tvContent2);
                }
            }
            if (!TextUtils.isEmpty(btn1Text)) {
                cancel.setText(btn1Text);
            }
            if (!TextUtils.isEmpty(btn2Text)) {
                confirm.setText(btn2Text);
            }
            // A listener may be null, in which case the button only dismisses.
            cancel.setOnClickListener(v12 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dialog, v12);
                }
            });

            confirm.setOnClickListener(v1 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v1);
                }
            });
        }
        return dialog;
    }

    /**
     * Core one-button builder, with no isFinishing check. The main content is always set as plain
     * text; isHtml affects only the second line. The button dismisses the dialog and then calls
     * onPositiveClick.
     */
    public static AlertDialog showOneButtonDialog(@NonNull final Activity context,
                                                  String content, String content2, String btnText, boolean cancelable,
                                                  boolean showContent2, boolean isHtml, final ButtonListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View v = View.inflate(context, R.layout.dialog_single_btn, null);
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        // Width is fixed at 280 dp, just as in the two-button dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtil.dpToPx(context, 280);
        dialog.getWindow().setAttributes(params);
        TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
        TextView tvContent2 = (TextView) v.findViewById(R.id.tv_content2);
        Button btn = (Button) v.findViewById(R.id.btn_me);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // The second text view stays in the layout's default visibility unless showContent2 is
        // true, and it is filled only when content2 is non-empty.
        if (showContent2) {
            tvContent2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(content2)) {
                setHtmlOrText(content2, isHtml, tvContent2);
            }
        }

        if (!TextUtils.isEmpty(btnText)) {
            btn.setText(btnText);
        }
        btn.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onPositiveClick(dialog, v);
            }
        });
        return dialog;
    }

    /**
     * Generic builder for any layout. The initializer sees the inflated view before the dialog is
     * shown. The optional varargs give width and then height in dp: for example, passing 260 sets
     * only the width, and passing 260, 300 sets both. With no values, the window keeps its default
     * size. Only outside-touch cancelling is set here.
     */
    public static AlertDialog showCustomDialog(@NonNull Activity activity, int resLayoutId,
                                               boolean cancelable, ViewInitializer initializer, int... params) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View v = View.inflate(activity, resLayoutId, null);
        // The initializer runs while the view is detached, so it can set texts and listeners but
        // should not rely on layout measurements.
        if (initializer != null) {
            initializer.onInflate(dialog, v);
        }
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(cancelable);
        // params[0] is the width in dp and params[1], when present, the height in dp; further
        // values are ignored.
        if (params != null && params.length != 0 && params.length >= 1) {
            WindowManager.LayoutParams wp = dialog.getWindow().getAttributes();
            wp.width = DisplayUtil.dpToPx(activity, params[0]);
            if (params.length >= 2) {
                wp.height = DisplayUtil.dpToPx(activity, params[1]);
            }
            dialog.getWindow().setAttributes(wp);
        }
        return dialog;
    }

    /**
     * Dialog with an icon header that switches between one and two buttons. In two-button mode,
     * btn1Text labels the left (negative) button and btn2Text the right (positive) one. In single
     * mode, btn2Text labels the lone button and btn1Text is not used.
     */
    public static AlertDialog showTitleDialog(@NonNull final Activity context, int iconRes,
                                              String btnContent, String btn1Text, String btn2Text, boolean showTwoBtn,
                                              boolean cancelable, boolean isHtml, final ButtonListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View v = View.inflate(context, R.layout.title_dialog_layout, null);
        dialog.show();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtil.dpToPx(context, 280);
        dialog.getWindow().setAttributes(params);
        TextView btnContentTxt = (TextView) v.findViewById(R.id.tv_info);
        ImageView iconImg = (ImageView) v.findViewById(R.id.iv_title);
        LinearLayout twoButLin = (LinearLayout) v.findViewById(R.id.ll_two_btn);
        Button singleBt = (Button) v.findViewById(R.id.btn);
        Button btn1 = (Button) v.findViewById(R.id.btn_left);
        Button btn2 = (Button) v.findViewById(R.id.btn_right);
        // iconRes is applied unconditionally, so callers must pass a real drawable resource.
        iconImg.setImageResource(iconRes);
        if (!TextUtils.isEmpty(btnContent)) {
            setHtmlOrText(btnContent, isHtml, btnContentTxt);
        }
        // showTwoBtn swaps which button container is visible. Only the visible set gets click
        // handlers.
        if (showTwoBtn) {
            singleBt.setVisibility(View.GONE);
            twoButLin.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(btn2Text)) {
                btn2.setText(btn2Text);
            }
            if (!TextUtils.isEmpty(btn1Text)) {
                btn1.setText(btn1Text);
            }
            // The left button dismisses and then calls onNegativeClick with the clicked view.
            btn1.setOnClickListener(v12 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dialog, v12);
                }
            });
            btn2.setOnClickListener(v1 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
        } else {
            // The single button calls onPositiveClick but does not dismiss the dialog itself, so
            // dismissing is up to the listener.
            singleBt.setVisibility(View.VISIBLE);
            twoButLin.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(btn2Text)) {
                singleBt.setText(btn2Text);
            }
            singleBt.setOnClickListener(v1 -> {
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
        }
        return dialog;
    }

    /*半透明的dialog 1000ms后消失*/
    public static AlertDialog showHalfTransparentDialog(@NonNull Activity context, int width, int iconRes,
                                                        String content, final DismissCallback callback) {
        // Built on R.style.dialog, and always non-cancelable, so it disappears only when the timer
        // thread dismisses it. width is in dp, and an iconRes of 0 leaves the icon in the layout's
        // default visibility.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        View v = View.inflate(context, R.layout.dialog_bg_half_transparency, null);
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtil.dpToPx(context, width);
        dialog.getWindow().setAttributes(params);
        TextView tvContent = v.findViewById(R.id.tv_content);
        ImageView iconImg = v.findViewById(R.id.iv_icon);
        // Only a non-zero resource id makes the icon visible; 0 means no icon.
        if (iconRes != 0) {
            iconImg.setVisibility(View.VISIBLE);
            iconImg.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // The timer thread is started after the dialog is shown. It dismisses the dialog and then
        // calls the callback from that background thread.
        new DismissTimerThread(dialog, callback).start();
        return dialog;
    }

    /**
     * Two-button confirm with fixed cancel and confirm labels. No second line, plain text, and
     * cancelable as requested.
     */
    public static AlertDialog showCancelConfirmDialog(@NonNull Activity context, String contentMessage,
                                               boolean cancelable, final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, null, "取消",
                "确定", false, cancelable, false, listener);
    }

    /**
     * Same as showCancelConfirmDialog but always non-cancelable, so the user must press a button.
     */
    public static AlertDialog showDefaultDialog(@NonNull Activity context, String contentMessage,
                                                final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, null, "取消",
                "确定", false, false, false, listener);
    }


    /**
     * Fixed cancel and confirm labels, with the second line and HTML rendering controlled by the
     * caller.
     */
    public static AlertDialog showTwoChoiceDialog(@NonNull Activity context, String contentMessage,
                                                  String content2, boolean showContent2,
                                                  boolean cancelable, boolean isHtml, final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, content2, "取消",
                "确定", showContent2, cancelable, isHtml, listener);
    }

    /**
     * Caller-labelled two-button dialog, always non-cancelable and plain text.
     */
    public static AlertDialog showDialogWithButtons(@NonNull Activity context, String contentMessage,
                                                    String btn1Text, String btn2Text, final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, null, btn1Text,
                btn2Text, false, false, false, listener);
    }

    /**
     * Like showDialogWithButtons but lets the caller choose whether back-press and outside touches
     * cancel it.
     */
    public static AlertDialog showDialogWithButtonsFlag(@NonNull Activity context,
                                                        String contentMessage, String btn1Text, String btn2Text,
                                                        boolean cancelable, final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, null, btn1Text,
                btn2Text, false, cancelable, false, listener);
    }


    public static AlertDialog showDialogWithTwoTexts(
            @NonNull Activity context, String contentMessage, String contentMessage2,
            String btn1Text, String btn2Text, boolean showContent2,
            boolean isHtml, final ButtonListener listener) {
        return showTwoButtonDialog(context, contentMessage, contentMessage2, btn1Text,
                btn2Text, showContent2, isHtml, false, listener);
    }


    /**
     * One-button dialog with a fixed confirm label, an optional second line and plain text.
     */
    public static AlertDialog showDialogWithOptions(@NonNull Activity context, String contentMessage,
                                                    String content2, boolean cancelable,
                                                    boolean showContent2, final ButtonListener listener) {
        return showOneButtonDialog(context, contentMessage, content2,
                "确定", cancelable, showContent2, false, listener);
    }


    /**
     * Minimal confirm-only dialog; the caller picks only whether it can be cancelled.
     */
    public static AlertDialog showOkDialog(@NonNull Activity context, String contentMessage,
                                           boolean cancelable, final ButtonListener listener) {
        return showOneButtonDialog(context, contentMessage, null, "确定",
                cancelable, false, false, listener);
    }


    /**
     * Confirm-only dialog that can never be cancelled, so the button is the only way out.
     */
    public static AlertDialog showOkDefaultDialog(@NonNull Activity context,
                                                  String contentMessage, final ButtonListener listener) {
        return showOneButtonDialog(context, contentMessage, null, "确定",
                false, false, false, listener);
    }

    /**
     * One-button dialog with a caller-chosen button label, plain text only.
     */
    public static AlertDialog showDialogSimple(@NonNull Activity context, String contentMessage,
                                               String btnText, boolean cancelable, final ButtonListener listener) {
        return showOneButtonDialog(context, contentMessage, null, btnText,
                cancelable, false, false, listener);
    }

    /**
     * Passes every option of showOneButtonDialog through unchanged.
     */
    public static AlertDialog showDialogFull(@NonNull Activity context, String contentMessage,
                                             String contentMessage2, String btnText, boolean cancelable,
                                             boolean showContent2, boolean isHtml, final ButtonListener listener) {
        return showOneButtonDialog(context, contentMessage, contentMessage2, btnText,
                cancelable, showContent2, isHtml, listener);
    }


    /**
     * Single-button icon dialog with HTML content; btn2Text labels the lone button.
     */
    public static AlertDialog showTitleIconDialog(@NonNull Activity context, int iconRes,
                                                  String btnContent, String btn2Text, boolean cancelable,
                                                  final ButtonListener listener) {
        return showTitleDialog(context, iconRes, btnContent, "",
                btn2Text, false, cancelable, true, listener);
    }


    /**
     * Two-button icon dialog with HTML content and caller-chosen labels for both buttons.
     */
    public static AlertDialog showTitleIconTwoButtons(@NonNull Activity context, int iconRes,
                                                      String btnContent, String btn1Text, String btn2Text,
                                                      boolean cancelable, final ButtonListener listener) {
        return showTitleDialog(context, iconRes, btnContent, btn1Text,
                btn2Text, true, cancelable, true, listener);
    }


    /**
     * Called once the timed dialog has been dismissed; it runs on the timer thread, not the UI
     * thread.
     */
    public interface DismissCallback {

        public void onFinish();
    }

    /**
     * One-shot background thread that waits one second, dismisses the dialog and then reports
     * completion. Each timed dialog starts its own instance.
     */
    static class DismissTimerThread extends Thread {

        /**
         * Dialog to dismiss when the delay ends; null skips the dismissal.
         */
        private AlertDialog dialog;
        /**
         * Optional completion hook; null skips it.
         */
        private DismissCallback callback;

        public DismissTimerThread(AlertDialog dialog, DismissCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();
            // SystemClock.sleep ignores interrupts, so the full second always elapses before
            // dismissal.
            SystemClock.sleep(1000);
            if (dialog != null) {
                dialog.dismiss();
            }
            // The callback fires after the dismiss call, so code in it can assume the dialog has
            // been asked to close.
            if (callback != null) {
                callback.onFinish();
            }
        }

    }


    /**
     * Direct pass-through to showHalfTransparentDialog with identical arguments.
     */
    public static AlertDialog showHalfTransparentAlias(@NonNull Activity context, int width, int iconRes,
                                                       String content, final DismissCallback callback) {
        return showHalfTransparentDialog(context, width, iconRes, content, callback);
    }

    /*定时消失的dialog*/
    public static AlertDialog showTimedDialog(@NonNull Activity context, String content, final DismissCallback callback) {
        // Timed dialog fixed at 245 dp wide with no icon (iconRes 0).
        return showHalfTransparentDialog(context, 245, 0, content, callback);
    }

    /*选择提现账户的dialog*/
    public static AlertDialog showAccountDialog(@NonNull Activity context, String depositText,
                                                String mibeviaText, boolean isCancel, final AccountSelectListener listener) {
        // Withdrawal variant: the deposit row starts selected, and blank labels fall back to the
        // built-in account names.
        return showAccountSelectDialog(context, AccountType.WITH_DRAW, depositText,
                mibeviaText, isCancel, listener);
    }

    /*选择充值账户的dialog*/
    public static AlertDialog showBankAccountDialog(@NonNull Activity context, boolean isCancel,
                                                    final AccountSelectListener listener) {
        // Recharge variant, passing the built-in account names as labels, so the other row starts
        // selected.
        return showAccountSelectDialog(context, AccountType.RECHARGE, "银行存管账户",
                "示例金融旧账户", isCancel, listener);
    }

    /**
     * Chooses the withdraw or recharge title and button text, and which row is selected first.
     */
    enum AccountType {
        WITH_DRAW, RECHARGE
    }

    /*金云卡会员邀请弹窗*/
    public static AlertDialog showJycordDialog(@NonNull Activity context, final ButtonListener listener) {
        // Thin public entry point for createJycordDialog.
        return createJycordDialog(context, listener);
    }

    /*首页图片弹窗*/
    public static AlertDialog showHomeDialog(@NonNull Activity context, String urlImg, final ButtonListener listener) {
        // Thin public entry point for createHomeDialog.
        return createHomeDialog(context, urlImg, listener);
    }

    /*风险提示弹窗*/
    public static AlertDialog showRiskDialog(@NonNull Activity context, String content, final ButtonListener listener) {
        // Thin public entry point for createRiskDialog.
        return createRiskDialog(context, content, listener);
    }


    /**
     * Account picker built on showCustomDialog at 260 dp wide. Each row's tag holds its selection
     * as the strings "true" or "false"; exactly one row is "true" at a time. The selected row gets
     * the gray background and a visible check icon, while the other row is white with its icon
     * hidden.
     */
    private static AlertDialog showAccountSelectDialog(@NonNull Activity context, AccountType type,
                                                       String depositText, String mibeviaText, boolean isCancel,
                                                       final AccountSelectListener listener) {
        return showCustomDialog(context, R.layout.dialog_select_account, isCancel, (dlg, dlgView) -> {
            TextView tv_title = dlgView.findViewById(R.id.tv_title);
            TextView tv1 = dlgView.findViewById(R.id.mibevia);
            ImageView iv1 = dlgView.findViewById(R.id.iv_mibevia);
            LinearLayout ll_mibevia = dlgView.findViewById(R.id.ll_mibevia);
            TextView tv2 = dlgView.findViewById(R.id.jiangxi_deposit);
            ImageView iv2 = dlgView.findViewById(R.id.iv_jiangxi_deposit);
            LinearLayout ll_jiangxi_deposit = dlgView.findViewById(R.id.ll_jiangxi_deposit);
            TextView btn_determine = dlgView.findViewById(R.id.btn_determine);

            // WITH_DRAW starts with the deposit row selected; RECHARGE starts with the other row
            // selected.
            if (type == AccountType.WITH_DRAW) {
                tv_title.setText("请选择准备提现的账户");
                btn_determine.setText("提现");
                ll_mibevia.setTag("false");
                ll_jiangxi_deposit.setTag("true");
                ll_mibevia.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ll_jiangxi_deposit.setBackgroundColor(context.getResources().getColor(R.color.account_center_gray_bj));
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
            } else {
                tv_title.setText("请选择准备充值的账户");
                btn_determine.setText("充值");
                ll_mibevia.setTag("true");
                ll_jiangxi_deposit.setTag("false");
                ll_mibevia.setBackgroundColor(context.getResources().getColor(R.color.account_center_gray_bj));
                ll_jiangxi_deposit.setBackgroundColor(Color.parseColor("#FFFFFF"));
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
            }
            // Blank texts fall back to the built-in default names, so a row label is never empty.
            tv1.setText(TextHelper.isBlank(mibeviaText) ? "示例金融旧账户" : mibeviaText);
            tv2.setText(TextHelper.isBlank(depositText) ? "银行存管账户" : depositText);
            // Shared row listener: tapping an unselected row moves the selection to it, flipping
            // both tags, backgrounds and icons. Tapping the already-selected row does nothing, so
            // the selection cannot be cleared.
            View.OnClickListener onClickListener = v -> {
                if (v.getTag().equals("false")) {
                    if (v.getId() == R.id.ll_mibevia) {
                        ll_mibevia.setTag("true");
                        ll_jiangxi_deposit.setTag("false");
                        ll_mibevia.setBackgroundColor(context.getResources().getColor(R.color.account_center_gray_bj));
                        ll_jiangxi_deposit.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                    } else {
                        ll_mibevia.setTag("false");
                        ll_jiangxi_deposit.setTag("true");
                        ll_mibevia.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        ll_jiangxi_deposit.setBackgroundColor(context.getResources().getColor(R.color.account_center_gray_bj));
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                    }
                }
            };
            ll_mibevia.setOnClickListener(onClickListener);
            ll_jiangxi_deposit.setOnClickListener(onClickListener);
            // Reads the deposit row's tag at press time. For example, a withdrawal left untouched
            // reports 1, and one where the user tapped the other row reports 2. The listener is
            // called without a null check, so callers must pass one.
            btn_determine.setOnClickListener(v -> {
                dlg.dismiss();
                if (ll_jiangxi_deposit.getTag().equals("true")) {
                    listener.onAccountSelected(dlg, 1);
                } else {
                    listener.onAccountSelected(dlg, 2);
                }
            });
        }, 260);
    }


    /**
     * Real-name prompt that cannot be cancelled. The varargs optionally choose the target
     * Activity: the first class is used if given, otherwise RealNameAuthActivity. finishFilter
     * makes either button also finish the host Activity.
     */
    public static AlertDialog showRealNameDialog(@NonNull Activity context,
                                                 boolean finishFilter, Class<? extends Activity>... ActivityClass) {
        return showDialogWithButtonsFlag(context, context.getResources().getString(R.string.real_name_dialog_info),
                "取消", "立即认证", false, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        // Only ActivityClass[0] is used; any further classes are ignored.
                        Intent intent = ActivityClass.length > 0 ? new Intent(context, ActivityClass[0]) :
                                new Intent(context, RealNameAuthActivity.class);
                        context.startActivity(intent);
                        if (finishFilter) {
                            context.finish();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        // Calls the default no-op, then optionally finishes the host; the dialog
                        // is already dismissed by the builder.
                        super.onNegativeClick(dialog, v);
                        if (finishFilter) {
                            context.finish();
                        }
                    }
                });
    }

    /**
     * Service-hotline prompt shown after repeated real-name attempts, non-cancelable. Each button
     * logs its own analytics event, and finishFilter makes either button finish the host Activity.
     */
    public static AlertDialog showCallServiceDialog(@NonNull Activity context, boolean finishFilter) {
        String contentText = "您已实名认证超过3次" + "\n" + "请联系客服：400 000 0000" + "\n" + "(工作日9:10-18:00)";
        return showDialogWithButtons(context, contentText, "取消", "立即呼叫",
                new ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        AnalyticsTracker.onEvent(context, "ts_01_01_01_01");
                        Intent intent = new Intent();
                        // ACTION_CALL dials directly and needs the call permission. As in the
                        // hotline dialog, ACTION_DIAL is used if the permission is missing.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:400-000-0000"));
                        try {
                            // If the call permission is denied, startActivity throws
                            // SecurityException and the same intent is retried as ACTION_DIAL.
                            context.startActivity(intent);
                        } catch (SecurityException e) {
                            intent.setAction(Intent.ACTION_DIAL);
                            context.startActivity(intent);
                        }
                        if (finishFilter) {
                            context.finish();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        super.onNegativeClick(dialog, v);
                        AnalyticsTracker.onEvent(context, "ts_01_02_01_01");
                        if (finishFilter) {
                            context.finish();
                        }
                    }
                });
    }

    /**
     * Rating prompt built on showCustomDialog at 250 dp wide. The builder makes outside touches
     * cancel it, but the key listener below swallows the back key. Three choices: decline, go to
     * the store page, or open feedback.
     */
    public static AlertDialog showEvaluationDialog(@NonNull Activity context, final ButtonListener listener) {
        return showCustomDialog(context, R.layout.dialog_evaluation, true, (dlg, dlgView) -> {
            LinearLayout ll_praise = dlgView.findViewById(R.id.ll_evaluation_praise);
            LinearLayout ll_say = dlgView.findViewById(R.id.ll_evaluation_say);
            TextView tv_title = dlgView.findViewById(R.id.tv_title);
            TextView tv_info = dlgView.findViewById(R.id.tv_info);
            Button noButton = dlgView.findViewById(R.id.btn_no);
            // Decline dismisses and reports through onNegativeClick; the other two choices never
            // call the listener.
            noButton.setOnClickListener(v -> {
                dlg.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dlg, v);
                }
            });
            ll_praise.setOnClickListener(v -> {
                dlg.dismiss();
                // Opens the app's store listing through a market URI. FLAG_ACTIVITY_NEW_TASK
                // starts it in its own task, and a toast asking for a good rating is shown right
                // after.
                Uri uri = Uri.parse("market://details?id=" + "com.telrenex");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ToastUtils.showShortToast(context, "亲，请给我们好评哦！");
            });
            // Opens FeedBackActivity before dismissing, without calling the listener.
            ll_say.setOnClickListener(v -> {
                context.startActivity(new Intent(context, FeedBackActivity.class));
                dlg.dismiss();
            });
            // Returning true for KEYCODE_BACK consumes the back press, so back never closes this
            // dialog. Other keys fall through.
            dlg.setOnKeyListener((dialog, KeyCode, event) -> {
                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });
        }, 250);
    }

    /*底部弹出的账户信息dialog，内容由binder绑定*/
    public static void showAccountInfoSheet(Activity context, ViewBinder binder) {
        // Plain Dialog rather than AlertDialog, so setContentView works before show(). It is
        // non-cancelable, so the binder must provide a way to close it, and nothing is returned to
        // the caller.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_account_info_layout, null);
        dialog.setContentView(view);
        // binder runs after the content view is set and before the window is sized and shown; it
        // receives the Dialog so its handlers can dismiss it.
        binder.onBind(dialog, view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored to the bottom-left corner and stretched to the full display width, so it reads
        // as a bottom sheet.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params.width = context.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Cancelable hotline prompt with the same call-then-dial fallback as showCallServiceDialog,
     * but without analytics. finishFilter finishes the host after either button.
     */
    public static AlertDialog showHotlineDialog(@NonNull Activity context, boolean finishFilter) {
        return showDialogWithButtonsFlag(context, "客户专享热线：400-000-0000" + "\n" + "（工作日9:00-18:00）", "取消",
                "呼叫", true,
                new ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:400-000-0000"));
                        try {
                            context.startActivity(intent);
                        } catch (SecurityException e) {
                            intent.setAction(Intent.ACTION_DIAL);
                            context.startActivity(intent);
                        }
                        if (finishFilter) {
                            context.finish();
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        super.onNegativeClick(dialog, v);
                        if (finishFilter) {
                            context.finish();
                        }
                    }
                });
    }

    /**
     * 权限
     *
     * @param perms 缺少的权限
     */
    public static AlertDialog showPermissionDialog(@NonNull Activity context, String[] perms, final ButtonListener listner) {
        // Lists each missing permission on its own line between a fixed header and a hint pointing
        // to the settings page. An empty array gives just the header and hint; perms must not be
        // null, because the for-each would throw.
        StringBuilder stringBuilder = new StringBuilder("当前应用缺少必要权限：");
        for (String perm : perms) {
            stringBuilder.append("\n" + perm);
        }
        stringBuilder.append("\n请点击【设置】-【权限】，打开所需权限");
        // The left button reads roughly "later" and the right "settings"; the caller's listener
        // decides what settings action to take.
        return showDialogWithButtonsFlag(context, stringBuilder.toString(), "下次再说", "设置", true, listner);
    }

    /**
     * 手机号注册过
     */
    public static AlertDialog showRegisteredPhoneDialog(Activity context, final ConfirmListener listener) {
        // Asks whether to log in with an already-registered number. Confirm calls
        // listener.onConfirm after the dismiss, and cancel only dismisses.
        String msg = "该手机号已注册，是否直接登录？";
        AlertDialog alertDialog = showDialogWithButtons(context, msg, "取消", "好", new ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                listener.onConfirm();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                super.onNegativeClick(dialog, v);
            }
        });
        // Applied after the dialog is built, so back-press cannot close it. The helper already
        // sets this flag, so it makes no difference here.
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 投资弹窗
     *
     * @param money           投资金额
     * @param yearRate        项目利率
     * @param term            期限
     * @param termType        1:按天    其他：按月
     * @param payType         付款方式：0按月等额本息还款、1按月付息到期还本、2到期还本付息、3等额本金
     * @param couponVolume    优惠券面额
     * @param couponType      优惠券类型，"1"为现金券，其他为加息券
     * @param isYouhuiquanNum 可用优惠券数量
     * @param showCoupon      是否显示优惠券
     */
    public static AlertDialog showInvestDialog(Activity context, String money, String yearRate, int term, int termType,
                                               int payType, String couponVolume, String couponType, String isYouhuiquanNum, boolean showCoupon,
                                               final ButtonListener listener) {
        // Investment confirmation dialog, 280 dp wide and not cancelable by outside touch. It
        // shows amount, rate, term, repayment method and coupon state. The coupon button reports
        // through onNegativeClick, confirm through onPositiveClick, and the close button only
        // dismisses.
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.is_invest_dialog, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().setContentView(view);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DisplayUtil.dpToPx(context, 280);
            dialog.getWindow().setAttributes(params);
            Button closeBtn = view.findViewById(R.id.invest_dialog_close_btn);
            TextView investMoney = view.findViewById(R.id.invest_money);
            CustomTextView yearRates = view.findViewById(R.id.tv_shouyilv);
            TextView investTime = view.findViewById(R.id.invest_time);
            TextView moneyType = view.findViewById(R.id.return_way);
            TextView volumeBuyText = view.findViewById(R.id.tv_cash_volume);
            TextView volumeMoney = view.findViewById(R.id.cash_volume);
            Button youhuiquan = view.findViewById(R.id.use_youhui);
            Button ok = view.findViewById(R.id.ok);

            if (!TextUtils.isEmpty(money)) {
                // money must parse as a double, otherwise Double.valueOf throws. The value is
                // passed to NumberUtil.scaleValue with scale 2.
                investMoney.setText("" + NumberUtil.scaleValue(Double.valueOf(money), 2));
            }
            if (!TextUtils.isEmpty(yearRate)) {
                // The blank check cannot be true here because the empty check already passed; any
                // non-numeric text still throws. A "%" sign is appended after formatting.
                double yearRateVal = TextHelper.isBlank(yearRate) ? 0 : Double.valueOf(yearRate);
                yearRates.setText(NumberUtil.formatTwoDecimals(yearRateVal) + "%");
            }
            // termType 1 means days; every other value means months. For example, term 3 with
            // termType 2 shows "3个月".
            if (termType == 1) {
                investTime.setText(term + "天");
            } else {
                investTime.setText(term + "个月");
            }
            // Only payType values 0 to 3 have labels; any other value leaves the layout's default
            // text.
            switch (payType) {
                case 0:
                    moneyType.setText("按月等额本息还款");
                    break;
                case 1:
                    moneyType.setText("按月付息到期还本");
                    break;
                case 2:
                    moneyType.setText("到期还本付息");
                    break;
                case 3:
                    moneyType.setText("等额本金");
                    break;
            }
            DecimalFormat df = new DecimalFormat();
            // A non-empty couponVolume means a coupon is already applied, so pass an empty string,
            // not null, when there is none. A null value reaches Double.valueOf and throws.
            if (!"".equals(couponVolume)) {
                if ("1".equals(couponType)) {
                    Double v = Double.valueOf(couponVolume);
                    // Cash coupons format as a plain amount with up to two decimals, for example
                    // 5.5 becomes "5.5" followed by the cash-coupon suffix.
                    df.applyPattern("##.##");
                    volumeMoney.setText(df.format(Double.valueOf(couponVolume)) + "元现金券");
                    volumeBuyText.setText("优惠券");
                    ok.setBackgroundResource(R.drawable.bt_youhuijuan);
                    ok.setTextColor(Color.WHITE);
                } else {
                    // The "%" pattern multiplies by 100, so a rate coupon of 0.015 displays as
                    // "1.5%" followed by the rate-coupon suffix.
                    df.applyPattern("##.##%");
                    volumeMoney.setText(df.format(Double.valueOf(couponVolume)) + "加息券");
                    volumeBuyText.setText("优惠券");
                    ok.setBackgroundResource(R.drawable.bt_youhuijuan);
                    ok.setTextColor(Color.WHITE);
                }
            } else {
                // With no coupon applied, an empty or "0" count shows "0 available". Otherwise the
                // count is shown, the choose-coupon button appears, and the confirm button
                // switches to the yellow style.
                if (("".equals(isYouhuiquanNum)) || ("0".equals(isYouhuiquanNum))) {
                    volumeBuyText.setText("优惠券");
                    volumeMoney.setText("0张可用");
                    ok.setBackgroundResource(R.drawable.bt_youhuijuan);
                    ok.setTextColor(Color.WHITE);
                } else {
                    volumeBuyText.setText("可用优惠券（" + isYouhuiquanNum + "）");
                    volumeMoney.setText("本次未使用");
                    youhuiquan.setVisibility(View.VISIBLE);
                    ok.setBackgroundResource(R.drawable.bt_login_yellow);
                    ok.setTextColor(Color.parseColor("#fe6f06"));
                }
            }


            // Applied last, so showCoupon false hides the coupon row and button whatever the
            // branches above set.
            if (!showCoupon) {
                volumeBuyText.setVisibility(View.GONE);
                volumeMoney.setVisibility(View.GONE);
                youhuiquan.setVisibility(View.GONE);
            }
            youhuiquan.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dialog, v);
                }
            });
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
            closeBtn.setOnClickListener(v -> dialog.dismiss());
        }
        return dialog;
    }


    /**
     * Invitation dialog, 280 dp wide. Its body is fixed HTML that starts with non-breaking spaces
     * as an indent and highlights the membership name in an orange font tag. The share image
     * reports onPositiveClick, and the give-up image only dismisses.
     */
    private static AlertDialog createJycordDialog(@NonNull Activity context, final ButtonListener listener) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_jycord, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().setContentView(view);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DisplayUtil.dpToPx(context, 280);
            dialog.getWindow().setAttributes(params);
            TextView iText = view.findViewById(R.id.jycord_text);
            ImageView iMoment = view.findViewById(R.id.invest_share_moment);
            ImageView iCancel = view.findViewById(R.id.invest_share_give_up);
            iText.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                    + "&nbsp;&nbsp;&nbsp;依据您的综合情况，我们荣幸地恭喜您受邀成为示例公司战略级产品"
                    + "<font color='#ff801a'>金云卡的贵宾会员</font>。您无需付费即可陆续享受投、借、"
                    + "付、享各种便捷与贵宾权益，金云在手，终身无忧，投资消费，走遍神州。详情请咨询"
                    + "400-000-0000。"));
            iMoment.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
            iCancel.setOnClickListener(v -> dialog.dismiss());
        }
        return dialog;
    }

    // 首页图片弹窗处理
    private static AlertDialog createHomeDialog(@NonNull Activity context, final String urlImg, final ButtonListener listener) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_home, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().setContentView(view);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DisplayUtil.dpToPx(context, 360);
            dialog.getWindow().setAttributes(params);
            ImageView iniv = view.findViewById(R.id.invest_share_moment);
            TextView itv = view.findViewById(R.id.tv_close);
            if (!"".equalsIgnoreCase(urlImg)) {
                ImageLoader.getInstance().displayImage(urlImg, iniv);
            }
            iniv.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
            itv.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dialog, v);
                }
            });
        }
        return dialog;
    }

    // 风险提示弹窗
    private static AlertDialog createRiskDialog(@NonNull Activity context, final String content, final ButtonListener listener) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_risk_hint, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().setContentView(view);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DisplayUtil.dpToPx(context, 280);
            dialog.getWindow().setAttributes(params);
            CheckBox cb = view.findViewById(R.id.check);
            Button btn = view.findViewById(R.id.but_risk);
            TextView iInfo = view.findViewById(R.id.tv_info);
            iInfo.setText(Html.fromHtml(content));
            btn.setEnabled(false);
            // Keeps the button's enabled state and background in step with the checkbox: checked
            // gives the active drawable, and unchecking disables it again.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        btn.setEnabled(true);
                        btn.setBackgroundResource(R.drawable.btn_risk_hint);
                    } else {
                        btn.setEnabled(false);
                        btn.setBackgroundResource(R.drawable.btn_risk);
                    }
                }
            });
            btn.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            });
        }
        return dialog;
    }


}
