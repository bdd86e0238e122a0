/*
 * Builds the finance home's tabbed ViewPager once the server's mark switch answer arrives, and
 * keeps tab highlights and child pages in step. checkMarkSwitch runs on view creation, on a
 * CheckFinanceWUJH event and on becoming visible. handleMarkSwitch stores the switch in ShareState
 * and picks one of two layouts: a limited one with only the Optimization page, or a full one with
 * new-user, Optimization, Youjia and, for logged-in VIP users, VIP pages. Each rebuild refills the
 * shared fragments list and installs a new TabPagerAdapter whose item ids differ from earlier
 * adapters'. A tab click selects a page by index and calls resetAndLoad on other pages.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.MarkSwitchOFFReq;
import com.telrenex.app.beans.response.MarkSwitchOFFResp;
import com.telrenex.app.utils.ShareState;
import com.telrenex.app.utils.event.CheckFinanceWUJH;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 理财首页
 */
public class MxdFinanceHomeFragment extends BaseMinXinFragment {

    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_xsb)
    private TextView xsbTab;
    @ViewInject(R.id.tv_xsb_line)
    private TextView xsbLine;
    @ViewInject(R.id.tv_yxb)
    private TextView yxbTab;
    @ViewInject(R.id.tv_yxb_line)
    private TextView yxbLine;
    @ViewInject(R.id.tv_wyjh)
    private TextView wyjhTab;
    @ViewInject(R.id.tv_wyjh_line)
    private TextView wyjhLine;
    @ViewInject(R.id.tv_yj)
    private TextView yjTab;
    @ViewInject(R.id.tv_yj_line)
    private TextView yjLine;
    @ViewInject(R.id.ll_wyjh)
    private LinearLayout wyjhLayout;
    @ViewInject(R.id.ll_yj)
    private LinearLayout yjLayout;
    @ViewInject(R.id.ll_xsb)
    private LinearLayout xsbLayout;

    /**
     * Pages in pager order. The tab handlers and refresh methods index this list directly (0
     * new-user, 1 Optimization, 2 Youjia, 3 VIP), so its order must match setupFullTabs.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private YoujiaFinanceFragment youjiaFragment = new YoujiaFinanceFragment();
    private NewUserFinanceFragment newUserFragment = new NewUserFinanceFragment();
    private VIPFinanceFragment vipFragment = new VIPFinanceFragment();
    private OptimizationFinanceFragment optimizationFragment = new OptimizationFinanceFragment();
    private TabPagerAdapter fragmentAdapter;
    /**
     * Counts the adapters created so far; each TabPagerAdapter takes the next value as the high
     * half of its item ids.
     */
    private int adapterCount = 0;
    private int scrollPosition = 0;
    /**
     * The last selected page; it starts at -1 so the first selection counts as forward.
     */
    int lastPosition = -1;

    @Override
    @OnClick({ R.id.ll_xsb, R.id.ll_yxb, R.id.ll_wyjh, R.id.ll_yj })
    public void onClick(View v) {
        // Each tab switches the pager first, then refreshes the other tabs' fragments. For
        // example the ll_yxb tab (page 1) refreshes pages 2, 3 and 0 but not itself; the ll_xsb
        // tab (page 0) refreshes itself too, as its page loads only while shown.
        if (fragments.size() < 2) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_yxb:
                viewPager.setCurrentItem(1);
                refreshYoujia();
                refreshVip();
                refreshNewUser();
                break;
            case R.id.ll_xsb:
                viewPager.setCurrentItem(0);
                refreshNewUser();
                refreshOptimization();
                refreshYoujia();
                refreshVip();
                break;
            case R.id.ll_wyjh:
                viewPager.setCurrentItem(3);
                refreshNewUser();
                refreshOptimization();
                refreshYoujia();
                break;
            case R.id.ll_yj:
                viewPager.setCurrentItem(2);
                refreshVip();
                refreshNewUser();
                refreshOptimization();
                break;
        }
    }

    /**
     * Page 3 is read only for a logged-in VIP user, the case in which setupFullTabs adds a fourth
     * page.
     */
    public void refreshVip() {
        if(appContext.isLoggedIn() && appContext.isVip()){
            if(fragments.get(3) instanceof VIPFinanceFragment){
                ((VIPFinanceFragment)fragments.get(3)).resetAndLoad();
            }else{
                AppLog.logVerbose("fragmnet not VIPFinanceFragment subclass,");
            }
        }
    }

    /**
     * In the full layout page 2 holds the Youjia fragment; for any other type this only writes a
     * log line.
     */
    public void refreshYoujia() {
        if(fragments.get(2) instanceof YoujiaFinanceFragment){
            ((YoujiaFinanceFragment)fragments.get(2)).resetAndLoad();
        }else{
            AppLog.logVerbose("fragmnet not VIPFinanceFragment subclass,");
        }
    }

    public void refreshOptimization() {
        if(fragments.get(1) instanceof OptimizationFinanceFragment){
            ((OptimizationFinanceFragment)fragments.get(1)).resetAndLoad();
        }else{
            AppLog.logVerbose("fragmnet not OptimizationFinanceFragment subclass,");
        }
    }

    /**
     * In the full layout page 0 holds the new-user fragment; in the limited layout page 0 is
     * Optimization, so only the log line runs.
     */
    public void refreshNewUser(){
        if(fragments.get(0) instanceof NewUserFinanceFragment){
            ((NewUserFinanceFragment)fragments.get(0)).resetAndLoad();
        }else{
            AppLog.logVerbose("fragmnet not OptimizationFinanceFragment subclass,");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_home, container, false);
        ViewUtils.inject(this, rootView);
        // Pairs with the unregister in onDestroy; until then CheckFinanceWUJH events reach
        // loginSuccessReCheck on the main thread.
        EventBus.getDefault().register(this);
        hostActivity = getActivity();

        initView();
        // The tab layout is built only after the switch response arrives. Until then fragments is
        // empty, and the tab handlers do nothing.
        checkMarkSwitch();
        return rootView;
    }

    @Override
    public void initView() {
        setListenNetwork(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isVisibleToUser()){
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.dismissLoading();
    }
    @Override
    public void onDestroy() {
        //反注册Event
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Re-queries the switch, so the tab layout, including whether the VIP page exists, is rebuilt
     * for the current login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessReCheck(CheckFinanceWUJH checkFinanceWUJH) {
        checkMarkSwitch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-queries the switch and rebuilds the tabs.
        if(isVisibleToUser()){
            checkMarkSwitch();
        }
    }

    /**
     * Shows every tab and builds the page list in tab order. The VIP tab and page are added only
     * for a logged-in VIP user; otherwise that tab is hidden. The page-change listener is
     * installed before setCurrentItem, so the selection it makes can reach onPageSelected. The
     * pager opens on the VIP page at index 3, or otherwise on Optimization at index 1.
     */
    public void setupFullTabs() {

        fragments.clear();
        yxbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
        yxbLine.setVisibility(View.VISIBLE);
        yjLayout.setVisibility(View.VISIBLE);
        yjLine.setVisibility(View.INVISIBLE);
        xsbLayout.setVisibility(View.VISIBLE);
        xsbLine.setVisibility(View.INVISIBLE);

        fragments.add(new NewUserFinanceFragment());
        fragments.add(new OptimizationFinanceFragment());
        fragments.add(new YoujiaFinanceFragment());
        if (appContext.isLoggedIn()&&appContext.isVip()) {//已登录&&vip
            wyjhLayout.setVisibility(View.VISIBLE);
            wyjhLine.setVisibility(View.INVISIBLE);
            fragments.add(new VIPFinanceFragment());
        } else {
            wyjhLayout.setVisibility(View.GONE);
            wyjhLine.setVisibility(View.GONE);
            // Drops trailing VIP pages; after the three non-VIP pages just added, the last entry
            // is not VIP, so nothing is removed here.
            removeVipFragments();
        }

        fragmentAdapter= new MxdFinanceHomeFragment.TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new MxdFinanceHomeFragment.PageChangeListener());

        if (appContext.isLoggedIn()&&appContext.isVip()) {//已登录&&vip
            viewPager.setCurrentItem(3);
        } else {
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Shows only the yxb tab over a single Optimization page at index 0. With one page the tab
     * handlers return early. The yxb highlight is set here directly, because onPageSelected's case
     * 0 would mark the hidden xsb tab instead.
     */
    public void setupLimitedTabs() {

        fragments.clear();
        yxbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
        yxbLine.setVisibility(View.VISIBLE);

        yjLayout.setVisibility(View.GONE);
        yjLine.setVisibility(View.GONE);
        xsbLayout.setVisibility(View.GONE);
        xsbLine.setVisibility(View.GONE);
        wyjhLayout.setVisibility(View.GONE);
        wyjhLine.setVisibility(View.GONE);

        fragments.add(new OptimizationFinanceFragment());

        fragmentAdapter= new MxdFinanceHomeFragment.TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new MxdFinanceHomeFragment.PageChangeListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void removeVipFragments(){
        // Loops while the last entry is a VIP page, so it removes every VIP page at the end of the
        // list and stops at the first other one.
        while((fragments.get(fragments.size()-1)) instanceof VIPFinanceFragment){
            Fragment toDel = fragments.get(fragments.size() - 1);
            fragments.remove(toDel);
        }
    }

    private void checkMarkSwitch(){
        MarkSwitchOFFReq req = new MarkSwitchOFFReq();
        // Any request error falls back to the limited layout.
        addSubscription(ReactiveApiClient.getService().toCheckMarkSwitch(RequestBuilder.build(req, "depositSwitch/toCheckMarkSwitch.mxd"))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resp -> handleMarkSwitch(resp), e -> setupLimitedTabs()));
    }

    private void handleMarkSwitch(MarkSwitchOFFResp resp){
        // Only a result of 1 with data reads the switch. A value of 0 gives the limited layout,
        // and any other value, null included, gives the full one. Any other result also gives the
        // limited layout.
        if("1".equalsIgnoreCase(resp.result) && resp.data != null){
            ShareState.markSwitch = resp.data.markSwitch;
            if("0".equalsIgnoreCase(ShareState.markSwitch)){
                setupLimitedTabs();
            }else{
                setupFullTabs();
            }
        }else{
            setupLimitedTabs();
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records in ShareState whether the new index is higher than the previous one: moving
            // from page 3 to page 1 stores false, and the first selection, compared with -1,
            // stores true.
            ShareState.pageForward = position>lastPosition?true:false;
            lastPosition = position;
            // Each case highlights the tab for its index and hides the other underlines (0 xsb, 1
            // yxb, 2 yj, 3 wyjh), matching the indices onClick selects.
            switch (position) {
                case 0:
                    xsbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yjTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    xsbLine.setVisibility(View.VISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    yjLine.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yjTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.VISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    yjLine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yjTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    yjLine.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yjTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    wyjhTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    yjLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves pages from the very list object passed in, which is the outer fragments field, so it
     * reads that list as it stands at each call.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = null;
        private final long idBase;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // FragmentPagerAdapter tags its child fragments in the FragmentManager by item id, so
            // each adapter gets its own id range. The first adapter uses 1<<32 = 4294967296 plus
            // the position and the second 8589934592 plus the position. A rebuilt pager therefore
            // creates its new fragments instead of finding those tagged by an earlier adapter.
            this.idBase = ((long) (++adapterCount)) << 32;
        }

        @Override
        public long getItemId(int position) {
            return idBase + position;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a null or empty list, the same case in which getCount reports 0.
            return (fragments == null || fragments.size() == 0 )? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments == null ) ? 0 : fragments.size();
        }

    }


}
