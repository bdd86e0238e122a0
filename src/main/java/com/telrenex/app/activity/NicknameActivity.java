/*
 * Edits the user's nickname. The current name arrives in the "nickname" extra, the field rejects
 * multi-character insertions that contain unsupported characters, and the new name is sent to the
 * server. Save in the top bar and the save choice in the back dialog both reach saveNickname, and
 * both callers first copy the trimmed field text into personalInfo.nickName, which saveNickname
 * and updateNickname read. Back from the top bar or the hardware key goes through handleBackPress,
 * which leaves at once when nothing changed and otherwise asks whether to save.
 */
package com.telrenex.app.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.PersonalInfo;
import com.telrenex.app.beans.request.PersonalInfoSettingReq;
import com.telrenex.app.beans.response.PersonalInfoSettingResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.ClearEditText;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description 用户昵称修改页面
 */

public class NicknameActivity extends BaseMXActivity {

    /**
     * nickName is the only field this screen sets before the object is serialised as JSON into the
     * request.
     */
    PersonalInfo personalInfo = new PersonalInfo();//接后台数据

    @ViewInject(R.id.et_nickname)
    private ClearEditText nicknameEditText;//昵称

    private String originalNickname = "";//原始昵称
    /**
     * Text and cursor position captured just before each user edit; they are used to roll the
     * field back when an insertion is rejected.
     */
    private String previousText;
    /**
     * Set while the watcher itself rewrites the field, so the change caused by setText is not
     * checked again; onTextChanged clears it on that pass.
     */
    private boolean ignoreTextChange;
    private int selectionEnd;
    @Override
    public void initView() {

        // Runs before addNicknameWatcher, so filling in the original name is not screened.
        readNicknameExtra();

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("昵称")
                .setTitleRightText("保存", new BaseMXActivity.OnTitleRightClickListener() {
                    @Override
                    public void onTitleRightClick() {

                        personalInfo.nickName = nicknameEditText.getText().toString().trim();
                        saveNickname();
                    }
                })
        .setTitleLeftDrawable(R.drawable.nav_back_white, new BaseMXActivity.OnTitleLeftClickListener() {
            @Override
            public void onTitleLeftClick() {
                handleBackPress();
            }
        });

        //绑定右边清除图标背景
        nicknameEditText.setCompoundDrawablesRight(getResources().getDrawable(R.drawable.close_btn));
        //添加TextWatcher监听输入框内容长度变化
        addNicknameWatcher();
    }

    /**
     * 点击返回键
     */
    private void handleBackPress() {

        personalInfo.nickName = nicknameEditText.getText().toString().trim();//修改后的昵称
        // Compared without regard to case, so changing only letter case, such as "Tom" to "tom",
        // closes the screen without prompting or saving.
        if (originalNickname.equalsIgnoreCase(personalInfo.nickName)){
            finish();
        }else {
            showSaveDialog();
        }
    }

    /**
     * 弹出选择框
     */
    private void showSaveDialog() {
        DialogUtils.showDialogWithButtons(this, "是否保存本次修改?", "放弃", "保存", new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                saveNickname();
            }
            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                super.onNegativeClick(dialog, v);
                finish();
            }
        });
    }

    /**
     * 保存
     */
    private void saveNickname() {
        // The text is already trimmed, so an entry of only spaces counts as empty and no request
        // is sent.
        if (!personalInfo.nickName.isEmpty()){
            updateNickname();
        }else {
            showLongToast("您还未输入昵称哦！");
        }
    }

    /**
     * 获取原始昵称
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void readNicknameExtra() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("nickname")){
            originalNickname = bundle.getString("nickname");
            nicknameEditText.setText(originalNickname);
            nicknameEditText.setSelection(originalNickname.length());
        }
    }

    /**
     * 修改昵称
     */
    private void updateNickname() {

        PersonalInfoSettingReq req = new PersonalInfoSettingReq();
        req.userId = app.getUserId();
        req.personalInfo = JSON.toJSONString(personalInfo);
        addSubscription(ReactiveApiClient.getService().updateAccountMsg(RequestBuilder.build(req, "personalInfo/updateAccountMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleUpdateResponse(resp),
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * 处理修改昵称接口返回
     */
    private void handleUpdateResponse(PersonalInfoSettingResp resp) {

        // Two levels of result: the outer result says the request was handled, and data.result
        // says whether the update itself succeeded. Only the inner success closes the screen, and
        // a null data shows nothing.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {//接口请求成功
                if ("1".equalsIgnoreCase(resp.data.result)) {
                    showLongToast(resp.data.msg);
                    finish();
                } else {
                    showLongToast(resp.data.msg);
                }
            }
        } else if (resp != null) {
            showLongToast(resp.errorMsg);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_nickname;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Only the first press is handled here; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 执行返回操作
            handleBackPress();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    private void addNicknameWatcher() {
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //如果是editText自己修改文本内容了，不需要再做处理
                if (!ignoreTextChange) {
                    //保存上一次的输入位置
                    selectionEnd = nicknameEditText.getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bound check below keeps subSequence from running past the end when the saved
                // cursor plus count exceeds the text length.
                if (!ignoreTextChange) {
                    //连续输入2个字符以上才判断是否有emoji输入
                    if (count >= 2) {
                        //一次性输入了连续2个字符以上才会走到这个判断
                        if(s.length()>=selectionEnd+count){
                            //取出一次性输入的连续字符
                            CharSequence inputContent = s.subSequence(selectionEnd, selectionEnd+count);
                            // Example: one emoji above 0xFFFF arrives as two chars, so count is 2,
                            // starting at the cursor saved in beforeTextChanged. The slice from
                            // selectionEnd to selectionEnd+count is exactly that insertion.
                            if (containsUnsupportedEmoji(inputContent.toString())) {
                                //找到emoji，重设文本内容
                                ignoreTextChange = true;
                                // setText fires the watcher again. With the flag set,
                                // beforeTextChanged skips its capture and onTextChanged resets the
                                // flag, so normal checking resumes on the next edit.
                                nicknameEditText.setText(previousText);
                                CharSequence text = nicknameEditText.getText();
                                //光标重新定位到文本最后位置
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    ignoreTextChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 判断输入内容中是否包含emoji表情
     */
    public boolean containsUnsupportedEmoji(String source) {
        // Stops at the first unsupported char, so the toast shows once per rejected insertion.
        boolean containsEmoji = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isSupportedChar(codePoint)) {
                containsEmoji = true;
                ToastUtils.showShortToast(NicknameActivity.this, "暂不支持输入表情");
                break;
            }
        }
        return containsEmoji;
    }

    private boolean isSupportedChar(char code) {
        // A char passes only inside the listed values and ranges. Chars from 0xD800 to 0xDFFF, the
        // halves of a surrogate pair used for characters above 0xFFFF, fail every test, and that
        // is how emoji from those planes are caught. Control chars such as 0x1 to 0x8 also fail.
        return (code == 0x0) ||
                (code == 0x9) ||
                (code == 0xA) ||
                (code == 0xD) ||
                ((code >= 0x20) && (code <= 0xD7FF)) ||
                ((code >= 0xE000) && (code <= 0xFFFD)) ||
                ((code >= 0x10000) && (code <= 0x10FFFF));
    }
}
