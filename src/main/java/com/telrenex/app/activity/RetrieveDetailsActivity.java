/*
 * Shows one investment record passed in through the intent extras, together with its income
 * records fetched from the server. initView reads the serialized record, the "isLeBorrow" flag and
 * the "request" tag, fills the summary texts and binds an adapter to the incomeRecords list.
 * loadData calls resetAndLoad, which sends the request. The response handler refills that same
 * list in place and notifies the adapter. The request reads investRecordInfo and depositoryFlag,
 * and only initView sets them, so the record must be loaded before any request goes out.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.IncomeRecordAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.RetrieveDetailsReq;
import com.telrenex.app.beans.response.IncomeRecordListResp;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RetrieveDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_invest_account)//投资金额
    private TextView investAccountText;
    @ViewInject(R.id.tv_annual_rate)
    private TextView annualRateText;
    @ViewInject(R.id.tv_periods_total_number)//期限
    private TextView periodsTotalText;
    @ViewInject(R.id.tv_interest)
    private TextView interestText;
    @ViewInject(R.id.totalAmount)
    private TextView totalAmountText;
    @ViewInject(R.id.borrow_title)//标题
    private TextView borrowTitleText;
    @ViewInject(R.id.listview)
    private ListView recordListView;
    @ViewInject(R.id.tv_item_2)
    private TextView item2Text;

    /**
     * Read from the "investRecordInfo" extra in initView. Every summary text and the request are
     * built from it, so the extra must be present.
     */
    private InvestRecordResp.Data.InvestRecordInfo investRecordInfo;
    private int depositoryFlag;
    private IncomeRecordAdapter recordAdapter;
    private boolean isLeBorrow;
    @ViewInject(R.id.tv_net_number)
    private TextView netNumberText;
    @ViewInject(R.id.tv_net_number_tittle)
    private TextView netNumberTitleText;
    @ViewInject(R.id.tv_title_total_investment_amount)
    private TextView totalInvestmentText;

    /**
     * Handed to the adapter once in initView. Responses clear and refill this same list instead of
     * replacing it, so the adapter keeps showing its contents.
     */
    private List<IncomeRecordListResp.Data.IncomeRecord> incomeRecords = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Page size sent with each record request.
     */
    private int pageSize = 12;

    /**
     * 填充页面
     */
    @Override
    public void initView() {
        investRecordInfo = (InvestRecordResp.Data.InvestRecordInfo) getIntent().getExtras().getSerializable("investRecordInfo");
        isLeBorrow = getIntent().getExtras().getBoolean("isLeBorrow", false);
        String request = getIntent().getExtras().getString("request");
        // The network-number title and value appear only when disThirdNo has text. Otherwise both
        // are hidden, so no empty label is left on screen.
        if (! TextHelper.isBlank(investRecordInfo.disThirdNo)){
            netNumberTitleText.setVisibility(View.VISIBLE);
            netNumberText.setVisibility(View.VISIBLE);
            netNumberText.setText(investRecordInfo.disThirdNo);
        }else{
            netNumberTitleText.setVisibility(View.GONE);
            netNumberText.setVisibility(View.GONE);
        }

        // With the "RetrievedFragment" tag, the second row shows the repayment date and the
        // interest label reads as received interest. Any other tag, or no tag, shows the
        // unreceived amount and the receivable-interest label instead.
        if ("RetrievedFragment".equals(request)){//已回收页面
            item2Text.setText("到期日期：");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // repaymentedTime is parsed as epoch milliseconds and shown as year-month-day. A blank
            // value shows empty text instead of being parsed.
            annualRateText.setText(TextHelper.isBlank(investRecordInfo.repaymentedTime)?"":
                    sdf.format(new Date(Long.parseLong(investRecordInfo.repaymentedTime))));
            interestText.setText("已收利息");
        } else{
            // The "#0.00" pattern keeps at least one integer digit and exactly two decimals. For
            // example, 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            String unIncomeAmountText = df.format(Double.valueOf(investRecordInfo.unIncomeAmount));
            annualRateText.setText("￥"+unIncomeAmountText);
            interestText.setText("应收利息");
        }

        DecimalFormat df = new DecimalFormat("#0.00");
        String investAmountText = df.format(Double.valueOf(investRecordInfo.investAmount));
        investAccountText.setText("￥" + investAmountText);

        // Type "1" adds the day suffix. Every other type adds the month suffix, so loanPeriod 3
        // with type "2" reads "3个月".
        if (investRecordInfo.loanPeriodType.equals("1")){
            periodsTotalText.setText(investRecordInfo.loanPeriod+"天");
        }else{
            periodsTotalText.setText(investRecordInfo.loanPeriod+"个月");
        }
        // Shows total amount minus invested amount. For example, totalAmount 10500 and
        // investAmount 10000 display "￥500.00".
        totalAmountText.setText("￥"+new DecimalFormat("#0.00").format(Double.valueOf(investRecordInfo.totalAmount)-
                Double.valueOf(investRecordInfo.investAmount)));
        borrowTitleText.setText(investRecordInfo.borrowTitle);
        depositoryFlag = investRecordInfo.depositoryFlag;

        // Either the isLeBorrow extra or a factorFlag of "5" switches this label. Otherwise the
        // layout's own text stays.
        if (isLeBorrow){
            totalInvestmentText.setText("认购总金额：");
        }
        if ("5".equalsIgnoreCase(investRecordInfo.factorFlag)){
            totalInvestmentText.setText("认购总金额：");
        }

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("回收详情",new OnTitleMiddleClickListener[0]);
        // The adapter is bound to incomeRecords here, so later refills only need
        // notifyDataSetChanged.
        recordAdapter = new IncomeRecordAdapter();
        recordAdapter.setRecords(incomeRecords);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.retrieve_details_activity;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {

        resetAndLoad();
    }

    /**
     * 回收详情列表
     */
    public void loadRetrieveDetails() {
        // The request carries the user id, the investment id, the page size and the depository
        // flag copied from the record in initView.
        RetrieveDetailsReq req = new RetrieveDetailsReq();
        req.userId = app.getUserId();
        req.investId = investRecordInfo.investId;
        req.pageSize = pageSize;
        req.depositoryFlag = depositoryFlag;

        // The loading indicator shown here is dismissed by both the success handler and the error
        // callback.
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().incomeRecordListCg(
                RequestBuilder.build(req, "investRecord/incomeRecordListCg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> handleRecordsResponse(resp),
                                e -> {
                            // On a failed request only the loading indicator is dismissed, and the
                            // list keeps whatever rows it already held.
                            ToastUtils.dismissLoading();

                        })
        );
    }

    private void handleRecordsResponse(com.telrenex.app.beans.response.IncomeRecordListResp resp) {
        ToastUtils.dismissLoading();
        // A result of "1" counts as success. Any other result shows the server's errorMsg and
        // leaves the list untouched.
        if (resp.result.equalsIgnoreCase("1")) {
            // A null or empty list keeps the previous rows, but the adapter is still notified.
            if (resp.data.list != null && resp.data.list.size() > 0) {
                incomeRecords.clear();
                for (com.telrenex.app.beans.response.IncomeRecordListResp.Data.IncomeRecord record : resp.data.list) {
                    incomeRecords.add(record);
                }
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * 点击页面
     */
    @Override
    @OnClick(R.id.iv_topbar_left)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_topbar_left://左边返回按钮
                finish();
                break;
        }
    }

    private void resetAndLoad() {
        pageIndex = 1;
        loadRetrieveDetails();
    }
}
