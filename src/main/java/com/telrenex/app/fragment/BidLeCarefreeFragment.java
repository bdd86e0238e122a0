/*
 * Hosts three tabs in a segmented control and swaps a tab fragment into
 * tabs_fragment_container_bid_lecarefree whenever the checked button changes. The listener is
 * installed first and the initial button is then checked from selectedTab. That check call
 * triggers the listener, which performs the first switchTab and loads the default tab.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.view.SegmentedGroup;

public class BidLeCarefreeFragment extends BaseMinXinFragment{

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    /**
     * The values 0, 1 and 2 pick button11, button22 and button33 as the initial tab; any other
     * value checks nothing and leaves the container empty.
     */
    public int selectedTab = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bid_lecarefree_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void initViews() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button id to a tab name; ids not listed here are ignored.
                switch (checkedId) {
                    case R.id.button11:
                        switchTab("tab_one");
                        break;
                    case R.id.button22:
                        switchTab("tab_two");
                        break;
                    case R.id.button33:
                        switchTab("tab_three");
                        break;
                }
            }
        });
        // Must come after setOnCheckedChangeListener, since the listener is what performs the
        // first fragment replacement.
        if(selectedTab == 0 ){
            segmentedGroup.check(R.id.button11);
        }else if(selectedTab == 1){
            segmentedGroup.check(R.id.button22);
        }else if(selectedTab == 2){
            segmentedGroup.check(R.id.button33);
        }
    }


    /**
     * Each call builds a new fragment and replaces whatever is in the container through
     * getFragmentManager, tagging it with the tab name. A string other than the three tab names
     * does nothing.
     */
    public void switchTab(String tab) {
        if (tab.equals("tab_one")) {
            BidLeCarefreeJoinFragment tabFragment = new BidLeCarefreeJoinFragment();
            FragmentTransaction trans = getFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.tabs_fragment_container_bid_lecarefree,
                    tabFragment, "tab_one");
            trans.commit();
        } else if (tab.equals("tab_two")) {
            BidLeCarefreeComeBackFragment tabFragment = new BidLeCarefreeComeBackFragment();
            FragmentTransaction trans2 = getFragmentManager().beginTransaction();
            trans2.replace(R.id.tabs_fragment_container_bid_lecarefree,
                    tabFragment, "tab_two");
            trans2.commit();
        } else if (tab.equals("tab_three")) {
            BidLeCarefreeComeBackedFragment tabFragment = new BidLeCarefreeComeBackedFragment();
            FragmentTransaction trans3 = getFragmentManager()
                    .beginTransaction();
            trans3.replace(R.id.tabs_fragment_container_bid_lecarefree,
                    tabFragment, "tab_three");
            trans3.commit();
        }
    }
}
