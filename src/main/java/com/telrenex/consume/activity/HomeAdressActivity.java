/*
 * Edits the borrower's residence: a province, city and county triple from an address picker, plus
 * a typed street address. loadData fetches the saved address only when the caller's
 * "address_completed" extra is true; otherwise the form starts empty. Loaded and picked values
 * both land in the single addressInfo object, which submitHomeAddress completes with the typed
 * detail and the user id, checks, serialises to JSON and posts. The screen closes only after the
 * server confirms the save; any other answer leaves it open with the input kept.
 */
package com.telrenex.consume.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.GetHomeAddressReq;
import com.telrenex.consume.beans.request.UpdateHomeAddressInfo;
import com.telrenex.consume.beans.request.UpdateHomeAddressReq;
import com.telrenex.consume.beans.response.GetHomeAddressResp;
import com.telrenex.consume.beans.response.UpdateHomeAddressResp;
import com.telrenex.consume.utils.CodePicker;

import cz.msebera.android.httpclient.Header;

/**
 * 居住地址 of the basic-info hub (BasicUserDataActivity): province, city, county and street
 * address where the borrower lives. The saved address is loaded from ln/basicInfo/getResidenceInfo
 * and saved through ln/basicInfo/updateStatusOfresidenceInfo; the hub passes whether it is filled
 * in as the "address_completed" extra.
 */
public class HomeAdressActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_home_address_area)
    private TextView areaText;
    @ViewInject(R.id.et_home_address_detail)
    private EditText detailEdit;

    /**
     * Shared by the load, the picker and the submit. It holds the codes the server needs and the
     * names used for the label and for picker preselection.
     */
    private UpdateHomeAddressInfo addressInfo = new UpdateHomeAddressInfo();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_home_adress;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("居住地址");
    }

    @Override
    public void loadData() {
        // A missing extra reads as false, so nothing is fetched and the form starts blank.
        if (getIntent().getBooleanExtra("address_completed", false)) {
            loadHomeAddress();
        }
    }

    /**
     * 获取居住地址
     */
    private void loadHomeAddress() {
        GetHomeAddressReq req = new GetHomeAddressReq();
        req.userId = app.getUserId();
        // Every callback path dismisses this dialog.
        ToastUtils.showLoading(this);
        LoanService.getInstance().getHomeAddress(req, new JsonResponseHandler<GetHomeAddressResp>(GetHomeAddressResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetHomeAddressResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // If data.result is not "1" or no record came back, the form is left as it is
                    // and no toast is shown.
                    if ("1".equals(resp.data.result) && resp.data.lnResidenceInfo != null) {
                        GetHomeAddressResp.Data.HomeAdressInfo info = resp.data.lnResidenceInfo;
                        // Codes are copied as well as names, so a loaded address can be sent back
                        // without reopening the picker.
                        addressInfo.residenceProvinceCode = info.residenceProvinceCode;
                        addressInfo.residenceProvinceName = info.residenceProvinceName;
                        addressInfo.residenceCityCode = info.residenceCityCode;
                        addressInfo.residenceCityName = info.residenceCityName;
                        addressInfo.residenceCountyCode = info.residenceCountyCode;
                        addressInfo.residenceCountyName = info.residenceCountyName;
                        // The label is set only when a province name came back; it shows the three
                        // names joined by single spaces.
                        if (!TextHelper.isBlank(info.residenceProvinceName)) {
                            areaText.setText(info.residenceProvinceName + " " + info.residenceCityName + " "
                                    + info.residenceCountyName);
                        }
                        // The detail is not copied into addressInfo here. Submit reads it from the
                        // field, so edits made after loading are what gets sent.
                        detailEdit.setText(info.residenceDetailedAddress);
                    }
                } else {
                    // The outer result failed, so the server's errorMsg is shown instead.
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick({R.id.rl_home_address_area, R.id.btn_home_address_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_address_area:
                // The current names are passed for preselection; after a load they are the
                // server's values.
                CodePicker.pickAddress(this, v, addressInfo.residenceProvinceName, addressInfo.residenceCityName,
                        addressInfo.residenceCountyName, new CodePicker.OnAddressPickedListener() {
                            @Override
                            public void onAddressPicked(String provinceCode, String provinceName, String cityCode,
                                                        String cityName, String countyCode, String countyName) {
                                // All six values are replaced together, so codes and names always
                                // describe the same pick.
                                addressInfo.residenceProvinceCode = provinceCode;
                                addressInfo.residenceProvinceName = provinceName;
                                addressInfo.residenceCityCode = cityCode;
                                addressInfo.residenceCityName = cityName;
                                addressInfo.residenceCountyCode = countyCode;
                                addressInfo.residenceCountyName = countyName;
                                areaText.setText(provinceName + " " + cityName + " " + countyName);
                            }
                        });
                break;
            case R.id.btn_home_address_submit:
                // Called before validation, so it runs even when the submit stops at a missing
                // field.
                notePointUmeng("tx_05_01_02_1");
                submitHomeAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 提交居住地址
     */
    private void submitHomeAddress() {
        addressInfo.residenceDetailedAddress = detailEdit.getText().toString().trim();
        // The county code stands for the whole triple, since both the load and the picker set all
        // three codes together.
        if (TextHelper.isBlank(addressInfo.residenceCountyCode)) {
            showShortToast("请选择居住地址");
            return;
        }
        // The value was trimmed, so an address of only spaces counts as empty.
        if (TextHelper.isBlank(addressInfo.residenceDetailedAddress)) {
            showShortToast("请输入详细地址");
            return;
        }
        // Set after the checks, just before serialising, so every send carries the current user.
        addressInfo.userId = app.getUserId();
        UpdateHomeAddressReq req = new UpdateHomeAddressReq();
        req.lnResidenceInfo = new Gson().toJson(addressInfo);
        ToastUtils.showLoading(this);
        LoanService.getInstance().updateHomeAddress(req, new JsonResponseHandler<UpdateHomeAddressResp>(UpdateHomeAddressResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, UpdateHomeAddressResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // The server's message is shown whatever the outcome, but only a data.result
                    // of "1" closes the screen.
                    showShortToast(resp.data.msg);
                    if ("1".equals(resp.data.result)) {
                        finish();
                    }
                } else {
                    // The outer result failed, so errorMsg is shown and the input stays for
                    // another try.
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                // Any unusable answer ends here with the generic no-network toast; the screen
                // stays open.
                showNoNetWorkToast();
            }
        });
    }
}
