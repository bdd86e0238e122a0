/*
 * Hosts scattered-bid tabs as child fragments in tabs_fragment_container_bid_scattered, behind one
 * of two segmented bars. onCreateView wires both bars and checks the initial tab, then asks
 * personalInfo/findAccountMsg.mxd for the account. When result and personalInfoVo.obligee are both
 * "1", the zr bar, which has a fourth button, is shown in place of the plain one. Both bars feed
 * the same switchTab, where currentTab makes a repeated selection of the same index do nothing, so
 * the two bars don't each replace the fragment.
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
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.view.SegmentedGroup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BidScatteredFragment extends BaseMinXinFragment {


    @ViewInject(R.id.zr_segmented2)
    public SegmentedGroup zrSegmentedGroup;

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    /**
     * The values 0, 1 and 2 choose the tab checked on both bars at start; tab 3 is reachable only
     * by tapping zr_button44.
     */
    public int selectedTab = 1;
    /**
     * Index of the tab now shown, -1 until the first switchTab; it is used to skip duplicate
     * switches.
     */
    int currentTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bid_scattered_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        // Runs after initViews, so a tab is already loaded while the account call is in flight;
        // the response only toggles which bar is visible.
        loadAccountMsg();
        return rootView;
    }

    private void loadAccountMsg() {
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = userSession.getUserId();

        // The response is observed on the main thread because the callback changes view
        // visibility.
        Subscription sub = ReactiveApiClient
                .getService()
                .findAccountMsg(
                        RequestBuilder.build(req, "personalInfo/findAccountMsg.mxd")
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindAccountMsgResp>() {
                    @Override
                    public void call(FindAccountMsgResp findAccountMsgResp) {
                        onAccountMsg(findAccountMsgResp);
                    }

                    // account holders with the obligee flag get the extended tab bar
                    public void onAccountMsg(FindAccountMsgResp resp) {
                        // Both checks use "1".equals, so a null result or flag falls to the else
                        // branch and shows the plain bar.
                        if ("1".equals(resp.result) &&
                                "1".equals(resp.data.personalInfoVo.obligee)) {
                            zrSegmentedGroup.setVisibility(View.VISIBLE);
                            segmentedGroup.setVisibility(View.GONE);
                        } else {
                            zrSegmentedGroup.setVisibility(View.GONE);
                            segmentedGroup.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    // Errors are consumed without changing either bar, which leaves their
                    // visibility as inflated.
                    public void onError(Throwable e) {
                    }
                });
        addSubscription(sub);
    }


    @Override
    public void initViews() {
        // Each listener accepts ids from both bars; only zr_button44 leads to tab 3.
        segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.button11:
                case R.id.zr_button11:
                    switchTab(0);
                    break;
                case R.id.button22:
                case R.id.zr_button22:
                    switchTab(1);
                    break;
                case R.id.button33:
                case R.id.zr_button33:
                    switchTab(2);
                    break;
                case R.id.zr_button44:
                    switchTab(3);
                    break;
            }
        });

        zrSegmentedGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.button11:
                case R.id.zr_button11:
                    switchTab(0);
                    break;
                case R.id.button22:
                case R.id.zr_button22:
                    switchTab(1);
                    break;
                case R.id.button33:
                case R.id.zr_button33:
                    switchTab(2);
                    break;
                case R.id.zr_button44:
                    switchTab(3);
                    break;
            }
        });
        // With the default selectedTab 1, the first check calls switchTab(1) and loads
        // RetrievingFragment. The second check, on the zr bar, calls switchTab(1) again, which
        // returns early.
        if (selectedTab == 0) {
            segmentedGroup.check(R.id.button11);
            zrSegmentedGroup.check(R.id.zr_button11);
        } else if (selectedTab == 1) {
            segmentedGroup.check(R.id.button22);
            zrSegmentedGroup.check(R.id.zr_button22);
        } else if (selectedTab == 2) {
            segmentedGroup.check(R.id.button33);
            zrSegmentedGroup.check(R.id.zr_button33);
        }
    }

    @Override
    @OnClick({})
    public void onClick(View view) {
    }

    public void switchTab(int tab) {
        // Guards against the duplicate call that comes when both bars are checked for the same
        // tab.
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;

        if (tab == 0) {
            TenderingFragment tabFragment = new TenderingFragment();
            // The child fragment manager scopes the tab fragments to this fragment rather than to
            // its activity.
            FragmentTransaction trans = getChildFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.tabs_fragment_container_bid_scattered,
                    tabFragment, "tab_one");
            trans.commit();
        } else if (tab == 1) {
            RetrievingFragment tabFragment = new RetrievingFragment();
            FragmentTransaction trans2 = getChildFragmentManager().beginTransaction();
            trans2.replace(R.id.tabs_fragment_container_bid_scattered,
                    tabFragment, "tab_two");
            trans2.commit();
        } else if (tab == 2) {
            RetrievedFragment tabFragment = new RetrievedFragment();
            FragmentTransaction trans3 = getChildFragmentManager()
                    .beginTransaction();
            trans3.replace(R.id.tabs_fragment_container_bid_scattered,
                    tabFragment, "tab_three");
            trans3.commit();
        } else if (tab == 3) {
            // Tab 3 is reached only from the zr bar.
            BidScatteredTransfarFragment tabFragment = new BidScatteredTransfarFragment();
            FragmentTransaction trans4 = getChildFragmentManager().beginTransaction();
            trans4.replace(R.id.tabs_fragment_container_bid_scattered,
                    tabFragment, "tab_four");
            trans4.commit();
        }
    }

}
