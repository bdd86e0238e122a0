/*
 * Hosts three coupon lists, UnUsedArchFragment, UsedArchFragment and ExpireArchFragment, as
 * ViewPager pages under a row of three tabs. Clicking a tab moves the pager to a fixed index.
 * Changing the page, by swipe or by click, recolors the tab labels and shows one underline through
 * TabPageChangeListener. initView fills the shared fragments list first and then builds
 * TicketPagerAdapter around that same list object, so the adapter's order and count come from
 * createPages.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;

import java.util.ArrayList;
import java.util.List;

public class TicketMxdFragment extends BaseMinXinFragment {
    private View rootView;
    @ViewInject(R.id.tv_unuse)
    public TextView unusedTab;
    @ViewInject(R.id.tv_unuse_line)
    public TextView unusedLine;
    @ViewInject(R.id.tv_use)
    public TextView usedTab;
    @ViewInject(R.id.tv_use_line)
    public TextView usedLine;
    @ViewInject(R.id.tv_end_use)
    public TextView expiredTab;
    @ViewInject(R.id.tv_end_use_line)
    public TextView expiredLine;

    @ViewInject(R.id.myArchviewpage)
    private ViewPager viewPager;

    private TicketPagerAdapter pagerAdapter;
    /**
     * Page fragments in display order. The adapter keeps a reference to this same list, so
     * createPages refills it in place instead of assigning a new one.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    @OnClick({R.id.rb_tab_one, R.id.rb_tab_two, R.id.rb_tab_three})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_tab_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_tab_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_tab_three:
                viewPager.setCurrentItem(2);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mxd_my_ticket, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Adapter over the shared fragments list; index matches the order the pages are added in
     * createPages.
     */
    class TicketPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public TicketPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            // Returns null for an empty or null list. Otherwise index has to be below getCount.
            return fragments == null || fragments.size() == 0 ? null : fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * The superclass would remove the page's fragment and save its state. This empty override
         * keeps fragments in place when their page leaves the pager's window.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
        }


    }

    @Override
    public void initView() {
        setListenNetwork(true);
        // Each call replaces the list with three new pages, so a recreated view still has three.
        createPages();
        // The child FragmentManager is used so that the page fragments belong to this fragment.
        pagerAdapter = new TicketPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // setOnPageChangeListener replaces any earlier listener instead of adding another one.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    private void createPages() {
        fragments.clear();
        fragments.add(new UnUsedArchFragment());
        fragments.add(new UsedArchFragment());
        fragments.add(new ExpireArchFragment());
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one tab gets text4_b_home and a visible underline. The other two get
            // setting_tv and INVISIBLE underlines, which keep their layout space. A position
            // outside 0 to 2 changes nothing.
            switch (position) {
                case 0:
                    unusedTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    usedTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    expiredTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    unusedLine.setVisibility(View.VISIBLE);
                    usedLine.setVisibility(View.INVISIBLE);
                    expiredLine.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    unusedTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    usedTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    expiredTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    unusedLine.setVisibility(View.INVISIBLE);
                    usedLine.setVisibility(View.VISIBLE);
                    expiredLine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    unusedTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    usedTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    expiredTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    unusedLine.setVisibility(View.INVISIBLE);
                    usedLine.setVisibility(View.INVISIBLE);
                    expiredLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


}
