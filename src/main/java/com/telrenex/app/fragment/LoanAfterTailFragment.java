/*
 * Sets up a pull-to-refresh scroll view for one borrow. Pulling down from the top only asks the
 * host activity to retry, if it implements FinanceBorrowerInfoFragment.ActivityCallback, and then
 * closes the indicator at once. The borrow id is passed through the fragment arguments and read
 * back when the view is set up.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;

public class LoanAfterTailFragment extends BaseMXFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.proinfo_sv_content)
    private PullToRefreshScrollView scrollView;

    private int borrowId;

    public static LoanAfterTailFragment newInstance(int borrowId) {
        LoanAfterTailFragment fragment = new LoanAfterTailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // Without arguments, borrowId stays 0.
            borrowId = getArguments().getInt("borrowId");
        }
        scrollView.setOnRefreshListener(this);
        // The labels tell the user that pulling down returns to the basic details.
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.loan_after_tail_fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // The indicator closes whether or not the host reacts, without waiting for any retry to
        // finish.
        if (getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
            ((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
        }
        scrollView.onRefreshComplete();

    }
}
