/*
 * Shows one loan application's details, fetched by the id passed in the intent, and lets the user
 * cancel, accept or give it up. Each resume calls loadDetails, which fills the text views from the
 * response and then switches on loanState to pick the status image and decide which of the top-bar
 * action, the button row and the extra layouts appear. Accept, give-up and cancel each post a
 * request carrying the same applyInfoId, and on an inner result of "1" they call loadDetails again
 * so the screen follows the new state. quitNotice is set only by loadDetails and is the message
 * body of both confirm dialogs, so it stays null until a load returns a non-blank notice.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telrenex.consume.beans.request.AcceptOrNotAcceptReq;
import com.telrenex.consume.beans.request.BorrowingCancelReq;
import com.telrenex.consume.beans.request.CheckDetailsReq;
import com.telrenex.consume.beans.response.AcceptOrNotAcceptResp;
import com.telrenex.consume.beans.response.BorrowingCancelResp;
import com.telrenex.consume.beans.response.CheckDetailsResp;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckEndDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_jie_num)
    private TextView amountText;
    @ViewInject(R.id.tv_small_data)
    private TextView applyDateText;
    @ViewInject(R.id.tv_jie_dataNum)
    private TextView loanTermText;
    @ViewInject(R.id.tv_jie_yong)
    private TextView applicationNameText;
    @ViewInject(R.id.tv_jie_data)
    private TextView loanDateText;
    @ViewInject(R.id.tv_jie_manbiao)
    private TextView fullBidDateText;
    @ViewInject(R.id.tv_jie_fangkuan)
    private TextView loanTimeText;
    @ViewInject(R.id.imageView5)
    private ImageView statusImage;
    @ViewInject(R.id.tv_bottom)
    private TextView bottomText;
    @ViewInject(R.id.tv_huan_datanum)
    private TextView repayDateText;
    @ViewInject(R.id.tv_huan_num)
    private TextView repaymentSumText;
    @ViewInject(R.id.textView14)
    private TextView timeLabel;
    @ViewInject(R.id.tv_jie_man)
    private TextView fullBidDateValueText;
    @ViewInject(R.id.rl_shenghetongguo)
    private RelativeLayout approvedLayout;
    @ViewInject(R.id.rl_man_fang)
    private RelativeLayout loanLayout;
    @ViewInject(R.id.ll_huan_btn)
    private LinearLayout buttonLayout;
    @ViewInject(R.id.view2)
    private View divider;

    /**
     * Read once in initView; loadDetails and all three actions send it as lnApplyInfoId.
     */
    private String applyInfoId;
    /**
     * Replaced only when the server sends a non-blank notice, so across reloads it keeps the last
     * non-blank value.
     */
    private String quitNotice;
    /**
     * Scratch value overwritten by every timestamp parse; each use reads it right after it is
     * assigned, so no value carries between fields.
     */
    private Date selectedDate;

    /**
     * Formats in the device's default time zone, so the same millisecond value can show a
     * different day on devices set to different zones.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int setLayoutResId() {
        return R.layout.check_detail_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("借款详情");

        // The extra is keyed "investRecordInfo", which differs from the "investRecordId" key read
        // by CheckLoanDetailsActivity.
        applyInfoId = getIntent().getExtras().getString("investRecordInfo");

        // The cancel action's visibility is decided later: loanState "1" and "11" show it, "12"
        // hides it, and a successful accept or give-up also hides it.
        tv_topbar_right.setText("撤销");
        tv_topbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on the tap, before confirmation, so it counts dialog
                // openings and not confirmed cancels.
                notePointUmeng("xq_01_01_02_1");
                // Only the confirm callback is supplied, so cancelBorrowing runs only when the
                // user picks the confirming option.
                DialogUtil.showDialog(CheckEndDetailsActivity.this, "是否确认撤销", quitNotice, "否", "是", true, new DialogUtil.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog, View view) {
                        cancelBorrowing();
                    }
                });
            }
        });
    }

    /**
     * Left empty because loading happens in onResume, which refreshes the details every time the
     * screen comes back to the front.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDetails();
    }

    /**
     * Requests the loan info for applyInfoId and renders it. Views are never reset before
     * rendering, so text and visibility set by one load stay in place when a later load skips that
     * field or state.
     */
    private void loadDetails() {
        CheckDetailsReq req = new CheckDetailsReq();

        req.lnApplyInfoId = applyInfoId;

        // Paired with dismissLoading, which both callbacks call first.
        ToastUtils.showLoading(this);

        LoanService.getInstance().findLoanInfo(req, new JsonResponseHandler<CheckDetailsResp>(CheckDetailsResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, CheckDetailsResp resp) {
                ToastUtils.dismissLoading();
                // The envelope result is compared to "1" ignoring case; any other value goes to
                // the errorMsg toast.
                if (null != resp && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {

                        //申请资料
                        if (!resp.data.loanApplyDate.isEmpty()) {
                            // Timestamps are epoch milliseconds: "0" becomes "1970-01-01" in a UTC
                            // zone. The apply date fills both loanDateText and applyDateText, and
                            // states "4", "6" and "74" later overwrite loanDateText with bidTime.
                            selectedDate = new Date(Long.parseLong(resp.data.loanApplyDate));
                            loanDateText.setText(TextHelper.isBlank(resp.data.loanApplyDate) ? "" : dateFormat.format(selectedDate));
                            applyDateText.setText(TextHelper.isBlank(resp.data.loanApplyDate) ? "" : dateFormat.format(selectedDate));
                        }
                        if (!resp.data.loanAmount.isEmpty()) {
                            // "#0.00" always gives two decimals and at least one integer digit,
                            // with no grouping: "1234.5" becomes "￥1234.50" and "0.5" becomes
                            // "￥0.50".
                            amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.loanAmount)));
                        }
                        if (!resp.data.repaymentAmountSum.isEmpty()) {
                            repaymentSumText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.repaymentAmountSum)));
                        }
                        if (!resp.data.loanApplicationName.isEmpty()) {
                            applicationNameText.setText(resp.data.loanApplicationName);
                        }
                        // Only "1" appends 天. Any other loanTermType, null included, appends 月,
                        // and a null loanTerm is printed as the text "null".
                        if ("1".equals(resp.data.loanTermType)) {
                            loanTermText.setText(resp.data.loanTerm + "天");
                        } else {
                            loanTermText.setText(resp.data.loanTerm + "月");
                        }
                        if (!TextHelper.isBlank(resp.data.quitButtonNotice)) {
                            quitNotice = resp.data.quitButtonNotice;
                        }
                        if(!TextHelper.isBlank(resp.data.approveStateMsg)){
                            bottomText.setText(resp.data.approveStateMsg);
                        }
                        // loanTime, fullBidTime and repayTime each fill their own view only when
                        // non-blank, so a blank value leaves the previous text.
                        if (!TextHelper.isBlank(resp.data.loanTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.loanTime));
                            loanTimeText.setText(TextHelper.isBlank(resp.data.loanTime) ? "" : dateFormat.format(selectedDate));
                        }
                        if (!TextHelper.isBlank(resp.data.fullBidTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.fullBidTime));
                            fullBidDateText.setText(TextHelper.isBlank(resp.data.fullBidTime) ? "" : dateFormat.format(selectedDate));
                        }
                        if (!TextHelper.isBlank(resp.data.repayTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.repayTime));
                            repayDateText.setText(TextHelper.isBlank(resp.data.repayTime) ? "" : dateFormat.format(selectedDate));
                        }
                        // This is a switch on a String, so a null loanState throws
                        // NullPointerException. A value matching no case changes nothing further,
                        // and views keep what the layout or earlier loads set.
                        switch (resp.data.loanState) {
                            case "31":
                                statusImage.setBackgroundResource(R.drawable.dengdaiqueren);
                                buttonLayout.setVisibility(View.VISIBLE);
                                // States "31", "2", "6" and "74" replace the loanAmount shown
                                // above with actualArrivalAmount, formatted the same way.
                                amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.actualArrivalAmount)));
                                break;
                            // States "1" and "11" share the same image and both reveal the cancel
                            // action.
                            case "1":
                                statusImage.setBackgroundResource(R.drawable.shenhezhong);
                                tv_topbar_right.setVisibility(View.VISIBLE);
                                break;
                            case "11":
                                statusImage.setBackgroundResource(R.drawable.shenhezhong);
                                tv_topbar_right.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                statusImage.setBackgroundResource(R.drawable.shenghetongguo);
                                buttonLayout.setVisibility(View.GONE);
                                amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.actualArrivalAmount)));
                                break;
                            case "3":
                                statusImage.setBackgroundResource(R.drawable.jinetiaozheng);
                                buttonLayout.setVisibility(View.VISIBLE);
                                break;
                            case "4":
                                statusImage.setBackgroundResource(R.drawable.fangqi);
                                buttonLayout.setVisibility(View.GONE);
                                // States "4", "6" and "74" relabel timeLabel and, when bidTime is
                                // non-blank, put bidTime into loanDateText instead of the apply
                                // date.
                                timeLabel.setText("发布时间：");
                                // The guard and the parsed value both use bidTime.
                                if (!TextHelper.isBlank(resp.data.bidTime)) {
                                    selectedDate = new Date(Long.parseLong(resp.data.bidTime));
                                    loanDateText.setText(TextHelper.isBlank(resp.data.bidTime) ? "" : dateFormat.format(selectedDate));
                                }
                                break;
                            case "5":
                                statusImage.setBackgroundResource(R.drawable.weitongguo);
                                break;
                            case "51":
                                statusImage.setBackgroundResource(R.drawable.weitongguo);
                                break;
                            case "6":
                                statusImage.setBackgroundResource(R.drawable.yifangkuan);
                                timeLabel.setText("发布时间：");
                                amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.actualArrivalAmount)));
                                if (!TextHelper.isBlank(resp.data.bidTime)) {
                                    selectedDate = new Date(Long.parseLong(resp.data.bidTime));
                                    loanDateText.setText(TextHelper.isBlank(resp.data.bidTime) ? "" : dateFormat.format(selectedDate));
                                }
                                // Only state "6" reveals loanLayout and the divider; nothing here
                                // hides them again on a later load.
                                loanLayout.setVisibility(View.VISIBLE);
                                divider.setVisibility(View.VISIBLE);
                                break;
                            case "61":
                                statusImage.setBackgroundResource(R.drawable.fangkuanshibai);
                                break;
                            case "74":
                                statusImage.setBackgroundResource(R.drawable.manbiaoshenhetongguo);
                                timeLabel.setText("发布时间：");
                                if (!TextHelper.isBlank(resp.data.bidTime)) {
                                    selectedDate = new Date(Long.parseLong(resp.data.bidTime));
                                    loanDateText.setText(TextHelper.isBlank(resp.data.bidTime) ? "" : dateFormat.format(selectedDate));
                                }
                                // Only state "74" reveals approvedLayout. Its own
                                // fullBidDateValueText gets fullBidTime, separately from
                                // fullBidDateText filled earlier.
                                approvedLayout.setVisibility(View.VISIBLE);
                                if (!TextHelper.isBlank(resp.data.fullBidTime)) {
                                    selectedDate = new Date(Long.parseLong(resp.data.fullBidTime));
                                    fullBidDateValueText.setText(TextHelper.isBlank(resp.data.fullBidTime) ? "" : dateFormat.format(selectedDate));
                                }
                                amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.actualArrivalAmount)));
                                break;
                            case "12":
                                statusImage.setBackgroundResource(R.drawable.jiekuanchexiao);
                                // State "12" hides the cancel action, which is how a successful
                                // cancel removes it after the reload.
                                tv_topbar_right.setVisibility(View.GONE);
                                break;
                        }

                    } else {
                        // A "1" envelope with no data shows the envelope's errorMsg.
                        showShortToast(resp.errorMsg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                // Every parse failure shows the same no-network toast, whatever its cause.
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * The annotation binds both buttons here. Accept posts at once, while give-up first asks for
     * confirmation using quitNotice.
     */
    @OnClick({R.id.btn_jieshou, R.id.btn_fangqi})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jieshou:
                // This event is recorded before acceptApply, which records a second event of its
                // own.
                notePointUmeng("xq_02_02_01_1");
                acceptApply();
                break;
            case R.id.btn_fangqi:
                DialogUtil.showDialog(CheckEndDetailsActivity.this, "是否确认放弃", quitNotice, "否", "是", true, new DialogUtil.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog, View view) {
                        rejectApply();
                    }
                });
                break;
        }
    }


    /**
     * Posts a quitLoan request with type "2". On inner result "1" it hides the cancel action and
     * reloads. Integer.parseInt throws NumberFormatException for a non-numeric user id, before the
     * loading indicator is shown.
     */
    private void acceptApply() {
        notePointUmeng("xq_02_02_02_1");
        AcceptOrNotAcceptReq req = new AcceptOrNotAcceptReq();

        req.lnApplyInfoId = applyInfoId;
        req.userId = Integer.parseInt(app.getUserId());
        req.type = "2";
        ToastUtils.showLoading(this);

        LoanService.getInstance().quitLoan(req, new JsonResponseHandler<AcceptOrNotAcceptResp>(AcceptOrNotAcceptResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, AcceptOrNotAcceptResp resp) {
                ToastUtils.dismissLoading();
                // Success needs both the envelope result "1" and data.result "1". When data is
                // null only the indicator is dismissed and no message is shown.
                if (null != resp && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {
                        if ("1".equals(resp.data.result)) {
                            showShortToast(resp.data.msg);
                            tv_topbar_right.setVisibility(View.GONE);
                            loadDetails();
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Same quitLoan request and handling as acceptApply; only type differs, "4" here against "2"
     * there, and it records the same event key.
     */
    private void rejectApply() {
        notePointUmeng("xq_02_02_02_1");
        AcceptOrNotAcceptReq req = new AcceptOrNotAcceptReq();

        req.lnApplyInfoId = applyInfoId;
        req.userId = Integer.parseInt(app.getUserId());
        req.type = "4";
        ToastUtils.showLoading(this);

        LoanService.getInstance().quitLoan(req, new JsonResponseHandler<AcceptOrNotAcceptResp>(AcceptOrNotAcceptResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, AcceptOrNotAcceptResp resp) {
                ToastUtils.dismissLoading();
                if (null != resp && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {
                        if ("1".equals(resp.data.result)) {
                            showShortToast(resp.data.msg);
                            tv_topbar_right.setVisibility(View.GONE);
                            loadDetails();
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Posts the cancel request for applyInfoId. On inner result "1" it reloads, and the cancel
     * action then disappears only if the reloaded state is "12".
     */
    private void cancelBorrowing() {
        BorrowingCancelReq req = new BorrowingCancelReq();
        req.lnApplyInfoId = applyInfoId;
        LoanService.getInstance().cancelBorrowing(req, new JsonResponseHandler<BorrowingCancelResp>(BorrowingCancelResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, BorrowingCancelResp resp) {
                ToastUtils.dismissLoading();
                // The same two-level check as acceptApply: the envelope result "1" and then
                // data.result "1" decide success.
                if (null != resp && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {
                        if ("1".equals(resp.data.result)) {
                            showShortToast(resp.data.msg);
                            loadDetails();
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
