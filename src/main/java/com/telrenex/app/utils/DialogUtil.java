/*
 * Builds and shows the app's dialogs: two-button confirm dialogs, a one-button notice, a
 * caller-supplied layout, a bottom-anchored panel and a cascading item picker. Most confirm
 * dialogs go through createDialog, which inflates a shared two-button layout, fixes the window
 * width, fills in the texts and wires both buttons to dismiss the dialog and then report to a
 * DialogCallback. The service-call, refresh and real-name prompts are thin wrappers that supply
 * texts and callbacks. showCustomDialog and createDialog store each dialog they build in one
 * static field, replacing the previous one. showItemPicker turns an ItemBean tree into the three
 * parallel lists the picker window takes, and showPickerDialog adapts that picker to
 * PickerDialog's listener.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.mobile.base.util.DensityUtil;
import com.telrenex.R;
import com.telrenex.app.activity.RealNameAuthActivity;

import info.enjoycode.itempicker.ItemBean;
import info.enjoycode.itempicker.ItemPickerWindow;
import info.enjoycode.itempicker.PickerDialog;

import java.util.ArrayList;

public class DialogUtil {

    /**
     * Holds the dialog most recently built by showCustomDialog or createDialog. The button
     * handlers in createDialog keep the dialog they were built with, so they dismiss and report
     * that dialog.
     */
    static AlertDialog currentDialog;

    /**
     * createDialog reads only the first value passed in its varargs: OK hides the left button and
     * its divider, while Cancel_OK or no value at all keeps both buttons.
     */
    public enum ButtonMode {
        Cancel_OK, OK
    }

    /**
     * Inflates the caller's layout and passes it to onViewReady before the dialog is shown, so
     * views can be bound first; onShown runs after show() but before the view becomes the window
     * content. A null listener skips both calls.
     */
    public static AlertDialog showCustomDialog(@NonNull Activity activity, int resid, boolean cancelable, final DialogShowListener listener) {
        currentDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, resid, null);
        if (listener != null)
            listener.onViewReady(currentDialog, view);
        currentDialog.show();
        if (listener != null)
            listener.onShown(currentDialog);

        // AlertDialog installs its own layout when it is first shown, so the custom view is put on
        // the window only after show().
        currentDialog.getWindow().setContentView(view);
        // Only touches outside the dialog are controlled here; setCancelable is not called, so the
        // back key still cancels the dialog.
        currentDialog.setCanceledOnTouchOutside(cancelable);
        return currentDialog;
    }

    /**
     * Fixes the left and right labels to cancel and confirm, with the message as plain text.
     */
    public static AlertDialog showTwoButtonDialog(@NonNull Activity activity, String title, String info, boolean cancelable, DialogCallback callback, ButtonMode... buttonModes) {
        return createDialog(activity, title, info, "取消", "确定", cancelable, false, callback, buttonModes);
    }

    /**
     * Uses the one-button notice layout and does not update currentDialog; buttonModes is accepted
     * but never read. The message is always parsed as HTML and linkified. An empty title leaves
     * the layout's own title text.
     */
    public static AlertDialog showNoticeDialog(@NonNull Activity activity, String title, final String info, boolean cancelable, final DialogCallback callback, DialogUtil.ButtonMode... buttonModes) {

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
       final  View v = View.inflate(activity, R.layout.notice_dialog_layout, null);

        dialog.show();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setContentView(v);
        TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvInfo.setText(Html.fromHtml(info));
        tvInfo.setAutoLinkMask(Linkify.ALL);
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());

        Button btn = (Button) v.findViewById(R.id.btn);

        // Unlike touch-outside, this flag also decides whether the back key can close the notice.
        dialog.setCancelable(cancelable);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. Here onConfirm receives the
                // whole inflated layout, whereas createDialog passes the clicked button.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(dialog, v);
                }
            }
        });

        return dialog;
    }

    /**
     * A null or empty left or right label keeps the text that the layout defines for that button.
     */
    public static AlertDialog showDialog(@NonNull Activity activity, String title, String info, String left, String right, boolean cancelable, DialogCallback callback, ButtonMode... buttonModes) {
        return createDialog(activity, title, info, left, right, cancelable, false, callback, buttonModes);
    }

    /**
     * The left label is null, so that button keeps its layout text. Each button logs its own
     * analytics event, and when finishHostAfterClicked is set both buttons finish the host
     * activity.
     */
    public static AlertDialog showServiceCallDialog(@NonNull final Activity activity, final boolean finishHostAfterClicked) {
        return showDialog(activity, "", "您已实名认证超过3次\n请联系客服：400 000 0000\n(工作日9:10-18:00)", null, "立即呼叫", false, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, View v) {
                AnalyticsTracker.onEvent(activity, "ts_01_01_01_01");
                String tel = "400-000-0000";
                Intent intent = new Intent();
                // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it
                // ACTION_DIAL opens the dialer.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                try {
                    activity.startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    activity.startActivity(intent);
                }
                // This is reached only after one of the two startActivity calls returns, so the
                // host closes after the call or dial screen has been launched.
                if (finishHostAfterClicked) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel(Dialog dialog, View v) {
                super.onCancel(dialog, v);
                AnalyticsTracker.onEvent(activity, "ts_01_02_01_01");
                if (finishHostAfterClicked) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Shared builder for showTwoButtonDialog and showDialog. Both pass linkable as false, so the
     * message is always set as plain text. The dialog is stored in currentDialog before any check,
     * so even an unshown dialog replaces the previous one.
     */
    private static AlertDialog createDialog(@NonNull final Activity activity, String title, String info, String left, String right, boolean cancelable, boolean linkable, final DialogCallback callback, ButtonMode... buttonModes) {
        currentDialog = new AlertDialog.Builder(activity).create();
        final View v = View.inflate(activity, R.layout.dialog_layout, null);
        currentDialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is shown, and width, texts and click handlers are applied, only while the
        // activity is not finishing. Otherwise the returned dialog is not shown and has no handlers.
        if (!activity.isFinishing()) {
            currentDialog.show();
            currentDialog.getWindow().setContentView(v);
            // Window attributes are read after show() and setContentView, then the width is set to
            // DensityUtil.dp2px(activity, 280) and written back.
            WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
            params.width = DensityUtil.dp2px(activity, 280);
            currentDialog.getWindow().setAttributes(params);


            TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
            View line = v.findViewById(R.id.line_between_buttons);
            Button btnLeft = (Button) v.findViewById(R.id.bt_left);
            Button btnRight = (Button) v.findViewById(R.id.bt_right);

            if (!TextUtils.isEmpty(title)) {
            }

            if (!TextUtils.isEmpty(info)) {
                if (linkable) {
                    tvInfo.setText(Html.fromHtml(info));
                    tvInfo.setAutoLinkMask(Linkify.ALL);
                    tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
                    tvInfo.setGravity(Gravity.START);
                } else {
                    tvInfo.setText(info);
                }
            }

            if (!TextUtils.isEmpty(left)) {
                btnLeft.setText(left);
            }

            if (!TextUtils.isEmpty(right)) {
                btnRight.setText(right);
            }

            final AlertDialog dialog = currentDialog;
            // Left is the cancel action and right the confirm action; each handler dismisses first
            // and then passes the clicked button to the callback.
            btnLeft.setOnClickListener(view -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(dialog, view);
                }
            });

            btnRight.setOnClickListener(view -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(dialog, view);
                }
            });
            // For example, (OK) or (OK, Cancel_OK) hides the left button, but (Cancel_OK, OK)
            // keeps both buttons, because only index 0 is checked.
            if (buttonModes.length > 0 && buttonModes[0] == ButtonMode.OK) {
                btnLeft.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        return currentDialog;
    }

    /**
     * listener must be non-null, since confirming calls it directly; cancelling only dismisses the
     * dialog. setCancelable(false) after creation also blocks the back key, and touch-outside is
     * already off.
     */
    public static AlertDialog showRefreshDialog(Activity activity, final RefreshListener listener) {
        AlertDialog dialog = showDialog(activity, "", "您的还款总额显示有误，请刷新！", "取消", "刷新", false, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, View v) {
                listener.onRefresh();
            }

            @Override
            public void onCancel(Dialog dialog, View v) {
                super.onCancel(dialog, v);
            }
        });
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Confirming opens the first class in gotoActivities, or RealNameAuthActivity when none is
     * given; any extra classes are ignored. With closeAfterClick set, both buttons finish the
     * host, and confirming finishes it after starting the new screen.
     */
    @SuppressWarnings("unchecked")
    public static AlertDialog showRealNameAuthDialog(@NonNull final Activity activity, final boolean closeAfterClick, final Class<? extends Activity>... gotoActivities) {
        AlertDialog dialog = showDialog(activity, "", activity.getResources().getString(R.string.real_name_dialog_info), "取消", "立即认证", false, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, View v) {
                Intent intent;
                if (gotoActivities.length > 0) {
                    intent = new Intent(activity, gotoActivities[0]);
                } else {
                    intent = new Intent(activity, RealNameAuthActivity.class);
                }
                activity.startActivity(intent);
                if (closeAfterClick) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel(Dialog dialog, View v) {
                super.onCancel(dialog, v);
                if (closeAfterClick) {
                    activity.finish();
                }
            }
        });
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Produces parallel lists: options1Items[i] is top-level name i, options2Items[i] holds the
     * names of that item's children, and options3Items[i][j] holds the names under child j. For
     * each level the default index is the last position whose name equals defaultValues at that
     * level. Levels two and three are scanned under every parent, so the last match anywhere wins.
     * For example, if "x" is child 0 of A and child 2 of B, the second default becomes 2. A null
     * bean shows an empty picker with selection 0, 0, 0.
     */
    public static void showItemPicker(@NonNull Activity activity, ItemBean bean, View view, boolean showArea, ItemPickerWindow.OnItemSelectListener callback, String... defaultValues) {
        ItemPickerWindow picker = new ItemPickerWindow(activity);
        ArrayList<String> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        int defaultOption1 = 0;
        int defaultOption2 = 0;
        int defaultOption3 = 0;
        if (bean != null) {
            boolean hasLevel2 = false;
            boolean hasLevel3 = false;
            for (int i = 0; i < bean.items.size(); i++) {
                ItemBean item = bean.items.get(i);
                if (item.itemName.equals(getSafeString(defaultValues, 0))) {
                    defaultOption1 = i;
                }
                ArrayList<String> tempItems2 = new ArrayList<>();
                ArrayList<ArrayList<String>> tempItems3 = new ArrayList<>();
                for (int ii = 0; ii < item.items.size(); ii++) {
                    ItemBean item2 = item.items.get(ii);
                    if (item2.itemName.equals(getSafeString(defaultValues, 1))) {
                        defaultOption2 = ii;
                    }
                    tempItems2.add(item2.itemName);
                    ArrayList<String> tempItems = new ArrayList<>();
                    for (int iii = 0; iii < item2.items.size(); iii++) {
                        ItemBean item3 = item2.items.get(iii);
                        if (item3.itemName.equals(getSafeString(defaultValues, 2))) {
                            defaultOption3 = iii;
                        }
                        tempItems.add(item3.itemName);
                    }
                    // Items without children add an empty inner list, so outer indexes line up
                    // with their parents.
                    if (tempItems.size() > 0)
                        hasLevel3 = true;
                    tempItems3.add(tempItems);
                }
                options1Items.add(item.itemName);
                if (tempItems2.size() > 0)
                    hasLevel2 = true;
                options2Items.add(tempItems2);
                options3Items.add(tempItems3);
            }
            // When no top-level item has children, the whole level-two list is emptied rather than
            // left as a list of empty lists; level three is handled the same way.
            if (!hasLevel2)
                options2Items.clear();
            if (!hasLevel3)
                options3Items.clear();
        }
        // Items are set before the selection so the default indexes refer to loaded lists; the
        // listener is attached after the window is already shown.
        picker.setItems(options1Items, options2Items, options3Items, showArea);
        picker.setSelectedOptions(defaultOption1, defaultOption2, defaultOption3);
        picker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        picker.setOnItemSelectListener(callback);
    }

    /**
     * showItemPicker for callers that listen with the picker dialog's OnPickListener.
     */
    public static void showPickerDialog(@NonNull Activity activity, ItemBean bean, View view, boolean showArea, final PickerDialog.OnPickListener callback, String... defaultValues) {
        showItemPicker(activity, bean, view, showArea, new ItemPickerWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index1, int index2, int index3) {
                callback.onPicked(index1, index2, index3);
            }

            @Override
            public void onItemTextSelect(String value1, String value2, String value3) {
                callback.onPickedText(value1, value2, value3);
            }
        }, defaultValues);
    }

    /**
     * Returns "" for a null array or an index out of range, so a short or missing defaultValues
     * never throws. A null element is returned as null, and equals(null) is then false.
     */
    private static String getSafeString(String[] strings, int index) {
        if (strings == null || index < 0 || index >= strings.length)
            return "";
        else
            return strings[index];
    }

    /**
     * callback must be non-null; it gets the dialog and inflated view before show() to bind them.
     * requestWindowFeature has to come before setContentView, or the platform throws. The back key
     * cannot close the panel. The window sits at the bottom-left, offset dp2px(15) from the left
     * and dp2px(20) from the bottom. Its width is the display width minus dp2px(30), leaving equal
     * side margins: if dp2px(30) is 90 on a 1080-pixel display, the width is 990. The height is
     * dp2px(168).
     */
    public static void showBottomDialog(Activity activity, final BottomDialogListener callback) {
        Dialog dialog;
        dialog = new Dialog(activity,R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_dialog_layout, null);
        dialog.setContentView(view);
        callback.onViewCreated(dialog,view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        params.x = DensityUtil.dp2px(activity, 15);
        params.y = DensityUtil.dp2px(activity, 20);
        params.width = d.getWidth() - DensityUtil.dp2px(activity, 30);
        params.height = DensityUtil.dp2px(activity, 168);
        window.setAttributes(params);
        dialog.show();
    }

    public interface DialogViewListener {
        void onViewReady(AlertDialog dialog, View v);
    }

    /**
     * showCustomDialog calls onViewReady before the dialog is shown and onShown right after
     * show().
     */
    public interface DialogShowListener extends DialogViewListener {
        void onShown(AlertDialog dialog);
    }

    public interface RefreshListener {
        void onRefresh();
    }
    public interface BottomDialogListener {
        void onViewCreated(Dialog dialog,View v);
    }

    /**
     * onConfirm must be implemented; onCancel does nothing unless it is overridden. createDialog
     * passes the clicked button as v, and showNoticeDialog passes the whole layout.
     */
    public static abstract class DialogCallback {
        public abstract void onConfirm(Dialog dialog, View v);

        public void onCancel(Dialog dialog, View v) {
        }
    }
}
