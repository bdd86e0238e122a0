/*
 * Shows whether seven items of a user's basic data are complete and opens the matching screen for
 * each one. Every onResume fetches the statuses, stores each one as a static boolean ("1" means
 * done) and renders "已完成" or "未填写" in the matching colour. The click handler then uses these
 * booleans to choose the target screen or to pass completion as an extra. Because the flags are
 * static, they are shared across instances and keep their last values until the next successful
 * response; a failed request leaves them unchanged.
 */
package com.telrenex.consume.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.BankcardManageActivity;
import com.telrenex.app.activity.PhoneAuthActivity;
import com.telrenex.app.activity.PhoneAuthInfoActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.BasicUserInfoResp;
import com.telrenex.consume.beans.request.GetUserIdDatareq;

import cz.msebera.android.httpclient.Header;

public class BasicUserDataActivity extends BaseMXActivity implements View.OnClickListener {
    /**
     * These start false and change only after a successful response, so taps made before the first
     * reply use the previous values.
     */
    private static boolean phoneAuthed = false;//默认手机认证未完成
    private static boolean nameAuthed = false;//默认实名认证未完成
    private static boolean bankCardBound = false;//默认银行卡信息未完成
    private static boolean marriageFilled = false;//默认婚姻信息未完成
    private static boolean estateFilled = false;//默认房产信息未完成
    private static boolean carFilled = false;//默认车产信息未完成
    private static boolean addressFilled = false;//默认居住住址未完成


    @ViewInject(R.id.tv_phone_auth)
    private TextView phoneAuthText;//手机认证状态
    @ViewInject(R.id.tv_name_auth)
    private TextView nameAuthText;//实名认证状态
    @ViewInject(R.id.tv_bank_card_info)
    private TextView bankCardText;//银行卡信息状态
    @ViewInject(R.id.tv_marriage_info)
    private TextView marriageText;//婚姻信息状态
    @ViewInject(R.id.tv_house_info)
    private TextView houseText;//房产信息状态
    @ViewInject(R.id.tv_car_info)
    private TextView carText;//车辆信息状态
    @ViewInject(R.id.tv_address_info)
    private TextView addressText;//居住住址状态

    @Override
    public int setLayoutResId() {
        return R.layout.activity_basicuserdata;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基本信息");
    }

    @Override
    public void loadData() {

    }

    /**
     * Reloads on every resume, so statuses are refreshed after returning from an edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * 从接口中取得基本信息
     */
    private void loadUserInfo(){
        GetUserIdDatareq datareq=new GetUserIdDatareq();
        datareq.userId=app.getUserId();
        // The loading indicator shown here is dismissed in both callbacks.
        ToastUtils.showLoading(context);
        LoanService.getInstance().getBasicInfo(datareq, new JsonResponseHandler<BasicUserInfoResp>(BasicUserInfoResp.class){

            @Override
            public void onParsed(int statusCode, Header[] headers, BasicUserInfoResp response) {
                ToastUtils.dismissLoading();
                // If the outer result is "1" but data.result is not, no status is updated and no
                // message is shown.
                if ("1".equals(response.result)) {
                    if ("1".equals(response.data.result)) {
                        if ("1".equals(response.data.phoneStatus)) {
                            // The assignment inside the argument both stores the static flag and
                            // passes the same value, so the label and the flag always agree.
                            setStatusText(phoneAuthText, phoneAuthed = true);
                        } else {
                            setStatusText(phoneAuthText, phoneAuthed = false);
                        }
                        if ("1".equals(response.data.verifiedStatus)) {
                            setStatusText(nameAuthText, nameAuthed = true);
                        } else {
                            setStatusText(nameAuthText, nameAuthed = false);
                        }
                        if ("1".equals(response.data.bankCardStatus)) {
                            setStatusText(bankCardText, bankCardBound = true);
                        } else {
                            setStatusText(bankCardText, bankCardBound = false);
                        }
                        if ("1".equals(response.data.marriageStatus)) {
                            setStatusText(marriageText, marriageFilled = true);
                        } else {
                            setStatusText(marriageText, marriageFilled = false);
                        }
                        if ("1".equals(response.data.estateStatus)) {
                            setStatusText(houseText, estateFilled = true);
                        } else {
                            setStatusText(houseText, estateFilled = false);
                        }
                        if ("1".equals(response.data.carproductionStatus)) {
                            setStatusText(carText, carFilled = true);
                        } else {
                            setStatusText(carText, carFilled = false);
                        }
                        if ("1".equals(response.data.livingStatus)) {
                            setStatusText(addressText, addressFilled = true);
                        } else {
                            setStatusText(addressText, addressFilled = false);
                        }
                    }
                } else {
                    // Only an outer failure shows errorMsg; a parse or network failure goes to
                    // onParseFailed instead.
                    showLongToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    public void setStatusText(TextView statusText, boolean isFinished) {//根据isFinished设置用户认证状态
        // Both colours are looked up on every call, whichever one is used.
        final int COMPLETEDCOLOR = getResources().getColor(R.color.complete_basicdata);
        final int UNFINISHEDCOLOR = getResources().getColor(R.color.unfinished_basicdata);

        if (isFinished) {
            statusText.setText("已完成");
            statusText.setTextColor(COMPLETEDCOLOR);
        }else{
            statusText.setText("未填写");
            statusText.setTextColor(UNFINISHEDCOLOR);
        }
    }

    @Override
    @OnClick({R.id.rl_phone_authentication,R.id.rl_real_name_authentication,R.id.rl_bank_card_information,
                R.id.rl_marriage_information,R.id.rl_real_estate_information,R.id.rl_car_production_information,
                R.id.rl_residential_address})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_phone_authentication://手机认证
                notePointUmeng("ts_02_02_01_1");
                // A verified phone opens the info screen; otherwise the authentication screen
                // opens.
                if (phoneAuthed) {
                   startActivity(PhoneAuthInfoActivity.class);
                }else {
                    startActivity(PhoneAuthActivity.class);
                }
                break;
            case R.id.rl_real_name_authentication://实名认证
                notePointUmeng("ts_02_02_02_1");
                // The same split applies to real-name verification: the display screen when
                // verified, the entry screen otherwise.
                if (nameAuthed) {
                   startActivity(RealNameIdentificationShowActivity.class);
                } else {
                    startActivity(RealNameIdentificationActivity.class);
                }
                break;
            case R.id.rl_bank_card_information://银行卡信息
                notePointUmeng("ts_02_02_03_1");
                // Always opens the bank card manager, whatever bankCardBound holds.
                startActivity(BankcardManageActivity.class);
                break;
            case R.id.rl_marriage_information://婚姻信息
                notePointUmeng("ts_02_02_04_1");
                // The next four items pass completion as a boolean extra under an item-specific
                // key. For example, marriageFilled true sends "is_marriage_verification" = true,
                // and the target screen reads it.
                startActivityWithFlag("is_marriage_verification",marriageFilled, MarriageInformationActivity.class);
                break;
            case R.id.rl_real_estate_information://房产信息
                notePointUmeng("ts_02_02_05_1");
                startActivityWithFlag("house_verification",estateFilled, HouseInfoActivity.class);
                break;
            case R.id.rl_car_production_information://车产信息
                notePointUmeng("ts_02_02_06_1");
                startActivityWithFlag("vehicle_message",carFilled, VehiclePropertyActivity.class);
                break;
            case R.id.rl_residential_address://居住地址
                notePointUmeng("ts_02_02_07_1");
                startActivityWithFlag("address_completed",addressFilled, HomeAdressActivity.class);
                break;
        }
    }

    /**
     * Builds an explicit intent for activityClass and carries a single boolean extra named by
     * flag.
     */
    private void startActivityWithFlag(String flag,boolean isFinished,Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(flag, isFinished);
        startActivity(intent);
    }
}
