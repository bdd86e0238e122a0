package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.R;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.view.TabTitlePopup;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity's tab 0, the home page ("首页-合并版"): a top bar whose "+" opens the
 * quick-navigation popup (message centre, new-user guide, help centre, customer service), and the
 * product sections as tabs over a pager: 活元佳 (ActiveFragment), 无忧计划
 * (WorryFreeFinancePageFragment), 债权转让 (DebtCessionFragment) and 基金 (FundListFragment).
 * MainActivity registers it for events (HomeFragmentEvents) only while the tab is chosen.
 */
public class MxdHomeAPageFragment extends BaseMinXinFragment {

    private ViewPager viewPager;
    private View guideMask;
    private TextView[] tabTexts;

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
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_home);
        guideMask = rootView.findViewById(R.id.v_home_guide_mask);
        tabTexts = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_home_tab_active),
                (TextView) rootView.findViewById(R.id.tv_home_tab_worry_free),
                (TextView) rootView.findViewById(R.id.tv_home_tab_debt_cession),
                (TextView) rootView.findViewById(R.id.tv_home_tab_fund)};

        rootView.findViewById(R.id.tv_home_more).setOnClickListener(this);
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
            activeFragment.loadData2();
        }
        if (worryFreeFragment != null && worryFreeFragment.getView() != null) {
            worryFreeFragment.onNetworkAvailable();
        }
        if (debtCessionFragment != null && debtCessionFragment.getView() != null) {
            debtCessionFragment.onNetworkAvailable();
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
