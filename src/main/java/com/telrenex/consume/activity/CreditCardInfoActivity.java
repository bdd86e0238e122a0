/*
 * Shows the user's credit card holder, number, email and limit, fetched from LoanService on every
 * resume. The title's right button copies the displayed values into a CreditCardInfo and opens
 * CreditCardInfoEditActivity for a result. The fromType extra selects the statistics point,
 * whether the completion view is hidden, whether the draft is posted as a sticky EventBus event,
 * and which extras the edit screen receives. When the edit screen returns result code 10, this
 * screen closes as well; otherwise the reload on resume refreshes the fields.
 */
package com.telrenex.consume.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.CreditCardInfo;
import com.telrenex.consume.beans.request.CreditCardReq;
import com.telrenex.consume.beans.response.CreditCardResp;

import org.greenrobot.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

public class CreditCardInfoActivity extends BaseMXActivity {

    CreditCardInfo creditCardInfo;
    @ViewInject(R.id.tv_card_name)
    private TextView nameView;
    @ViewInject(R.id.et_card_num)
    private TextView numView;
    @ViewInject(R.id.et_card_limit)
    private TextView limitView;
    @ViewInject(R.id.et_card_email)
    private TextView emailView;
    @ViewInject(R.id.tv_complete)
    private TextView completeView;

    /**
     * 跳转过来的位置
     */
    private int fromType;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_creditcard_info;
    }

    @Override
    public void initView() {
        // Any value other than 1, including the default 2 when the extra is absent, takes the else
        // branch: a different statistics point and a hidden completion view, where INVISIBLE still
        // keeps its layout space.
        fromType = getIntent().getIntExtra("fromType", 2);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("信用卡信息");
        // 用于区分从哪里进入修改信息界面，以便于统计
        final String pointId;
        if (fromType == 1) {
            pointId = "ts_06_01_02_1";
        } else {
            pointId = "jx_02_01_02_1";
            completeView.setVisibility(View.INVISIBLE);
        }
        setTitleRightText("修改", new OnTitleRightClickListener() {
            @Override
            public void onTitleRightClick() {
                notePointUmeng(pointId);
                // The draft is read back from the views, so limit carries the ￥ prefix added in
                // loadCardInfo, and fields left blank after a failed load are sent as empty
                // strings.
                creditCardInfo = new CreditCardInfo();
                creditCardInfo.name = nameView.getText().toString();
                creditCardInfo.num = numView.getText().toString();
                creditCardInfo.email = emailView.getText().toString();
                creditCardInfo.limit = limitView.getText().toString();
                // Only for fromType 2 is the draft posted as a sticky event, tagged with this
                // class as its source; for fromType 1 the edit screen receives only the fromType
                // and fill extras.
                if (fromType == 2) {
                    creditCardInfo.clazz = CreditCardInfoActivity.class;
                    EventBus.getDefault().postSticky(creditCardInfo);
                }
                Intent intent = new Intent();
                intent.putExtra("fromType", fromType);
                if(fromType==1){                           //是否完善信息
                    intent.putExtra("fill",1);
                }
                intent.setClass(CreditCardInfoActivity.this, CreditCardInfoEditActivity.class);
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not request code 10: an edit screen finishing with result 10
        // closes this screen too, and any other result leaves it open for onResume to reload.
        if (resultCode == 10) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        AppLog.logInfo("onPause------------------------");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the fields after returning from the edit screen; the
        // request starts before super.onResume runs.
        loadData();
        super.onResume();
    }

    @Override
    public void loadData() {
        loadCardInfo();
    }

    private void loadCardInfo() {
        CreditCardReq creditCardReq = new CreditCardReq();
        creditCardReq.userId = app.getUserId();

        ToastUtils.showLoading(this);
        LoanService.getInstance().getCreditCard(creditCardReq, new JsonResponseHandler<CreditCardResp>(CreditCardResp.class) {
            @Override
            public void onParsed(int code, Header[] headers, CreditCardResp resp) {
                ToastUtils.dismissLoading();
                // A response without data only dismisses the loading indicator and leaves the
                // fields as they were.
                if(resp.data==null){
                    return;
                }
                if ("1".equals(resp.data.result)) {//成功
                    nameView.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditHolderName) ? "" : resp.data.lnCreditCardInfo.creditHolderName);
                    numView.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditNo) ? "" : resp.data.lnCreditCardInfo.creditNo);
                    emailView.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditEmail) ? "" : resp.data.lnCreditCardInfo.creditEmail);
                    // The limit is rewritten only when an amount is present, so an empty amount
                    // keeps whatever the view showed before. For example, "1500" is parsed to
                    // 1500.0 and passed with scale 2 to NumberUtil.scaleValue before the ￥ prefix
                    // is added.
                    if(!TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditAmount)){
                        String limit = NumberUtil.scaleValue(Double.valueOf(resp.data.lnCreditCardInfo.creditAmount), 2).toString();
                        limitView.setText("￥" + limit);
                    }
                } else {
                    // Any result other than "1" shows the server's message and leaves the fields
                    // unchanged.
                    showShortToast(resp.data.msg);
                }
            }

            @Override
            public void onParseFailed(int code, Header[] headers, String response, Throwable error) {
                // A network or parse failure also dismisses the loading indicator first and then
                // shows the no-network toast; the fields stay as they were.
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
