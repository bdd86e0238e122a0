/*
 * Shows a project-introduction tab for a bid: it requests borrower data for borrowId through
 * AppApi and renders only the returned HTML description. onCreateView sends the request when
 * borrowId is nonzero, and every onResume sends it again. Replies come back through a
 * JsonResponseHandler, whose onParsed fills the text and whose onParseFailed shows the network
 * error. Pulling down hands a retry to the host activity.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.GetBorrowUserInfoReq;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 描述：散标详情 - 借款人信息Fragment
 */
@SuppressLint("ValidFragment")
public class FinanceBorrowerInfoJjsFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.tv_baoli_introduce)
    private TextView introduceText;

    @ViewInject(R.id.description_content)
    private TextView descriptionContent;

    @ViewInject(R.id.proinfo_sv_content)
    private PullToRefreshScrollView scrollContent;
    @ViewInject(R.id.iv_description_title_arrow)
    private ImageView descriptionTitleArrow;

    BidDetailActivity activity = new BidDetailActivity();//得到类对象
    /**
     * Set from the arguments in onCreate; it stays 0 when no arguments were passed.
     */
    public int borrowId;

    public static FinanceBorrowerInfoJjsFragment newInstance(int borrowId) {
        FinanceBorrowerInfoJjsFragment financeBorrowerInfoJjsFragment = new FinanceBorrowerInfoJjsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        financeBorrowerInfoJjsFragment.setArguments(bundle);
        return financeBorrowerInfoJjsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_finance_borrower_info_jjs, container, false);

        ViewUtils.inject(this, rootView);

        initViews();
        // A zero id skips this first load and shows a toast, but onResume still sends the request
        // because it does not check the id.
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
        // The heading is always the project introduction here, with no flag to choose another
        // text.
        introduceText.setText("项目介绍");

        // With the arrow hidden, the description section is shown open.
        descriptionTitleArrow.setVisibility(View.GONE);
        scrollContent.setOnRefreshListener(this);
        scrollContent.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        scrollContent.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollContent.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        scrollContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The reload is left to the host activity's onRetry; the spinner is closed at once.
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
        // Sends the same event id as the factoring tab, with an empty array of parameter maps.
        reportEvent("bx_01_02_01_01", new HashMap[]{});

        loadBorrowerInfo();
    }

    private void loadBorrowerInfo() {
        requestBorrowUserInfo();
    }

    private void requestBorrowUserInfo() {
        GetBorrowUserInfoReq borrowUserInfoReq = new GetBorrowUserInfoReq();
        borrowUserInfoReq.borrowId = borrowId + "";
        // The handler is built for GetBorrowUserInfoResp. onParsed receives the parsed body, and
        // onParseFailed receives the raw JSON and the error when parsing did not succeed.
        AppApi.getInstance().getBorrowUserInfo(borrowUserInfoReq, new JsonResponseHandler<GetBorrowUserInfoResp>(GetBorrowUserInfoResp.class) {
            @Override
            public void onParsed(int code, Header[] headers, GetBorrowUserInfoResp getBorrowUserInfoResp) {
                // Any non-null reply with data is shown, and the text changes only when both
                // description levels are present.
                if (getBorrowUserInfoResp != null && getBorrowUserInfoResp.data != null) {
                    if (null != getBorrowUserInfoResp.data.description && null != getBorrowUserInfoResp.data.description.description) {
                        descriptionContent.setText(Html.fromHtml(getBorrowUserInfoResp.data.description.description));
                        descriptionContent.setGravity(Gravity.START);
                    }
                } else {
                    showShortToast(getBorrowUserInfoResp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int code, Header[] headers,
                                      String rawJsonData, Throwable throwable) {
                showNetworkError();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
