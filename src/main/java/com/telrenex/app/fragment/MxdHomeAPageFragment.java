package com.telrenex.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.adapter.InvestAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.HomeDialogReq;
import com.telrenex.app.beans.request.MessageCountsReq;
import com.telrenex.app.beans.request.RecommendBorrowInfoReq;
import com.telrenex.app.beans.response.HomeDialogResp;
import com.telrenex.app.beans.response.RecommendBorrowInfoResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.TabTitlePopup;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import com.telrenex.reactive.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * MainActivity's tab 0, the home page ("首页-合并版"): a top bar whose "+" opens the
 * quick-navigation popup (message centre, new-user guide, help centre, customer service), the
 * recommended bids (优选, InvestAdapter), and the product sections as tabs over a pager: 活元佳
 * (ActiveFragment), 无忧计划 (WorryFreeFinancePageFragment), 债权转让 (DebtCessionFragment) and 基金
 * (FundListFragment).
 * MainActivity registers it for events (HomeFragmentEvents) only while the tab is chosen. Each time
 * the tab shows it loads the recommended bids, the platform's pop-up and the user's unread count.
 */
public class MxdHomeAPageFragment extends BaseMinXinFragment {

    private ViewPager viewPager;
    private View guideMask;
    private TextView[] tabTexts;
    private InvestAdapter investAdapter;

    private ActiveFragment activeFragment;
    private WorryFreeFinancePageFragment worryFreeFragment;
    private DebtCessionFragment debtCessionFragment;
    private FundListFragment fundListFragment;

    /**
     * Click events of the section entries, by tab: 活元佳, 无忧计划, (债权转让 has none), 基金.
     */
    private final String[] tabEventIds = new String[]{"sy_22_02_01_01", "sy_22_08_01_01", "", "sy_22_07_01_01"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mxd_home_a_page, container, false);
        initView();
        showGuideIfNew();
        return rootView;
    }

    @Override
    public void initView() {
        setListenNetwork(true);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_home);
        guideMask = rootView.findViewById(R.id.v_home_guide_mask);
        tabTexts = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_home_tab_active),
                (TextView) rootView.findViewById(R.id.tv_home_tab_worry_free),
                (TextView) rootView.findViewById(R.id.tv_home_tab_debt_cession),
                (TextView) rootView.findViewById(R.id.tv_home_tab_fund)};

        rootView.findViewById(R.id.tv_home_more).setOnClickListener(this);
        investAdapter = new InvestAdapter();
        ListView recommendList = (ListView) rootView.findViewById(R.id.lv_home_recommend);
        recommendList.setAdapter(investAdapter);
        // A row opens the bid as the 优选 finance list does.
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendBorrowInfoResp.DataEntity.FineBorrowEntity item = investAdapter.items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("borrowId", item.borrowId);
                bundle.putString("depositoryId", item.depositoryId);
                bundle.putInt("borrowType", 2);
                openActivity(BidDetailActivity.class, bundle);
            }
        });
        for (int i = 0; i < tabTexts.length; i++) {
            final int index = i;
            tabTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabEventIds[index].length() > 0) {
                        trackEvent(tabEventIds[index]);
                    }
                    viewPager.setCurrentItem(index);
                }
            });
        }

        activeFragment = new ActiveFragment();
        // ActiveFragment reads its page position from the arguments.
        Bundle args = new Bundle();
        args.putInt("position", 0);
        activeFragment.setArguments(args);
        worryFreeFragment = new WorryFreeFinancePageFragment();
        debtCessionFragment = new DebtCessionFragment();
        fundListFragment = new FundListFragment();

        viewPager.setAdapter(new HomePagerAdapter(this));
        // Every section stays alive once built, so a list keeps its rows and position when the
        // user comes back to it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        highlightTab(0);
    }

    /**
     * Runs each time the tab shows: the recommended bids, the platform's pop-up (shown when its
     * alertStatus is "1") and, for a logged-in user, the unread message count the "+" popup's
     * badge and CustomServiceActivity read.
     */
    @Override
    public void onLoadData() {
        RecommendBorrowInfoReq recommendReq = new RecommendBorrowInfoReq();
        recommendReq.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .newFindHomePageRecommand(RequestBuilder.build(recommendReq, "borrowHomePage/NewFindHomePageRecommand.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("1".equals(resp.result) && resp.data != null) {
                        investAdapter.setItems(resp.data.borrow);
                        investAdapter.notifyDataSetChanged();
                    }
                }, throwable -> showNetworkError()));

        HomeDialogReq dialogReq = new HomeDialogReq();
        dialogReq.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .getPopStatus(RequestBuilder.build(dialogReq, "home/getPopStatus.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("1".equals(resp.result) && resp.data != null && resp.data.adAlert != null
                            && "1".equals(resp.data.adAlert.alertStatus)) {
                        showHomeDialog(resp.data.adAlert);
                    }
                }, throwable -> {
                }));

        if (appContext.isLoggedIn()) {
            MessageCountsReq countsReq = new MessageCountsReq();
            countsReq.userId = appContext.getUserId();
            addSubscription(ReactiveApiClient.getService()
                    .findUnreadMessage(RequestBuilder.build(countsReq, "message/app/findUnreadMessage.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        if ("1".equals(resp.result) && resp.data != null) {
                            AppConfig.unreadMessageCount = resp.data.number;
                        }
                    }, throwable -> {
                    }));
        }
    }

    /** The pop-up's image; a tap opens its link as the banners do. */
    private void showHomeDialog(final HomeDialogResp.Data.HomeDialog adAlert) {
        DialogUtils.showHomeDialog(getActivity(), adAlert.img, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                if (!TextUtils.isEmpty(adAlert.sLinkUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(adAlert.sLinkUrl));
                    openActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    private void highlightTab(int position) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(i == position ? R.color.text4_b_home : R.color.text2_b_home));
        }
    }

    /**
     * Shows the home guide (MainActivity's guide bar and the mask over this page) until it has
     * been closed for the installed version; MainActivity stores that version when its close
     * button is tapped on this tab.
     */
    private void showGuideIfNew() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (SettingsStore.get(mainActivity, "guide_home_version", 0) != mainActivity.getAppVersionCode()) {
            guideMask.setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.rl_guide).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by MainActivity when its guide is closed: takes the guide mask off this page.
     */
    public void dismissGuide() {
        if (guideMask != null) {
            guideMask.setVisibility(View.GONE);
        }
    }

    /**
     * A login (LoginActivity, registration or the Me金融 login post it sticky) changes what the
     * sections show for the user, so the built sections load again. The sticky event is taken off
     * the bus once the home page has it, so showing the tab again does not reload once more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginSuccess(LoginActivity.LoginSuccessEvent event) {
        EventBusUtil.removeSticky(LoginActivity.LoginSuccessEvent.class);
        if (activeFragment != null) {
            activeFragment.onLoadData();
        }
        if (worryFreeFragment != null && worryFreeFragment.getView() != null) {
            worryFreeFragment.resetAndLoad();
        }
        if (debtCessionFragment != null && debtCessionFragment.getView() != null) {
            debtCessionFragment.resetAndLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_more:
                TabTitlePopup.getInstance(v).show(v, getActivity(), rootView);
                break;
            default:
                break;
        }
    }

    /**
     * The sections in tab order; held in the child fragment manager, so they live with this page.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(Fragment parentFragment) {
            super(parentFragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return activeFragment;
                case 1:
                    return worryFreeFragment;
                case 2:
                    return debtCessionFragment;
                default:
                    return fundListFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
