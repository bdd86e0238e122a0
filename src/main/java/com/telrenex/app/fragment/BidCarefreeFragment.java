/*
 * Hosts three record tabs behind a segmented control and puts a new child fragment into one
 * container for each choice: the join list, the come-back list or the come-backed list. setupViews
 * sets the change listener and then checks the middle button, so the come-back list is the first
 * one shown.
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

public class BidCarefreeFragment extends BaseMinXinFragment {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bid_carefree_fragment, container, false);
        ViewUtils.inject(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void setupViews() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches none of the three buttons leaves the current child
                // fragment in place.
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
        // The listener is set before this call, so checking the button fires it and runs
        // switchTab("tab_two") as the first tab.
        segmentedGroup.check(R.id.button22);
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * Each call creates a new fragment and replaces whatever the container holds, so the earlier
     * tab's rows and page position are dropped and the new tab loads from page 1. A tag other than
     * the three known ones does nothing.
     */
    public void switchTab(final String tag) {
        if (tag.equals("tab_one")) {
            BidCarefreeJoinFragment fragment = new BidCarefreeJoinFragment();
            // Uses the child fragment manager, so the tab fragments are managed inside this
            // fragment rather than by the activity.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.tabs_fragment_container_bid_carefree, fragment, "tab_one");
            fragmentTransaction.commit();
        } else if (tag.equals("tab_two")) {
            BidCarefreeComeBackFragment fragment = new BidCarefreeComeBackFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.tabs_fragment_container_bid_carefree, fragment, "tab_two");
            fragmentTransaction.commit();
        }  else if (tag.equals("tab_three")) {
            BidCarefreeComeBackedFragment fragment = new BidCarefreeComeBackedFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.tabs_fragment_container_bid_carefree, fragment, "tab_three");
            fragmentTransaction.commit();
        }
    }
}
