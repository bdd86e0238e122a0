/*
 * Builds the investment-management screen as a LazyViewPager of fragments. Which bid tabs appear
 * depends on AppConfig.userType, rank, plan and vip. setupTabs fills the fragment list once, shows
 * or hides the matching tab headers, and writes the pager position of each bid tab into static
 * index fields. Tab clicks jump to those indices. The page-change listener moves the underline by
 * checking the selected fragment's class. The right-hand title button opens one of two
 * capital-activity screens, chosen from the same AppConfig values.
 */
package com.telrenex.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.fragment.BidCarefreeFragment;
import com.telrenex.app.fragment.BidScatteredFragment;
import com.telrenex.app.fragment.BidVIPFragment;
import com.telrenex.app.fragment.RevenueManagerBuyFragment;
import com.telrenex.app.fragment.RevenueManagerFragment;
import com.telrenex.app.fragment.RevenueManagerRedemptionFragment;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.deposit.activity.DynamicCapitalManagementActivity;
import com.telrenex.deposit.activity.JxDynamicCapitalActivity;

import info.enjoycode.library.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资管理
 */
public class TransactionManagementActivity extends BaseMXActivity {
    @ViewInject(R.id.vp_container)
    public LazyViewPager viewPager;
    /**
     * Pager pages in display order: the bid fragments first, then RevenueManagerFragment last.
     * TabPagerAdapter and TabChangeListener both index into this list.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public RevenueManagerFragment revenueFragment;
    public RevenueManagerBuyFragment buyFragment;
    public RevenueManagerRedemptionFragment redemptionFragment;
    @ViewInject(R.id.ll_sb)
    private LinearLayout scatteredTab;
    /**
     * Static index fields outlive the activity instance. Each add*Tabs method rewrites only the
     * indices for the tabs it adds, so the other indices keep earlier values, starting from their
     * defaults of 0, 2 and 1.
     */
    public static int scatteredIndex = 0;
    @ViewInject(R.id.ll_wyjh)
    private LinearLayout carefreeTab;
    public static int carefreeIndex = 2;
    @ViewInject(R.id.ll_vip)
    private LinearLayout vipTab;
    public static int vipIndex = 1;

    @ViewInject(R.id.tv_sb_line)
    private TextView scatteredLine;
    @ViewInject(R.id.tv_wyjh_line)
    private TextView carefreeLine;
    @ViewInject(R.id.tv_vip_line)
    private TextView vipLine;


    private int tabIndexBase = 0;
    private int tabIndexOffset;
    private int selectedTab = 0;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("投资管理");
        // Users with userType 1 or rank "1" get JxDynamicCapitalActivity. Everyone else gets
        // DynamicCapitalManagementActivity. Both paths log the same event id first.
        if(AppConfig.userType == 1 || "1".equalsIgnoreCase(AppConfig.rank)){
            setTitleRightText("资金动态", () -> {
                notePointUmeng("gz_09_02_01_01");
                startActivity(JxDynamicCapitalActivity.class);
            });
        }else{
            setTitleRightText("资金动态", () -> {
                notePointUmeng("gz_09_02_01_01");
                startActivity(DynamicCapitalManagementActivity.class);
            });
        }


        // The list starts empty, so on a fresh instance the tabs, adapter and listener are set up
        // once.
        if (fragments == null || fragments.size() == 0) {
            setupTabs();
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new TabChangeListener());
        }
        // Opens on the scattered tab, which every setupTabs branch places at position 0.
        viewPager.setCurrentItem(scatteredIndex);

        // When "from" is "2", the scattered fragment's selectedTab is reset to 0. The cast depends
        // on a BidScatteredFragment sitting at scatteredIndex, so it is done only when one is there.
        if (getIntent() != null && getIntent().getExtras() != null && "2".equals(getIntent().getExtras().getString("from"))
                && fragments.get(scatteredIndex) instanceof BidScatteredFragment) {
            ((BidScatteredFragment) fragments.get(scatteredIndex)).selectedTab = 0;
            viewPager.setCurrentItem(scatteredIndex);
        }

    }

    @Override
    public int setLayoutResId() {
        return R.layout.transaction_management_activity;
    }

    @Override
    public void loadData() {

    }

    /**
     * 根据配置决定显示哪些tab
     */
    private void setupTabs() {
        // The account centre's oldAccount/getUserType answer: only userType 0 looks at its rank;
        // any other type shows the scattered tab alone. Rank "2", "3", "5" and "6" share the same
        // plan/vip logic, while "1" and "4" show scattered only. A rank outside 1 to 6 adds no
        // bid tab. The 活元佳 records (RevenueManagerFragment) follow as the last page.
        if (AppConfig.userType == 0) {
            // String.valueOf turns a null rank into "null". That matches no case, so no bid tab is
            // added and nothing throws.
            switch (String.valueOf(AppConfig.rank)) {
                case "1":
                    addScatteredTab();
                    break;
                case "2":
                    // For ranks 2, 3, 5 and 6, plan "1" with vip "1" adds all three tabs. Plan "1"
                    // alone adds scattered and carefree. Vip "1" alone adds scattered and VIP.
                    // Neither adds scattered only.
                    if ("1".equalsIgnoreCase(AppConfig.plan)) {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addAllTabs();
                        } else {
                            addScatteredCarefreeTabs();
                        }
                    } else {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addScatteredVipTabs();
                        } else {
                            addScatteredTab();
                        }
                    }
                    break;
                case "3":
                    if ("1".equalsIgnoreCase(AppConfig.plan)) {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addAllTabs();
                        } else {
                            addScatteredCarefreeTabs();
                        }
                    } else {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addScatteredVipTabs();
                        } else {
                            addScatteredTab();
                        }
                    }
                    break;
                case "4":
                    addScatteredTab();
                    break;
                case "5":
                    if ("1".equalsIgnoreCase(AppConfig.plan)) {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addAllTabs();
                        } else {
                            addScatteredCarefreeTabs();
                        }
                    } else {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addScatteredVipTabs();
                        } else {
                            addScatteredTab();
                        }
                    }
                    break;
                case "6":
                    if ("1".equalsIgnoreCase(AppConfig.plan)) {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addAllTabs();
                        } else {
                            addScatteredCarefreeTabs();
                        }
                    } else {
                        if ("1".equalsIgnoreCase(AppConfig.vip)) {
                            addScatteredVipTabs();
                        } else {
                            addScatteredTab();
                        }
                    }
                    break;
            }
        } else {
            addScatteredTab();
        }
        // Always appended after the bid tabs, so its position equals their count. For example, it
        // sits at 3 when all tabs are shown, or at 0 when none are.
        fragments.add(new RevenueManagerFragment());
    }

    /**
     * 添加所有的tab
     */
    private void addAllTabs() {
        fragments.add(new BidScatteredFragment());
        fragments.add(new BidCarefreeFragment());
        fragments.add(new BidVIPFragment());

        // The indices follow the insertion order above and are what onClick passes to
        // setCurrentItem.
        scatteredIndex = 0;
        carefreeIndex = 1;
        vipIndex = 2;
        
        scatteredTab.setVisibility(View.VISIBLE);
        carefreeTab.setVisibility(View.VISIBLE);
        vipTab.setVisibility(View.VISIBLE);
    }

    /**
     * 添加散标 无忧计划
     */
    private void addScatteredCarefreeTabs() {
        fragments.add(new BidScatteredFragment());
        fragments.add(new BidCarefreeFragment());

        scatteredIndex = 0;
        carefreeIndex = 1;

        scatteredTab.setVisibility(View.VISIBLE);
        carefreeTab.setVisibility(View.VISIBLE);
        // The hidden VIP header cannot be clicked, so the vipIndex left over from before is never
        // reached through onClick.
        vipTab.setVisibility(View.GONE);
    }

    /**
     * 添加散标 VIP
     */
    private void addScatteredVipTabs() {
        fragments.add(new BidScatteredFragment());
        fragments.add(new BidVIPFragment());

        scatteredIndex = 0;
        vipIndex = 1;

        scatteredTab.setVisibility(View.VISIBLE);
        carefreeTab.setVisibility(View.GONE);
        // carefreeIndex is not rewritten here. Its tab is GONE, so onClick cannot use it.
        vipTab.setVisibility(View.VISIBLE);
    }

    /**
     * 只添加散标
     */
    private void addScatteredTab() {
        fragments.add(new BidScatteredFragment());
        scatteredIndex = 0;

        scatteredTab.setVisibility(View.VISIBLE);
        carefreeTab.setVisibility(View.GONE);
        vipTab.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    @OnClick({R.id.ll_sb, R.id.ll_wyjh, R.id.ll_vip})
    public void onClick(View v) {
        // Each header maps to its pager position through the static index fields that setupTabs
        // wrote.
        switch (v.getId()) {
            case R.id.ll_sb: //散标
                viewPager.setCurrentItem(scatteredIndex);
                break;
            case R.id.ll_wyjh://无忧计划
                viewPager.setCurrentItem(carefreeIndex);
                break;
            case R.id.ll_vip://vip
                viewPager.setCurrentItem(vipIndex);
                break;
            default:
                break;
        }

    }

    /**
     * The underline is chosen by fragment class, not by position, so it stays correct whichever
     * subset of tabs is present. Selecting RevenueManagerFragment matches no branch and leaves the
     * underlines as they were.
     */
    public class TabChangeListener implements LazyViewPager.OnPageChangeListener {
        int pageOffset = tabIndexBase * 2 + tabIndexOffset;

        @Override
        public void onPageSelected(int position) {


            // This is the activity's fragments list, which is the list the adapter pages through.
            Fragment selectedFragment = fragments.get(position);
            if (selectedFragment instanceof BidScatteredFragment) {// 散标
                scatteredLine.setVisibility(View.VISIBLE);
                carefreeLine.setVisibility(View.INVISIBLE);
                vipLine.setVisibility(View.INVISIBLE);

            }else if (selectedFragment instanceof BidCarefreeFragment) {// 无忧计划
                scatteredLine.setVisibility(View.INVISIBLE);
                carefreeLine.setVisibility(View.VISIBLE);
                vipLine.setVisibility(View.INVISIBLE);
            }else if (selectedFragment instanceof BidVIPFragment) {// VIP

                scatteredLine.setVisibility(View.INVISIBLE);
                carefreeLine.setVisibility(View.INVISIBLE);
                vipLine.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }

    /**
     * ViewPager adapter
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager mgr, List<Fragment> frags) {
            super(mgr);
            // This assigns the adapter's own fragments field, declared below, which shadows the
            // activity's field of the same name.
            fragments = frags;
        }

        private List<Fragment> fragments;

        @Override
        public Fragment getItem(int position) {
            // With an empty list getCount returns 0, so the null return is only a guard.
            if (fragments != null && fragments.size() != 0)
                return fragments.get(position);
            return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * super is not called, so FragmentStatePagerAdapter never removes or saves the state of
         * pages the pager scrolls away from. Once created, they stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁已创建的页面
        }

    }

}
