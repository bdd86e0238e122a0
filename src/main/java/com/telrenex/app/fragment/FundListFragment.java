/*
 * Shows the same five fund list pages as swipeable ViewPager pages, with their titles in a
 * PagerSlidingTabStrip. FundPagerAdapter creates a FundListPageFragment for each position, using
 * the same fund type and second parameter as that tab in FundList. initViews binds the strip to
 * the pager and routes page-change callbacks to this class, where they do nothing.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.view.PagerSlidingTabStrip;

public class FundListFragment extends BaseMinXinFragment implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;
    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_list_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        // With an offscreen limit of 4, all five pages stay alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setAdapter(new FundPagerAdapter(this));
        viewPager.setOffscreenPageLimit(4);
        tabs.setOnPageChangeListener(this);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Built on the parent fragment's child fragment manager because the pages are nested in this
     * fragment. FragmentPagerAdapter calls getItem only when no page exists yet for a position.
     */
    class FundPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"股票型", "指数型", "货币型", "债券型", "混合型"};

        public FundPagerAdapter(Fragment parentFragment) {
            super(parentFragment.getChildFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position is reduced modulo the five titles, so the index always falls inside the
            // array.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // getCount limits positions to 0 through 4, and each has a branch; any other position
            // would return null.
            FundListPageFragment fragment = null;

            if (position == 0) {
                fragment = new FundListPageFragment();
                fragment.setQueryParams("FUND_STOCK", "pxa");
            } else if (position == 1) {
                fragment = new FundListPageFragment();
                fragment.setQueryParams("FUND_ETF", "pxa");
            } else if (position == 2) {
                fragment = new FundListPageFragment();
                fragment.setQueryParams("FUND_MONEY", "pxc");
            }else if (position == 3) {
                fragment = new FundListPageFragment();
                fragment.setQueryParams("FUND_BOND", "pxa");
            }else if (position == 4) {
                fragment = new FundListPageFragment();
                fragment.setQueryParams("FUND_MIX", "pxa");
            }

            return fragment;
        }
    }
}
