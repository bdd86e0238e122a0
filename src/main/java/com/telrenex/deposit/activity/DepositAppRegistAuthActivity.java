/*
 * Collects a user's real name and ID card number, checks them, and passes them on to
 * DepositOpenUpActivity. A shared text listener keeps the submit button enabled only while both
 * fields hold non-blank text. On load, an account query can fill and lock both fields when the
 * user is already verified. The same query stores the bound card number, which the submit step
 * forwards in its bundle.
 */
package com.telrenex.deposit.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.FindAccountMsgReq;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 实名认证页面
 */
public class DepositAppRegistAuthActivity extends BaseMXActivity {

  @ViewInject(R.id.et_auth_name) public CustomEditText nameInput;
  @ViewInject(R.id.et_auth_idcard) public CustomEditText idCardInput;
  @ViewInject(R.id.tv_auth) private TextView authButton;
  @ViewInject(R.id.top_alart) private TextView topAlertText;

  private boolean isAuthenticated = false;

  @Override public int setLayoutResId() {
    return R.layout.deposit_activity_auth;
  }

  @Override public void initView() {
    setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个人信息")
        .setTitleLeftDrawable(R.drawable.nav_back_white, new OnTitleLeftClickListener() {
          @Override public void onTitleLeftClick() {
            finish();
          }
        });

    // Both inputs share this listener. The Editable argument is never read, so every change
    // recomputes the state from both fields' trimmed text.
    CustomEditText.TextListener btnListener = new CustomEditText.TextListener() {
      @Override public void afterTextChanged(Editable s) {
        String name = nameInput.getText().toString().trim();
        String idcard = idCardInput.getText().toString().trim();

        if (TextHelper.isBlank(name) || TextHelper.isBlank(idcard)) {
          authButton.setEnabled(false);
        } else {
          authButton.setEnabled(true);
        }
      }
    };

    nameInput.addTextListener(btnListener);
    idCardInput.addTextListener(btnListener);

    // Sets the button's starting state before any typing. Passing null works because the body
    // ignores its argument. With both fields empty, the button starts disabled.
    btnListener.afterTextChanged(null);

    // Slides the alert text from 25 dp above its place down to its laid-out position over one
    // second.
    TranslateAnimation tranAnimation =
        new TranslateAnimation(0.0f, 0.0f, -PixelUtils.dipToPixels(this.getResources(), 25.0f), 0.0f);
    tranAnimation.setDuration(1000);
    topAlertText.startAnimation(tranAnimation);
  }

  /**
   * Checks run in order, and the first failure shows a toast and stops, so a bad name hides any ID
   * error. Only when both pass are the trimmed values and bankCardNo sent on.
   */
  @OnClick({ R.id.tv_auth }) @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_auth:
        String name = nameInput.getText().toString().trim();
        String idNumber = idCardInput.getText().toString().trim();

        if (!BankCardUtils.isValidName(name)) {
          showShortToast("请输入正确格式的姓名");
          break;
        }

        if (!BankCardUtils.isValidIdCard(idNumber)) {
          showShortToast("请输入正确的身份证号");
          break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("number", idNumber);
        // This is an empty string unless the account query finished and reported a bound card
        // before this tap.
        bundle.putString("bankcard", bankCardNo);
        startActivity(DepositOpenUpActivity.class, bundle);
        break;
    }
  }

  @Override public void loadData() {
    loadAccountInfo();
  }


  /**
   * Reads the user's account record. A failed request is ignored, which leaves the fields editable
   * and bankCardNo empty.
   */
  public void loadAccountInfo() {
    FindAccountMsgReq req = new FindAccountMsgReq();
    req.userId = app.getUserId();
    addSubscription(ReactiveApiClient.getService()
        .findAccountMsg(RequestBuilder.build(req, "personalInfo/findAccountMsg.mxd"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
          @Override public void call(Object resp) {
            onResult((FindAccountMsgResp) resp);
          }

          public void onResult(FindAccountMsgResp resp) {
            if ("1".equals(resp.result)) { // 返回成功

              // 已实名
              if (resp.data != null && resp.data.personalInfoVo != null) {

                // Appending an empty string turns realNameState into text whatever its type, so a
                // numeric 1 and the string "1" both match.
                if ("1".equals(resp.data.personalInfoVo.realNameState + "")) {
                  // Fills both fields from the server record and disables them, so the verified
                  // identity cannot be edited before submitting.
                  nameInput.setEndDrawable(null);
                  nameInput.setText(resp.data.personalInfoVo.realname);
                  nameInput.setEnabled(false);
                  nameInput.clearFocus();
                  nameInput.setEndDrawable(null);
                  idCardInput.setText(resp.data.personalInfoVo.idCardNo);
                  idCardInput.setEnabled(false);
                  idCardInput.clearFocus();
                }
              }

              //是否已绑卡
              if (resp.data != null && resp.data.personalInfoVo != null) {
                // Only a bound card (state "1") replaces the empty default that onClick forwards.
                if ("1".equals(resp.data.personalInfoVo.bankcardState)) {
                  bankCardNo = resp.data.personalInfoVo.cardNo;
                }
              }
            }
          }
        }, throwable -> {
        }));
  }
  String bankCardNo = "";
}
