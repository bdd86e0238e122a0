/*
 * Acts as both the add form and the edit form for an emergency contact, chosen by the
 * startActivityCode extra: 1 means edit, and any other value means add. In edit mode the form is
 * filled from a serialized LinkMan and a pay password field is shown. Submitting first checks that
 * password with the server and sends the update only if the check passes. In add mode the contact
 * is sent at once. Both paths validate name, phone and relation first. On success both set result
 * code 1 and finish, and the contact list screen uses that code as its cue to reload.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddRelationShipReq;
import com.telrenex.app.beans.request.UpdateRelationShipReq;
import com.telrenex.app.beans.request.VerifyPayPasswordByUseridReq;
import com.telrenex.app.beans.response.AddRelationShipResp;
import com.telrenex.app.beans.response.FindRelationShipListResp;
import com.telrenex.app.beans.response.UpdateRelationShipResp;
import com.telrenex.app.beans.response.VerifyPayPasswordByUseridResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

//com/telrenex/app/activity/LinkmanAddActivity.java
public class LinkmanAddActivity extends BaseMXActivity {

    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_relation)
    private EditText relationEdit;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_deal_passward)
    private EditText payPasswordEdit;
    @ViewInject(R.id.bt_submit)

    private Button submitButton;

    /**
     * Set only in edit mode. It supplies the relationshipId for the update request.
     */
    private FindRelationShipListResp.Data.LinkMan linkman;
    /**
     * Stays 0 when the activity starts without extras, which selects add mode.
     */
    private int actionCode;
    /**
     * Hold the validated form values between the password check and the update, because
     * submitUpdate reads these fields and not the edit texts.
     */
    private String name, phone, relation, payPassword;

    public int setLayoutResId() {
        return R.layout.linkman_add_activity;
    }

    @Override
    public void initView() {

        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        keyboard.bindEditText(payPasswordEdit, MinXinKeyboard.TYPE.NUM);

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("紧急联系人");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actionCode = bundle.getInt("startActivityCode");
            if (actionCode == 1) {
                // The cast needs a LinkMan under startActivityData. The list screen puts one there
                // when a row is tapped.
                linkman = (FindRelationShipListResp.Data.LinkMan) bundle.getSerializable("startActivityData");
                nameEdit.setText(linkman.name);
                relationEdit.setText(linkman.relation);
                phoneEdit.setText(linkman.mobilePhone);
            }
        }

        // The password field is hidden in add mode because only edits go through the pay password
        // check.
        if (actionCode != 1) {
            payPasswordEdit.setVisibility(View.GONE);
            submitButton.setText("提交");
        }
        else {
            payPasswordEdit.setVisibility(View.VISIBLE);
            submitButton.setText("立即修改");
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick({ R.id.iv_topbar_left, R.id.bt_submit })
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;

            // Edit mode goes through password verification first. Add mode submits directly.
            case R.id.bt_submit: {
                if (actionCode == 1) {
                    verifyPayPassword();
                }
                else {
                    submitAdd();
                }
            }
            break;

            default:
                break;
        }
    }

    private void verifyPayPassword() {

        // The values are copied into fields here because submitUpdate, which runs later from the
        // response callback, sends these stored copies. Edits typed while the check is pending are
        // not sent.
        payPassword = payPasswordEdit.getText().toString();

        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        relation = relationEdit.getText().toString();

        // The checks run in order and stop at the first failure, so only one toast shows. For
        // example, a valid name with a bad phone shows the phone message, and relation and
        // password are never checked.
        if (! BankCardUtils.isValidName(name)) {
            showShortToast("请输入正确格式的名字");
            return;
        }
        else if (! BankCardUtils.isValidMobilePhone(phone)) {
            showShortToast("请输入正确手机号");
            return;
        }
        else if (TextHelper.isBlank(relation)) {
            showShortToast("关系不能为空");
            return;
        }
        else if (TextHelper.isBlank(payPassword)) {
            showShortToast("请输入交易密码");
            return;
        }

        VerifyPayPasswordByUseridReq req = new VerifyPayPasswordByUseridReq();
        req.userId = app.getUserId();
        // The typed password is encrypted with CryptoUtil's default scheme before it goes into the
        // request.
        req.payPassword = CryptoUtil.encryptDefault(payPassword);
        req.isEncode = 2;

        // Both the success callback and the error callback dismiss this loading indicator.
        ToastUtils.showLoading(this);

        // observeOn moves both callbacks to the main thread, because they touch views and show
        // toasts.
        addSubscription(
                ReactiveApiClient.getService()
                        .verifyPayPasswordByUserId(RequestBuilder.build(req, "user/verifyPayPasswordByUserId.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (resp) -> onVerifyPayPasswordResult(resp),
                                (throwable) -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    private void onVerifyPayPasswordResult(VerifyPayPasswordByUseridResp resp) {

        ToastUtils.dismissLoading();

        // A null response or missing data leaves the screen unchanged with no message. Only a
        // result of "1" counts as a correct password.
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.data.result)) {
                submitUpdate();
            }
            else {
                showShortToast("交易密码不正确");
            }
        }
    }

    protected void submitAdd() {
        AddRelationShipReq req = new AddRelationShipReq();
        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        relation = relationEdit.getText().toString();

        // The same validation as the edit path, without the password check. If any check fails,
        // nothing is sent.
        if (! BankCardUtils.isValidName(name))
            showShortToast("请输入正确格式的名字");
        else if (! BankCardUtils.isValidMobilePhone(phone))
            showShortToast("请输入正确手机号");
        else if (TextHelper.isBlank(relation))
            showShortToast("关系不能为空");
        else {
            // Concatenating with an empty string turns the user id into the String that this
            // request field holds.
            req.userId = "" + app.getUserId();
            req.name = name;
            req.mobilePhone = phone;
            req.relation = relation;
            req.type = "1";

            addSubscription(
                    ReactiveApiClient.getService()
                            .addRelationship(RequestBuilder.build(req, "relationship/addRelationship.mxd"))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (resp) -> onAddRelationShipResult(resp),
                                    (throwable) -> {
                                        ToastUtils.dismissLoading();
                                        showNoNetWorkToast();
                                    }
                            )
            );
        }
    }

    private void onAddRelationShipResult(AddRelationShipResp resp) {

        ToastUtils.dismissLoading();

        if (resp.data != null) {
            if ("1".equals(resp.data.result)) {
                showShortToast("添加成功");
                // Result code 1 makes the list screen fetch the contacts again.
                setResult(1, null);
                finish();
            }
            else {
                showShortToast("添加失败");
            }
        }
    }

    protected void submitUpdate() {
        UpdateRelationShipReq req = new UpdateRelationShipReq();
        // The id comes from the LinkMan passed in and names the record that the update replaces.
        req.relationshipId = "" + linkman.relationshipId;
        req.name = name;
        req.mobilePhone = phone;
        req.relation = relation;

        addSubscription(
                ReactiveApiClient.getService()
                        .updateRelationship(RequestBuilder.build(req, "relationship/updateRelationship.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (resp) -> onUpdateRelationShipResult(resp),
                                (throwable) -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    private void onUpdateRelationShipResult(UpdateRelationShipResp resp) {

        ToastUtils.dismissLoading();

        if (resp.data != null) {
            if ("1".equals(resp.data.result)) {
                showShortToast("修改成功");
                // Same result code as the add path, so the list screen reloads after an edit too.
                setResult(1);
                finish();
            }
            else {
                showShortToast("修改失败");
            }
        }
    }

}
