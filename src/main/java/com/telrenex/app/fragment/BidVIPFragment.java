/*
 * Hosts three child tabs in one container and switches between them with a segmented control:
 * index 0 shows BidVIPJoinFragment, 1 shows BidVIPComeBackFragment and 2 shows
 * BidVIPComeBackedFragment. initView registers the checked-change listener before checking the
 * button that matches selectedTab. That check therefore fires showTab itself and fills the
 * container with the first tab shown.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.view.SegmentedGroup;

public class BidVIPFragment extends BaseMinXinFragment {
    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;
    /**
     * Tab to open first, from 0 to 2, default 1. It is read only in initView, and any other value
     * checks no button and leaves the container empty.
     */
    public int selectedTab = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bid_vip_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // The checked button ids map to tab indexes 0, 1 and 2; any other id does nothing.
        segmentedGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.button11:

                    showTab(0);
                    break;
                case R.id.button22:
                    showTab(1);
                    break;
                case R.id.button33:
                    showTab(2);
                    break;
                default:
                    break;
            }
        });
        if (selectedTab == 0) {
            segmentedGroup.check(R.id.button11);
        } else if (selectedTab == 1) {
            segmentedGroup.check(R.id.button22);
        } else if (selectedTab == 2) {
            segmentedGroup.check(R.id.button33);
        }
    }

    @Override
    @OnClick({})
    public void onClick(View v) {
    }

    /**
     * Each call builds a new child fragment and replaces whatever the container holds. Since each
     * of those fragments loads page 1 when created, returning to a tab starts its list afresh.
     * Values other than 0, 1 or 2 change nothing.
     */
    public void showTab(int id) {
        if (id == 0) {
            BidVIPJoinFragment joinFragment = new BidVIPJoinFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container_bid_vip, joinFragment, "vip_tab_one");
            transaction.commit();
        } else if (id == 1) {
            BidVIPComeBackFragment comeBackFragment = new BidVIPComeBackFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container_bid_vip, comeBackFragment, "vip_tab_two");
            transaction.commit();
        } else if (id == 2) {
            BidVIPComeBackedFragment comeBackedFragment = new BidVIPComeBackedFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container_bid_vip, comeBackedFragment, "vip_tab_three");
            transaction.commit();
        }
    }

}
