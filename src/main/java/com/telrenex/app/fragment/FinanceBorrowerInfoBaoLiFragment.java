/*
 * Shows a borrower tab for a bid. It fetches borrower data for borrowId from
 * "borrow/app/getBorrowUserInfo.mxd" and fills an HTML description and a credit-record block.
 * onCreateView sends the request when borrowId is nonzero, and every onResume sends it again;
 * onResume also shows the credit block only to a logged-in user. depositoryFlag decides which two
 * amounts, and which labels, lead the credit block. factorFlag picks the introduction heading, and
 * pulling down hands a retry to the host activity.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetBorrowUserInfoReq;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：散标详情 - 借款人信息Fragment
 */
@SuppressLint("ValidFragment")
public class FinanceBorrowerInfoBaoLiFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * showCreditRecord fills these seven values; the first two change meaning with depositoryFlag
     * and the other five do not.
     */
    @ViewInject(R.id.tv_credit_amount)
    private TextView creditAmountText;
    @ViewInject(R.id.tv_wait_repayment_amount)
    private TextView waitRepaymentAmountText;
    @ViewInject(R.id.tv_out_time_repayment_money)
    private TextView overdueRepaymentMoneyText;
    @ViewInject(R.id.tv_succeed_borrow_num)
    private TextView succeedBorrowNumText;
    @ViewInject(R.id.tv_repayment_num)
    private TextView repaymentNumText;
    @ViewInject(R.id.tv_apply_num)
    private TextView applyNumText;
    @ViewInject(R.id.tv_out_time_repayment_num)
    private TextView overdueRepaymentNumText;

    /**
     * Labels for the two leading amounts; showCreditRecord rewrites both on every reply so that
     * they match the values beneath them.
     */
    @ViewInject(R.id.tv_2x3)
    private TextView secondAmountLabel;
    @ViewInject(R.id.tv_2x2)
    private TextView firstAmountLabel;
    @ViewInject(R.id.tv_baoli_introduce)
    private TextView introduceText;
    @ViewInject(R.id.tv_credit_record_title)
    private TextView creditRecordTitle;

    @ViewInject(R.id.description_content)
    private TextView descriptionContent;

    @ViewInject(R.id.proinfo_sv_content)
    private PullToRefreshScrollView scrollContent;
    @ViewInject(R.id.iv_description_title_arrow)
    private ImageView descriptionTitleArrow;
    @ViewInject(R.id.iv_credit_title_arrow)
    private ImageView creditTitleArrow;
    @ViewInject(R.id.credit_content)
    private LinearLayout creditContent;
    @ViewInject(R.id.ll_credit)
    private LinearLayout creditLayout;

    BidDetailActivity activity = new BidDetailActivity();//得到类对象
    /**
     * Public fields, set from the arguments in onCreate; a borrowId of 0 means no id was passed.
     */
    public int borrowId;
    public String depositoryFlag;
    public int factorFlag;

    /**
     * The Bundle keys used here must match the keys onCreate reads back.
     */
    public static FinanceBorrowerInfoBaoLiFragment newInstance(int borrowId, String depositoryFlag,int factorFlag) {
        FinanceBorrowerInfoBaoLiFragment financeBorrowerInfoBaoLiFragment = new FinanceBorrowerInfoBaoLiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        bundle.putString("depositoryFlag",depositoryFlag);
        bundle.putInt("factorFlag",factorFlag);
        financeBorrowerInfoBaoLiFragment.setArguments(bundle);
        return financeBorrowerInfoBaoLiFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
            depositoryFlag = getArguments().getString("depositoryFlag");
            factorFlag = getArguments().getInt("factorFlag");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_finance_borrower_info_baoli, container, false);

        ViewUtils.inject(this, rootView);

        initViews();
        // A zero borrowId skips this first load and shows a network-error toast, but onResume
        // still sends the request because it does not check the id.
        if (borrowId != 0) {
            loadBorrowerInfo();
        } else {
            showShortToast("网络连接错误");
        }
        return rootView;
    }

    @Override
    public void initViews() {

        setListenNetwork(true);

        // Flag 1 titles the section as a factoring product introduction and flag 2 as a project
        // introduction; any other value keeps the layout's text.
        if(factorFlag == 1){
            introduceText.setText("保理产品介绍");
        }else if(factorFlag == 2){
            introduceText.setText("项目介绍");
        }
        // The credit record is titled as the borrowing company's record, whatever the flags are.
        creditRecordTitle.setText("借款企业信用档案");

        // With the arrows hidden and the credit content forced visible, both sections stay open
        // and cannot be folded from here.
        descriptionTitleArrow.setVisibility(View.GONE);
        creditTitleArrow.setVisibility(View.GONE);
        creditContent.setVisibility(View.VISIBLE);

        scrollContent.setOnRefreshListener(this);
        scrollContent.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        scrollContent.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollContent.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        scrollContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // As in the basic tab, the reload is the host activity's job, and the spinner is closed
        // right away.
        if (getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
            ((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
        }
        scrollContent.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends this event id with an empty array of parameter maps each time the tab resumes.
        reportEvent("bx_01_02_01_01", new HashMap[]{});
        // Login is checked again on every resume, so a user who signs in and comes back sees the
        // credit block.
        if (userSession.isLoggedIn()) {
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
        loadBorrowerInfo();
    }

    private void loadBorrowerInfo() {
        requestBorrowUserInfo();
    }

    /**
     * No loading indicator is opened here; on error the lambda closes any open indicator and shows
     * the network error.
     */
    private void requestBorrowUserInfo() {
        GetBorrowUserInfoReq borrowUserInfoReq = new GetBorrowUserInfoReq();
        borrowUserInfoReq.borrowId = borrowId + "";

        addSubscription(ReactiveApiClient.getService()
                .getBorrowUserInfo(RequestBuilder.build(borrowUserInfoReq, "borrow/app/getBorrowUserInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> showBorrowUserInfo(s),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        }));
    }

    private void showBorrowUserInfo(GetBorrowUserInfoResp resp) {

        // Any non-null reply with data is displayed, and result is not checked. The description
        // changes only when both nested levels exist, so a missing one keeps the previous text.
        if (resp != null && resp.data != null) {
            if (null != resp.data.description && null != resp.data.description.description) {
                descriptionContent.setText(Html.fromHtml(resp.data.description.description));
                descriptionContent.setGravity(Gravity.START);
            }
            showCreditRecord(resp.data.creditRecord);
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    private void showCreditRecord(GetBorrowUserInfoResp.Data.CreditRecord credit) {
        if (null != credit) {
            // When depositoryFlag is "0", the first amount is credit, labelled as the credit
            // limit, and the second is waitRepaymentAmount, labelled as principal and interest
            // still due. Any other value, null included, shows waitRepaymentAmount as the total
            // still due and repaymentAmount as the total repaid. Each value is formatted by
            // NumberUtil.formatNumber.
            if("0".equals(depositoryFlag)){
                firstAmountLabel.setText("信用额度(元): ");
                secondAmountLabel.setText("待还本息(元): ");
                creditAmountText.setText(NumberUtil.formatNumber(credit.credit));
                waitRepaymentAmountText.setText(NumberUtil.formatNumber(credit.waitRepaymentAmount));
                overdueRepaymentMoneyText.setText(NumberUtil.formatNumber(credit.sumOverdual));
                succeedBorrowNumText.setText(NumberUtil.formatNumber(credit.countSuccess));
                repaymentNumText.setText(NumberUtil.formatNumber(credit.countFinish));
                applyNumText.setText(NumberUtil.formatNumber(credit.countAll));
                overdueRepaymentNumText.setText(NumberUtil.formatNumber(credit.countOverdual));
            }else{
                firstAmountLabel.setText("待还总额(元): ");
                secondAmountLabel.setText("已还总额(元): ");
                creditAmountText.setText(NumberUtil.formatNumber(credit.waitRepaymentAmount));
                waitRepaymentAmountText.setText(NumberUtil.formatNumber(credit.repaymentAmount));
                overdueRepaymentMoneyText.setText(NumberUtil.formatNumber(credit.sumOverdual));
                succeedBorrowNumText.setText(NumberUtil.formatNumber(credit.countSuccess));
                repaymentNumText.setText(NumberUtil.formatNumber(credit.countFinish));
                applyNumText.setText(NumberUtil.formatNumber(credit.countAll));
                overdueRepaymentNumText.setText(NumberUtil.formatNumber(credit.countOverdual));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
