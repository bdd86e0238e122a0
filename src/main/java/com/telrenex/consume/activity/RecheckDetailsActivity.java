/*
 * Shows one loan application's details. initView reads the "investRecordId" extra, and every
 * onResume sends it as lnApplyInfoId to findLoanInfo, so the screen refreshes each time it returns
 * to the foreground. The parsed response fills the apply, bid and full-bid dates (epoch
 * milliseconds shown as yyyy-MM-dd), the arrival amount, purpose, term and status. Each field is
 * written only when its value is present. Tapping the service line opens a two-button dialog whose
 * confirm tries to place a call and falls back to the dialer.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.CheckDetailsReq;
import com.telrenex.consume.beans.response.CheckDetailsResp;
import com.telrenex.consume.beans.response.CheckingResp;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模块名称：借款详情 类全路径：com.telrenex.consume.activity.RecheckDetailsActivity
 *
 */
public class RecheckDetailsActivity extends BaseMXActivity {


    @ViewInject(R.id.tv_jie_num)
    private TextView amountView;//	到账金额

    @ViewInject(R.id.tv_jie_dataNum)
    private TextView termView;// 借款期限

    @ViewInject(R.id.tv_jie_yong)
    private TextView productView; // 借款用途

    @ViewInject(R.id.tv_jie_data)
    private TextView bidTimeView; //投标时间

    @ViewInject(R.id.tv_jie_manbiao)
    private TextView fullBidTimeView; //满标时间

    @ViewInject(R.id.tv_bottom)
    private TextView statusView; //状态

    @ViewInject(R.id.tv_small_data)
    private TextView loanApplyDateView; //申请时间

    private CheckingResp.Data.CheckingInfo checkingInfo;
    private String recordId;
    /**
     * Scratch Date shared by all timestamp fields; each branch overwrites it just before
     * formatting.
     */
    private Date date;

    /**
     * SimpleDateFormat uses the device's default time zone and locale, so the same timestamp can
     * show a different day on differently configured devices.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int setLayoutResId() {
        return R.layout.check_recheck_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("借款详情", new OnTitleMiddleClickListener[0]);
        final Bundle bundle = new Bundle();
        // Read through getExtras(), so the launching Intent must carry extras; the id is kept in
        // recordId for every later reload.
        recordId = getIntent().getExtras().getString("investRecordId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here rather than in the empty loadData, so the request repeats after
        // coming back from the dialer or any other screen.
        loadCheckDetails();
    }

    private void loadCheckDetails() {
        CheckDetailsReq req = new CheckDetailsReq();
        req.lnApplyInfoId = recordId;
        ToastUtils.showLoading(this);
        LoanService.getInstance().findLoanInfo(req, new JsonResponseHandler<CheckDetailsResp>(CheckDetailsResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, CheckDetailsResp resp) {
                ToastUtils.dismissLoading();
                // The result is compared case-insensitively to "1", and resp.result must be
                // non-null at this point.
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {
                        if(!TextHelper.isBlank(resp.data.loanApplyDate)){//申请时间
                            // Timestamps arrive as strings of epoch milliseconds, in the form
                            // produced by System.currentTimeMillis(), and are parsed with
                            // Long.parseLong.
                            date = new Date(Long.parseLong(resp.data.loanApplyDate));
                            loanApplyDateView.setText(TextHelper.isBlank(resp.data.loanApplyDate) ? "" : dateFormat.format(date));
                        }

                        if(!TextHelper.isBlank(resp.data.bidTime)){//投标时间
                            date = new Date(Long.parseLong(resp.data.bidTime));
                            bidTimeView.setText(TextHelper.isBlank(resp.data.bidTime) ? "" : dateFormat.format(date));
                        }else{
                            // When bid time is blank, the bid-time view is cleared and the apply
                            // date, if present, is written to the apply-date view again.
                            bidTimeView.setText("");
                            if(!TextHelper.isBlank(resp.data.loanApplyDate)){
                                date = new Date(Long.parseLong(resp.data.loanApplyDate));
                                loanApplyDateView.setText(TextHelper.isBlank(resp.data.loanApplyDate) ? "" : dateFormat.format(date));
                            }
                        }

                        // When the full-bid time is blank, the view is left untouched, so after a
                        // reload it keeps any value shown earlier.
                        if(!TextHelper.isBlank(resp.data.fullBidTime)){//满标时间
                            date = new Date(Long.parseLong(resp.data.fullBidTime));
                            fullBidTimeView.setText(TextHelper.isBlank(resp.data.fullBidTime) ? "" : dateFormat.format(date));
                        }


                        if (!TextHelper.isBlank(resp.data.actualArrivalAmount)) {
                            // "#0.00" always gives at least one integer digit and exactly two
                            // decimals: "1234.5" shows "￥1234.50", and "0.456" shows "￥0.46".
                            DecimalFormat df = new DecimalFormat("#0.00");//格式化小数，不足的补0
                            amountView.setText("￥" + df.format(Double.parseDouble(resp.data.actualArrivalAmount))); //到账金额
                        }

                        if (!"".equals(resp.data.loanApplicationName)) {
                            productView.setText(resp.data.loanApplicationName); //借款用途
                        }


                        // A loanTermType of "1" means days (天), and any other value means months
                        // (月): a loanTerm of "30" shows "30天" with type "1" and "30月" with type
                        // "2".
                        if ("1".equals(resp.data.loanTermType)) {
                            termView.setText(resp.data.loanTerm + "天");
                        } else {
                            termView.setText(resp.data.loanTerm + "月");
                        }

                        if (!TextHelper.isBlank(resp.data.approveStateMsg)) {
                            statusView.setText(resp.data.approveStateMsg);
                        }


                    } else {
                        // Both rejection paths toast the server's errorMsg; nothing on screen is
                        // cleared.
                        showShortToast(resp.errorMsg);
                    }

                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ToastUtils.dismissLoading();
                // Any network or parse failure closes the loader and shows the generic no-network
                // toast.
                showNoNetWorkToast();
            }
        });

    }

    @Override
    @OnClick({R.id.service_line, R.id.ab_back})
    public void onClick(View v) {
        // Only service_line has a case here; the other bound id falls through with no action in
        // this method.
        switch (v.getId()) {
            case R.id.service_line:
                showServicePhoneDialog();
                break;
        }
    }

    private void showServicePhoneDialog() {
        DialogUtil.showTwoButtonDialog(context, "", "客户专享热线：400 000 0000\n（工作日9:00-18:00）", true, new DialogUtil.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, View contentView) {
                // Records the given event code on confirm; cancel records a different code.
                notePointUmeng("gz_04_01_01_01");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                // ACTION_CALL needs the CALL_PHONE permission, and without it startActivity throws
                // SecurityException. The catch retries the same tel: Uri with ACTION_DIAL, which
                // only opens the dialer with the number filled in.
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    // 没有拨号权限时改为打开拨号界面
                    intent.setAction(Intent.ACTION_DIAL);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onCancel(Dialog dialog, View contentView) {
                // The callback's default cancel handling runs before the cancel event is recorded.
                super.onCancel(dialog, contentView);
                notePointUmeng("gz_05_01_02_01");
            }
        });
    }

    @Override
    public void loadData() {
    }

}
