/*
 * Hosts two point-mall fragments in a ViewPager, with two buttons acting as tabs above it.
 * initView reads the starting page from the "index" extra before building the pages, so both the
 * pager and the title start on that page. PageChangeListener updates the title and swaps the
 * colors and backgrounds of the two buttons on each page change. onValueChanged switches the
 * current index, title and analytics id by key. The fragments list, pageTitles and umengPageIds
 * line up by position: 0 is the gift page and 1 is the limited-time page.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.fragment.SelectionGoodMannersFragment;
import com.telrenex.app.fragment.ShoppingSpreeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class ScoreListActivity extends BaseMXActivity implements OnValueChangedListener {

    @ViewInject(R.id.vp_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.btn_limit_time)
    private Button limitTimeButton;
    @ViewInject(R.id.btn_gift)
    private Button giftButton;

    /**
     * Taken from the "index" extra, and 0 when the bundle lacks that key. onValueChanged also
     * updates it.
     */
    private int currentIndex;
    private TabPagerAdapter pagerAdapter;

    /**
     * Indexed by the key given to onValueChanged, so keys must be 0 or 1.
     */
    public final String[] umengPageIds = {"jf_02_01_01_01","jf_04_01_01_01"};
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setLayoutResId() {
        return  R.layout.activity_score_list;
    }

    @Override
    public void initView() {
            // Must run before setupPages, which moves the pager to currentIndex, and before the
            // title is read for that index.
            readIndexFromIntent();
        setupPages();

        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText
                (pagerAdapter.getTitleAt(currentIndex),new OnTitleMiddleClickListener[0]);
    }

    @Override
    public void loadData() {

    }

    private void setupPages() {

        SelectionGoodMannersFragment fragment = new SelectionGoodMannersFragment();
        ShoppingSpreeFragment fragment1 = new ShoppingSpreeFragment();

        fragments.add(fragment);
        fragments.add(fragment1);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two pages and an offscreen limit of 2, neither fragment's view is torn down when
        // the user switches pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentIndex);
    }

    private void readIndexFromIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            currentIndex = bundle.getInt("index", 0);
        }
    }

    @Override
    public void onValueChanged(int key, Object value) {
        // The key first picks the analytics id, then becomes the current index whose adapter title
        // is shown.
        notePointUmeng(this.umengPageIds[key]);
        this.currentIndex = key;
        this.setTitleMiddleText(pagerAdapter.getTitleAt(this.currentIndex),new OnTitleMiddleClickListener[0]);
    }

    @Override
    @OnClick({R.id.btn_gift, R.id.btn_limit_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gift:
                // The gift button maps to page 0 and the limited-time button to page 1, matching
                // the order of fragments and pageTitles.
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.btn_limit_time:
                this.viewPager.setCurrentItem(1);
                break;
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount returns this array's length, so the pager shows two pages and the fragments
         * list must hold at least two entries.
         */
        public final String[] pageTitles = {"精选好礼", "限时抢兑"};

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title index inside the array. For example, position 3 gives
            // index 1, "限时抢兑".
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        public String getTitleAt(int position) {
            // A position past the end gives an empty title instead of an exception, so position 2
            // returns "".
            return (position >= pageTitles.length) ? "" : pageTitles[position];
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected page's button turns red with the tab-line background, and the other
            // button returns to the score_shop color and plain background. Positions other than 0
            // and 1 change nothing.
            switch (position) {
                case 0:
                    AppLog.logCategory3("精选好礼");
                    ScoreListActivity.this.setTitleMiddleText(pagerAdapter.getTitleAt(position),new OnTitleMiddleClickListener[0]);
                    giftButton.setTextColor(getResources().getColor(R.color.public_red));
                    giftButton.setBackgroundResource(R.drawable.tab_line);

                    limitTimeButton.setTextColor(getResources().getColor(R.color.score_shop));
                    limitTimeButton.setBackgroundResource(R.drawable.bottom_tab_bg);

                    break;
                case 1:
                    AppLog.logCategory3("限时抢兑");
                    ScoreListActivity.this.setTitleMiddleText(pagerAdapter.getTitleAt(position),new OnTitleMiddleClickListener[0]);
                    limitTimeButton.setTextColor(getResources().getColor(R.color.public_red));
                    limitTimeButton.setBackgroundResource(R.drawable.tab_line);

                    giftButton.setTextColor(getResources().getColor(R.color.score_shop));
                    giftButton.setBackgroundResource(R.drawable.bottom_tab_bg);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
