/*
 * Shows a two-page pager, with the ticket fragment on page 0 and the red-envelope fragment on page
 * 1, under a top bar whose tabs restyle as pages change. initView reads the starting page from the
 * "index" extra, starts the instructions-link request, fills the shared fragments list and hands
 * it to TabPagerAdapter before choosing a page. Tab clicks only move the pager, and
 * TabPageChangeListener does all the restyling. instructionsUrl is written by the network callback
 * on the main thread and read when the instructions view is clicked.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.fragment.RedEnvelopeFragment;
import com.telrenex.app.fragment.TicketMxdFragment;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyArchActivity extends BaseMXActivity {


    @ViewInject(R.id.viewpage)
    private ViewPager viewPager;

    @ViewInject(R.id.top_bar)
    private RelativeLayout topBar;

    @ViewInject(R.id.tv_my_ticket)
    private TextView ticketTab;

    @ViewInject(R.id.tv_my_ticket_line)
    private TextView ticketLine;

    @ViewInject(R.id.tv_red_envelope)
    private TextView redEnvelopeTab;

    @ViewInject(R.id.tv_red_envelope_line)
    private TextView redEnvelopeLine;

    
    private TabPagerAdapter pagerAdapter;

    /**
     * Filled once by addFragments and shared by reference with TabPagerAdapter, so the order here
     * is the pager's page order: index 0 is tickets and index 1 is red envelopes.
     */
    List<Fragment> fragments = new ArrayList<>();
    
    /**
     * Replaced only by a successful instructions-link response, so a click before that response
     * arrives passes this initial value to WebViewActivity.
     */
    private String instructionsUrl = "";
    /**
     * Starting page taken from the "index" extra; only 1 selects the red-envelope page, and any
     * other value falls back to page 0.
     */
    int pageIndex = 0;
    
    
    @Override
    @OnClick({R.id.iv_topbar_left, R.id.ll_my_ticket, R.id.ll_red_envelope, R.id.instructions,R.id.cdkey})
    public void onClick(View v) {
        // Tab clicks only move the pager; colours, sizes and underlines change in
        // TabPageChangeListener once the page is selected.
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.ll_my_ticket:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_red_envelope:
                viewPager.setCurrentItem(1);
                break;
            case R.id.instructions:
                Bundle bundle = new Bundle();
                // The link is wrapped at click time, so it carries whatever instructionsUrl holds
                // at that moment.
                bundle.putSerializable("data", new WebViewData(instructionsUrl));
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.cdkey:
                startActivity(ExchangeCodeActivity.class);
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_my_arch;
    }


    @Override
    public void initView() {
        setIsListenNetwork(true);
        Intent intent = getIntent();
        if (intent != null && getIntent().getExtras() != null)
        {
            // Bundle.getInt yields 0 when "index" is absent, which selects the ticket page.
            pageIndex = intent.getExtras().getInt("index");
        }

        loadInstructionsUrl();
        // The fragments must be in the list before the adapter is built, because getCount reads
        // this same list.
        addFragments();
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is set before the current item is chosen, so moving to page 1 below runs
        // the page-1 styling.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        if (pageIndex == 1)
        {
            viewPager.setCurrentItem(1);
        }
        else
        {
            viewPager.setCurrentItem(0);
        }

    }
    private void addFragments() {
        fragments.add(new TicketMxdFragment());
        fragments.add(new RedEnvelopeFragment());
    }


    @Override
    public void loadData() {
    }

    
    private void loadInstructionsUrl(){
        SettingH5UrlReq req=new SettingH5UrlReq();
        req.typeSign="45"; 
        ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(req,"borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Only a non-null response with result "1" updates the link. Any other
                    // response leaves it unchanged, and a request error shows the no-network toast
                    // instead.
                    if(resp!=null&& "1".equals(resp.result)) {
                        instructionsUrl = resp.data.timingRedDescUrl;
                    }
                },
                throwable -> showNoNetWorkToast()
            );
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int id) {
            // Each page swaps emphasis between the tabs: the selected tab gets white text at size
            // 17 and its underline, and the other gets a red tone at size 15 with its underline
            // hidden. The top-bar right view shows only on page 0, and other positions change
            // nothing.
            switch (id) {
                case 0:
                    topBar.setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
                    ticketTab.setTextColor(getResources().getColor(R.color.white_me));
                    redEnvelopeTab.setTextColor(getResources().getColor(R.color.account_red_02));
                    ticketTab.setTextSize(17);
                    redEnvelopeTab.setTextSize(15);
                    ticketLine.setVisibility(View.VISIBLE);
                    redEnvelopeLine.setVisibility(View.INVISIBLE);
                    tv_topbar_right.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    topBar.setBackgroundColor(getResources().getColor(R.color.account_red_03));
                    ticketTab.setTextColor(getResources().getColor(R.color.account_red_01));
                    redEnvelopeTab.setTextColor(getResources().getColor(R.color.white_me));
                    ticketTab.setTextSize(15);
                    redEnvelopeTab.setTextSize(17);
                    ticketLine.setVisibility(View.INVISIBLE);
                    redEnvelopeLine.setVisibility(View.VISIBLE);
                    tv_topbar_right.setVisibility(View.GONE);
                    break;
                default:

            }
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // An empty or null list yields null instead of being indexed; getCount reports 0 in
            // those cases.
            if (fragments != null && fragments.size() != 0) {
                return fragments.get(i);
            } else
                return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Left empty, so the base class never removes a page's fragment or saves its state when
         * the pager drops that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
