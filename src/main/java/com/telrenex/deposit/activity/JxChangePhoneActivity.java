/*
 * Screen for changing the bank-reserved phone. It watches the old-phone and code fields and makes
 * the confirm button clickable only while both hold non-blank text; the clear icon empties the
 * phone field.
 */
package com.telrenex.deposit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

import rx.Observable;

public class JxChangePhoneActivity  extends BaseMXActivity{

    @ViewInject(R.id.et_old_phone)
    private EditText oldPhoneEdit;

    @ViewInject(R.id.et_verification_code)
    private EditText verificationCodeEdit;

    @ViewInject(R.id.ok)
    private Button okButton;

    @ViewInject(R.id.iv_bankcard_del)
    private ImageView clearIcon;

    @Override
    public int setLayoutResId() {
        return R.layout.change_phone;
    }


    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行预留手机号");
        // The combiner also shows the clear icon whenever the phone field has any characters at
        // all, even only spaces, while enabling the button needs non-blank text in both fields.
        addSubscription(Observable.combineLatest(
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(oldPhoneEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(verificationCodeEdit),
                (phone, verify) -> {
                    clearIcon.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
                    return !TextHelper.isBlank(phone)&&
                            !TextHelper.isBlank(verify);
                })
                .subscribe(enabled -> {
                    updateOkButton(enabled);
                }));
    }

    /**
     * Only the background and clickability change; the button's enabled state is never touched.
     */
    private void updateOkButton(Boolean enabled){
        if(enabled){
            okButton.setBackgroundResource(R.drawable.bt_register);
            okButton.setClickable(true);
        }else{
            okButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            okButton.setClickable(false);
        }
    }





    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.iv_bankcard_del,R.id.ok,R.id.get_verification_code})
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_bankcard_del:
                // Clearing the text fires the combined stream, which hides the icon and disables
                // the button.
                oldPhoneEdit.setText("");
                break;
            default:

        }

    }



}
