/*
 * Shows three child pages in a ViewPager under a row of three tab headers, and keeps the headers
 * in step with the current page. onCreateView inflates the layout and injects the views and click
 * handlers, then setupViews fills the page list and hands that same list to a state pager adapter.
 * A tab click moves the pager to index 0, 1 or 2. The page-change listener then recolours the
 * three header texts and shows only the selected header's underline. The listener is attached
 * after setCurrentItem(0), so it never reports the first page; the headers' first look comes from
 * the layout.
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

public class RedEnvelopeFragment extends BaseMinXinFragment {
    private RedEnvelopePagerAdapter pagerAdapter;
    @ViewInject(R.id.myRedViewpage)
    private ViewPager viewPager;

    @ViewInject(R.id.tv_unuse)
    public TextView tvUnuse;
    @ViewInject(R.id.tv_unuse_line)
    public TextView tvUnuseLine;
    @ViewInject(R.id.tv_use)
    public TextView tvUse;
    @ViewInject(R.id.tv_use_line)
    public TextView tvUseLine;
    @ViewInject(R.id.tv_end_use)
    public TextView tvEndUse;
    @ViewInject(R.id.tv_end_use_line)
    public TextView tvEndUseLine;
    private View rootView;
    /**
     * Filled in setupViews before the adapter is built; the adapter holds this same list, so
     * its order is the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public void setupViews() {
        // createPages only fills the page list; it must run before
        // the adapter is created or the pager starts with zero pages.
        setListenNetwork(true);
        createPages();
        // The child fragment manager makes the three pages children of this fragment, so their
        // lifecycle follows it and not the activity.
        pagerAdapter = new RedEnvelopePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // At this point no listener is attached, so selecting page 0 does not change the headers.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new RedEnvelopePageListener());
    }


    @Override
    @OnClick({R.id.rb_tab_one, R.id.rb_tab_two, R.id.rb_tab_three})
    public void onClick(View v) {
        // Tab ids map to page indexes 0, 1, 2; these must stay in step with the order of fragments
        // added in createPages.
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

    /**
     * Each call replaces the list with three fresh pages, so it always holds three; it is only
     * called from setupViews.
     */
    private void createPages() {
        fragments.clear();
        fragments.add(new UnTakeEffectFragment());
        fragments.add(new TakeEffectFragment());
        fragments.add(new LoseEfficacyFragment());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_red_envelope, container, false);
        //注入view和事件
        ViewUtils.inject(this, rootView);
        // This must come after injection, because viewPager and the header views are null until
        // ViewUtils.inject assigns them.
        setupViews();
        return rootView;
    }

    public class RedEnvelopePageListener implements ViewPager.OnPageChangeListener {

        public RedEnvelopePageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Each case sets all three colours and all three underline visibilities, so whichever page
         * was shown before, exactly one header ends up highlighted. For example, a swipe from page
         * 0 to page 2 greys the first two texts, hides their underlines and shows only the third.
         * A position outside 0–2 leaves the headers unchanged.
         */
        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    tvUnuse.setTextColor(getResources().getColor(R.color.text4_b_home));
                    tvUse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvEndUse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvUnuseLine.setVisibility(View.VISIBLE);
                    tvUseLine.setVisibility(View.INVISIBLE);
                    tvEndUseLine.setVisibility(View.INVISIBLE);

                    break;
                case 1:

                    tvUnuse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvUse.setTextColor(getResources().getColor(R.color.text4_b_home));
                    tvEndUse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvUnuseLine.setVisibility(View.INVISIBLE);
                    tvUseLine.setVisibility(View.VISIBLE);
                    tvEndUseLine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tvUnuse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvUse.setTextColor(getResources().getColor(R.color.setting_tv));
                    tvEndUse.setTextColor(getResources().getColor(R.color.text4_b_home));
                    tvUnuseLine.setVisibility(View.INVISIBLE);
                    tvUseLine.setVisibility(View.INVISIBLE);
                    tvEndUseLine.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * The adapter reads pages straight from the list it is given, so getCount and getItem reflect
     * that list at the moment the pager asks.
     */
    class RedEnvelopePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;


        public RedEnvelopePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // A null or empty list gives a count of 0, so the pager has no positions and should
            // never request an item in this case.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            } else {
                // The position must be below getCount; with three pages, only 0, 1 and 2 are
                // valid.
                return fragmentList.get(position);
            }
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        // pages are kept alive instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {


        }
    }
}
