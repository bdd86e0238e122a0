/*
 * Lets the user edit a personalized signature passed in through the intent extras and save it to
 * the server. The starting text is kept in oldSignature, so leaving by the back key or the top-bar
 * back icon either finishes at once or asks whether to save. Both the save button and that prompt
 * go through trySave, which submits personalInfo only when the trimmed text is non-empty. A text
 * watcher reverts any multi-character insertion that holds an unsupported char, such as an emoji,
 * and shows how many of 30 chars remain after every change.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.PersonalInfo;
import com.telrenex.app.beans.request.PersonalInfoSettingReq;
import com.telrenex.app.beans.response.PersonalInfoSettingResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 个性签名
 */
public class PersonalizedSignatureActivity extends BaseMXActivity {
    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.tv_limit)
    private TextView tvLimit;
    /**
     * Start index of the changed range captured before each edit; the inserted text is read from
     * start to start + count once the edit lands.
     */
    private int start;

    /**
     * Only personalSign is written here. It is copied from the trimmed input before every save
     * attempt or back check, and the whole object is serialized as JSON when submitting.
     */
    PersonalInfo personalInfo = new PersonalInfo();
    /**
     * Stays "" when the activity starts without extras, so any non-blank input then counts as a
     * change on back.
     */
    private String oldSignature = "";

    @Override
    public int setLayoutResId() {
        return R.layout.activity_personalized_signature;
    }

    @Override
    public void initView() {
        loadSignature();

        // The save action copies the current trimmed text into personalInfo first, because trySave
        // reads it from there and not from the view.
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个性签名").setTitleRightText("保存", () -> {
            personalInfo.personalSign = etContent.getText().toString().trim();
            trySave();
        }).setTitleLeftDrawable(R.drawable.nav_back_white, () -> onBackClk());
        // Added after loadSignature has set the initial text, so that text never passes through
        // the watcher.
        setInputEtLimit();
    }

    /**
     * 返回键监听方法
     */
    private void onBackClk() {
        personalInfo.personalSign = etContent.getText().toString().trim();
        // The comparison ignores case. With oldSignature "Hello" and input "hello", the activity
        // finishes without prompting.
        if (oldSignature.equalsIgnoreCase(personalInfo.personalSign)) {
            finish();
        } else {
            replyDialog();
        }
    }


    /**
     * 返回时询问是否保存修改
     */
    private void replyDialog() {
        DialogUtils.showDialogWithButtons(this, "是否保存本次修改", "放弃", "保存", new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                // Relies on onBackClk having already copied the trimmed input into personalInfo.
                // If that text is empty, trySave only shows a toast and the screen stays open.
                trySave();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                // Runs the listener's default negative handling, then leaves without saving.
                super.onNegativeClick(dialog, v);
                finish();
            }
        });
    }

    /**
     * 修改个性签名提交
     */
    private void trySave() {
        // The check runs on the already-trimmed text, so a signature of only spaces is refused
        // with a toast and no request is sent.
        if (!personalInfo.personalSign.isEmpty()) {
            submitSignature();
        } else {
            showLongToast("您还未输入个性签名哦！");
        }
    }

    /**
     * 获取传递过来的签名
     */
    private void loadSignature() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldSignature = bundle.getString("signature");
            // The cursor is placed after the loaded text. This runs before the watcher exists, so
            // the loaded text is not checked.
            etContent.setText(oldSignature);
            etContent.setSelection(oldSignature.length());
        }
    }

    /**
     * 修改个性签名
     */
    private void submitSignature() {
        PersonalInfoSettingReq request = new PersonalInfoSettingReq();
        request.userId = (app.getUserId());
        // The whole personalInfo is sent as one JSON string field, and RequestBuilder pairs the
        // request with the endpoint path to build the form map.
        request.personalInfo = JSON.toJSONString(personalInfo);
        Map<String, String> jsonStr = RequestBuilder.build(request, "personalInfo/updateAccountMsg.mxd");

        addSubscription(ReactiveApiClient.getService()
                .updateAccountMsg(jsonStr).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onSubmitResult(response);
                }, throwable -> {
                    // On failure the loading indicator is dismissed and the no-network toast
                    // shown, and the screen stays open so the user can retry.
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 提交请求回调
     *
     * @param response PersonalInfoSettingResp
     */
    private void onSubmitResult(PersonalInfoSettingResp response) {
        // A null response returns without a message.
        if (response == null || !"1".equalsIgnoreCase(response.result)) {
            if (response != null) {
                showLongToast(response.errorMsg);
            }
            return;
        }
        // There are two result levels. The outer result "1" means the call was processed, and
        // data.result "1" means the update succeeded. Only then does the activity close. A null
        // data shows nothing.
        if (response.data != null) {
            if ("1".equalsIgnoreCase(response.data.result)) {
                showLongToast(response.data.msg);
                this.finish();
            } else {
                showLongToast(response.data.msg);
            }
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because repeatCount must be 0, holding the back key calls onBackClk only once. Returning
        // true consumes the key, so the system does not close the activity before the
        // unsaved-change check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackClk();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 签名输入框处理
     */
    private void setInputEtLimit() {

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int position, int before, int count) {
                // While ignoreChange is set, this callback belongs to the revert done in
                // onTextChanged, so the earlier snapshot and start index are kept.
                if (!ignoreChange) {
                    start = position;
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int position, int before, int count) {
                if (!ignoreChange) {
                    // Only insertions of two or more chars are examined. An emoji inserted as a
                    // surrogate pair gives count 2, while a single typed char skips the check.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsUnsupported(input.toString())) {
                            // The flag must be set before setText, because setText runs this
                            // watcher again synchronously. That nested onTextChanged sees the
                            // flag, clears it and skips the check, so the revert is not examined
                            // again.
                            ignoreChange = true;
                            etContent.setText(previousText);
                            CharSequence text = etContent.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // After the revert the cursor goes to the end of the restored
                                // text, not to where the insertion was.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every change, including the revert, since it has no flag check. It
                // counts the trimmed length: "abc " gives 30 - 3 = 27, and longer text shows a
                // negative number because nothing here caps the input.
                int len = s.toString().trim().length();
                int num = 30 - len;
                tvLimit.setText(num + "");
            }
        });
    }

    /**
     * Text as it was before the current edit, restored when an insertion is rejected.
     */
    private String previousText;
    /**
     * Set just before the revert's setText and cleared by the nested onTextChanged, so it covers
     * exactly one watcher pass.
     */
    private boolean ignoreChange;

    /**
     * s中包含不支持的文字返回true
     */
    public boolean containsUnsupported(String s) {
        boolean flag = false;
        // Stops at the first unsupported char, so the toast is shown at most once per check.
        for (int i = 0, length = s.length(); i < length; i++) {
            char c = s.charAt(i);
            boolean isSupported = isSupportedChar(c);
            if (!isSupported) {
                ToastUtils.showShortToast(PersonalizedSignatureActivity.this, "暂不支持输入表情");
                flag = true;
                break;
            }
        }

        return flag;
    }

    private boolean isSupportedChar(char c) {
        // Accepts NUL, tab, line feed, carriage return and the ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD. Surrogate halves 0xD800–0xDFFF match none of these, which is what makes
        // emoji, stored as surrogate pairs, count as unsupported.
        return (c == 0x0) || (c == 0x9) || (c == 0xA)
                || (c == 0xD) || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }
}
