/*
 * Collects a real name and ID card number, checks them locally, submits them as a real-name
 * authentication request, and routes the user by the server's result code. initView wires
 * text-change streams and focus listeners that keep the clear icons, the mask toggle and the
 * submit button in step with the two fields. onClick sends each tap to clearing, masking or
 * validateAndSubmit. validateAndSubmit records startTime, and submitRealnameAuth builds the
 * request and shows a small overlay dialog. On success, handleAuthResponse uses endTime to keep
 * the in-progress overlay up for at least three seconds, then shows a success layout and moves on
 * to pay-password setup.
 */
package com.telrenex.reactive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.AccountInfoActivity;
import com.telrenex.app.activity.SettingPayPwdActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.consume.beans.response.AddRealnameAuthResp;
import com.telrenex.reactive.beans.request.AuthReq;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AppRegistAuthActivity extends BaseMXActivity {

    private EditText nameInput;
    private EditText idCardInput;
    private ImageView deleteNameIcon;
    private ImageView deleteIdCardIcon;
    private ImageView idCardToggleIcon;
    private TextView authButton;
    /**
     * Created once by showLoadingDialog and reused for both the in-progress and success layouts,
     * so the result branches dismiss this same instance.
     */
    private AlertDialog loadingDialog;
    /**
     * Window of loadingDialog, re-read on every show because the size, transparency and content
     * are set on it each time.
     */
    private Window dialogWindow;
    /**
     * Wall-clock milliseconds at the submit tap; with endTime, the time taken at the response, it
     * decides how long the in-progress overlay must still stay up.
     */
    private long startTime;
    private long endTime;
    /**
     * Toggled on each tap of the eye icon before toggleIdCardVisibility runs, so it already
     * holds the new state when that method reads it.
     */
    private boolean isIdCardShown = false;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public void loadData() {
        // No data to load
    }

    @Override
    public void initView() {
        // Top bar setup
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("实名认证")
                .setTitleRightText("跳过", () -> {
                    // Skipping leaves authentication undone and goes straight to pay-password
                    // setup; finish() removes this screen from the back stack.
                    startActivity(SettingPayPwdActivity.class);
                    finish();
                });
        // The back arrow is hidden and onKeyDown consumes the back key, so leaving this screen
        // depends on the skip text or a result branch.
        iv_topbar_left.setVisibility(View.GONE);

        // Initialize views
        nameInput = (EditText) findViewById(R.id.et_auth_name);
        idCardInput = (EditText) findViewById(R.id.et_auth_idcard);
        deleteNameIcon = (ImageView) findViewById(R.id.iv_delete_name);
        deleteIdCardIcon = (ImageView) findViewById(R.id.iv_delete_idcard);
        idCardToggleIcon = (ImageView) findViewById(R.id.iv_xianyin);
        authButton = (TextView) findViewById(R.id.tv_auth);

        // Real-time input monitoring
        addSubscription(
                RxTextView.textChanges(nameInput).map(charSequence -> {
                    // map is used only for its side effects. RxBinding's textChanges emits the
                    // current text on subscribe, so the icon and button are set before any typing.
                    deleteNameIcon.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                    // Both fields' streams call this, so the button reflects both fields after
                    // either one changes.
                    updateAuthButtonState();
                    return null;
                }).subscribe());

        addSubscription(
                RxTextView.textChanges(idCardInput).map(charSequence -> {
                    deleteIdCardIcon.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                    updateAuthButtonState();
                    return null;
                }).subscribe());

        // Focus rules run alongside the text streams; the last event to fire decides an icon's
        // visibility.
        bindFocusListeners();
        DialogUtils.showOkDefaultDialog(this, getResources().getString(R.string.auth_remind), null);
    }

    /**
     * Bind focus listeners to show/hide delete icons
     */
    private void bindFocusListeners() {
        // The name's clear icon is hidden whenever the field loses focus. On focus it shows only
        // if the text is non-blank.
        nameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                deleteNameIcon.setVisibility(View.GONE);
            } else {
                deleteNameIcon.setVisibility(
                        TextHelper.isBlank(nameInput.getText().toString())
                                ? View.GONE
                                : View.VISIBLE
                );
            }
        });

        // Unlike the name field, the ID card field keeps its eye icon after losing focus when it
        // holds text, so the mask can still be toggled.
        idCardInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                deleteIdCardIcon.setVisibility(View.GONE);
                idCardToggleIcon.setVisibility(
                        TextHelper.isBlank(idCardInput.getText().toString())
                                ? View.GONE
                                : View.VISIBLE
                );
            } else {
                deleteIdCardIcon.setVisibility(
                        TextHelper.isBlank(idCardInput.getText().toString())
                                ? View.GONE
                                : View.VISIBLE
                );
                // While focused, the eye icon is shown even for an empty field.
                idCardToggleIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Toggle ID card visibility
     */
    private void toggleIdCardVisibility() {
        // onClick flips the flag before calling this, so true here means the digits should now be
        // shown plainly and false means they should be masked.
        if (isIdCardShown) {
            idCardToggleIcon.setImageResource(R.drawable.pwd_yin);
            idCardInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            idCardToggleIcon.setImageResource(R.drawable.iv_pwd_noshow);
            idCardInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        idCardInput.setSelection(idCardInput.getText().length());
    }

    /**
     * Button click handler for all interactive elements
     */
    @OnClick({
            R.id.iv_delete_name,
            R.id.iv_delete_idcard,
            R.id.iv_xianyin,
            R.id.tv_auth
    })
    @Override
    public void onClick(View v) {
        // Only the four ids bound in @OnClick reach this switch; the submit tap is accepted only
        // while updateAuthButtonState has left the button clickable.
        switch (v.getId()) {
            case R.id.iv_delete_name:
                nameInput.setText("");
                break;
            case R.id.iv_delete_idcard:
                idCardInput.setText("");
                break;
            case R.id.iv_xianyin:
                isIdCardShown = !isIdCardShown;
                toggleIdCardVisibility();
                break;
            case R.id.tv_auth:
                validateAndSubmit();
                break;
        }
    }

    /**
     * Validate inputs and prepare for submission
     */
    private void validateAndSubmit() {
        // Taken before validation so the overlay's minimum time counts from the tap; if a check
        // fails, the next tap overwrites it.
        startTime = System.currentTimeMillis();
        String realname = nameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();

        // Name format is checked first, so with both fields wrong only the name toast shows.
        if (!BankCardUtils.isValidRealName(realname)) {
            showShortToast("请输入正确格式的姓名");
        } else if (!BankCardUtils.isValidIdCard(idCard)) {
            showShortToast("请输入正确的身份证号");
        } else {
            submitRealnameAuth(realname, idCard);
        }
    }

    /**
     * Submit real-name authentication to server
     */
    private void submitRealnameAuth(final String realname, final String idCard) {
        // The overlay appears before the request is built so it covers the whole network wait.
        showLoadingDialog(R.layout.authentication_ing);
        JSONObject jsonObject = new JSONObject();

        // Each field becomes a map of a form key, a Chinese label and the value; the three maps
        // nest in one object that is sent as the otherInfo JSON string.
        Map<String, String> nameMap = new HashMap<>();
        nameMap.put("name", "inName");
        nameMap.put("chinese", "姓名");
        nameMap.put("value", realname);

        Map<String, String> idCardMap = new HashMap<>();
        idCardMap.put("name", "inId");
        idCardMap.put("chinese", "证件号");
        idCardMap.put("value", idCard);

        Map<String, String> validMap = new HashMap<>();
        validMap.put("name", "valid");
        validMap.put("chinese", "有效期");
        // Validity is not asked of the user; the same far-future date is sent on every request.
        validMap.put("value", "2099-12-31");

        try {
            jsonObject.put("realName", nameMap);
            jsonObject.put("idCard", idCardMap);
            jsonObject.put("valid", validMap);
        } catch (JSONException e) {
            AppLog.logException("", e);
        }

        AuthReq req = new AuthReq();
        // Integer.valueOf needs the stored user id to be a decimal string; anything else throws
        // NumberFormatException before the request is sent.
        req.userId = Integer.valueOf(app.getUserId());
        req.realname = realname;
        req.idCard = idCard;
        req.otherInfo = jsonObject.toJSONString();
        req.clientType = 4;
        req.promation = AppContext.getInstance().getAppCode();
        req.source = 2;

        // observeOn moves both callbacks to the main thread, since they touch the dialog and
        // views.
        addSubscription(
                ReactiveApiClient.getService()
                        .addRealnameAuthConsume(RequestBuilder.build(req, "auth/app/addRealnameAuth.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleAuthResponse,
                                error -> {
                                    // A failed request removes the overlay and keeps the user here
                                    // with the fields intact so they can retry.
                                    loadingDialog.dismiss();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    /**
     * Handle authentication response
     */
    private void handleAuthResponse(AddRealnameAuthResp resp) {
        // Taken as soon as the response arrives so the network time counts toward the three-second
        // minimum.
        endTime = System.currentTimeMillis();

        // When data is absent the outcome comes from the outer errorMsg instead of a result code.
        if (resp.data != null) {
            switch (resp.data.result) {
                case "1": // Success
                    // The delay tops the overlay up to three seconds: a response after 1200 ms
                    // waits 3000 − 1200 = 1800 ms, and one after 3500 ms waits 0.
                    addSubscription(
                            Observable.timer(
                                    ((endTime - startTime) > 3000) ? 0 : 3000 - (endTime - startTime),
                                    TimeUnit.MILLISECONDS
                            ).observeOn(AndroidSchedulers.mainThread())
                                    .map(aLong -> {
                                        // Reshowing the same dialog swaps its content to the
                                        // success layout without closing it.
                                        showLoadingDialog(R.layout.authentication_successful);
                                        // The success layout stays for 1500 ms before the screen
                                        // moves on, so the user sees the confirmation.
                                        addSubscription(
                                                Observable.timer(1500, TimeUnit.MILLISECONDS)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .map(aLong1 -> {
                                                            // The dialog is dismissed before finish() so it is
                                                            // not left attached to a finishing activity.
                                                            loadingDialog.dismiss();
                                                            startActivity(SettingPayPwdActivity.class);
                                                            finish();
                                                            return null;
                                                        })
                                                        .subscribe()
                                        );
                                        return null;
                                    })
                                    .subscribe()
                    );
                    break;

                case "2":
                    break;

                case "3": // Limit exceeded (3 attempts)
                    // The overlay is removed first so the limit dialog is not covered.
                    loadingDialog.dismiss();
                    DialogUtils.showDialogWithButtons(
                            this,
                            "您已实名认证超过3次\n请联系客服：400 555 0100\n(工作日9:10-18:00)",
                            "取消",
                            "立即呼叫",
                            new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View clickView) {
                                    // The analytics event is recorded before the call intent
                                    // starts.
                                    AnalyticsTracker.onEvent(AppRegistAuthActivity.this, "ts_01_01_01_01");
                                    Intent intent = new Intent();
                                    // ACTION_CALL needs the CALL_PHONE permission; without it
                                    // ACTION_DIAL opens the dialer with the number filled in.
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:400-555-0100"));
                                    try {
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        intent.setAction(Intent.ACTION_DIAL);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View clickView) {
                                    // Cancelling sends the user to account info and closes this
                                    // screen instead of returning to the form.
                                    startActivity(AccountInfoActivity.class);
                                    finish();
                                }
                            }
                    );
                    break;

                default: // Error
                    loadingDialog.dismiss();
                    // For any other result code the server's own message is shown in a dialog.
                    DialogUtils.showOkDefaultDialog(context, resp.data.msg, null);
                    break;
            }
        } else {
            loadingDialog.dismiss();
            // With no data object, the top-level errorMsg is shown in a long toast.
            showLongToast(resp.errorMsg);
        }
    }

    /**
     * Update button state based on whether both inputs are filled
     */
    private void updateAuthButtonState() {
        // Trimming means fields with only spaces still count as empty and keep the button
        // disabled.
        if (TextHelper.isBlank(nameInput.getText().toString().trim()) ||
                TextHelper.isBlank(idCardInput.getText().toString().trim())) {
            authButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            // The button is made non-clickable as well as greyed, so taps never reach
            // validateAndSubmit while it is disabled.
            authButton.setClickable(false);
        } else {
            authButton.setBackgroundResource(R.drawable.bt_register);
            authButton.setClickable(true);
        }
    }

    /**
     * Show loading dialog with custom layout
     */
    private void showLoadingDialog(int layoutResId) {
        // The dialog is created lazily on first use and then kept, so later calls only restyle and
        // refill it.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).create();
        }

        // show() comes first because AlertDialog builds its own content on first show; setting the
        // window's content afterwards replaces it with the given layout.
        loadingDialog.show();
        dialogWindow = loadingDialog.getWindow();
        // The window is fixed at 123 by 86 dp, converted to pixels for the current screen.
        dialogWindow.setLayout(
                ScreenUtils.dpToPx(this, 123),
                ScreenUtils.dpToPx(this, 86)
        );

        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // No dimming behind the dialog, and the dialog itself drawn at 70% opacity.
        attributes.dimAmount = 0f;
        attributes.alpha = 0.7f;
        dialogWindow.setAttributes(attributes);

        View loadingView = View.inflate(this, layoutResId, null);
        dialogWindow.setContentView(loadingView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true; other keys fall through to the default handling
        // through the short-circuit.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
