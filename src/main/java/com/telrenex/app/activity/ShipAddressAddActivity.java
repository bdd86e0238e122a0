/*
 * Fills the form from the passed address when editing, and requires name, phone, region and detail
 * to be non-blank before it saves. Whether an address was passed decides between an add and an
 * edit request. Each request is registered through addSubscription. On the main thread the answer
 * hides the loading indicator and either closes the screen with RESULT_OK or shows the server's
 * error message.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddAddressVoReq;
import com.telrenex.app.beans.request.EditJfAddressVoReq;
import com.telrenex.app.beans.response.AddAddressVoResp;
import com.telrenex.app.beans.response.EditJfAddressVoResp;
import com.telrenex.app.beans.response.FindJfAddressVoListResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Adds a shipping address, or edits one when ShipAddressActivity passes "requestCode" "2" with
 * the "address" to edit. After a save the screen closes; the callers (ShipAddressActivity,
 * ExchangeActivity, GoodsInfoActivity) load their address lists again.
 */
public class ShipAddressAddActivity extends BaseMXActivity {

    @ViewInject(R.id.et_address_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_address_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_address_province)
    private EditText provinceEdit;
    @ViewInject(R.id.et_address_detail)
    private EditText addressEdit;
    @ViewInject(R.id.et_address_postal_code)
    private EditText postalCodeEdit;
    @ViewInject(R.id.cb_address_default)
    private CheckBox defaultCheck;

    /**
     * The address being edited; null when a new one is added.
     */
    private FindJfAddressVoListResp.AddressItem editedAddress;

    @Override
    public int setLayoutResId() {
        return R.layout.ship_address_add_activity;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Any other requestCode, or none at all, means adding, even when an address extra is
        // present.
        if (bundle != null && "2".equals(bundle.getString("requestCode"))) {
            editedAddress = (FindJfAddressVoListResp.AddressItem) bundle.getSerializable("address");
        }
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText(editedAddress == null ? "添加地址" : "编辑地址");
        if (editedAddress != null) {
            nameEdit.setText(editedAddress.name);
            phoneEdit.setText(editedAddress.phone);
            provinceEdit.setText(editedAddress.province);
            addressEdit.setText(editedAddress.address);
            postalCodeEdit.setText(editedAddress.postalCode);
            // Only defaultFlag "1" checks the box; any other value, or null, leaves it unchecked.
            defaultCheck.setChecked("1".equals(editedAddress.defaultFlag));
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.bt_save_address)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save_address:
                saveAddress();
                break;
            default:
                break;
        }
    }

    private void saveAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String province = provinceEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String postalCode = postalCodeEdit.getText().toString().trim();
        // The box is sent as "1" or "0", the values that initView reads back when an address is
        // edited.
        String defaultFlag = defaultCheck.isChecked() ? "1" : "0";
        // The postal code may be blank and is then sent as an empty string.
        if (TextHelper.isBlank(name) || TextHelper.isBlank(phone) || TextHelper.isBlank(province) || TextHelper.isBlank(address)) {
            showShortToast("请填写完整的收货信息");
            return;
        }
        // The indicator stays up until the answer or the error callback dismisses it.
        ToastUtils.showLoading(this);
        if (editedAddress == null) {
            AddAddressVoReq req = new AddAddressVoReq();
            req.userId = app.getUserId();
            req.name = name;
            req.phone = phone;
            req.province = province;
            req.address = address;
            req.postalCode = postalCode;
            req.defaultFlag = defaultFlag;
            // Any failure, not only a lost network, shows the no-network toast; the screen stays
            // open with the form filled, so the user can save again.
            addSubscription(ReactiveApiClient.getService()
                    .addJfAddressVo(RequestBuilder.build(req, "jfAddress/addJfAddressVo.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> onAdded(resp), e -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }));
        } else {
            EditJfAddressVoReq req = new EditJfAddressVoReq();
            req.userId = app.getUserId();
            // Appending "" turns the id into its text form, whatever its type.
            req.id = editedAddress.id + "";
            req.name = name;
            req.phone = phone;
            req.province = province;
            req.address = address;
            req.postalCode = postalCode;
            req.defaultFlag = defaultFlag;
            addSubscription(ReactiveApiClient.getService()
                    .editJfAddressVo(RequestBuilder.build(req, "jfAddress/editJfAddressVo.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> onEdited(resp), e -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }));
        }
    }

    private void onAdded(AddAddressVoResp resp) {
        ToastUtils.dismissLoading();
        // Only result "1" counts as success; any other result keeps the screen open with the form
        // as entered.
        if ("1".equals(resp.result)) {
            showShortToast("添加成功");
            setResult(RESULT_OK);
            finish();
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    private void onEdited(EditJfAddressVoResp resp) {
        ToastUtils.dismissLoading();
        if ("1".equals(resp.result)) {
            showShortToast("修改成功");
            setResult(RESULT_OK);
            finish();
        } else {
            showShortToast(resp.errorMsg);
        }
    }
}
