/*
 * Shows one of two exchange-record child fragments under a two-tab header. A click on either tab
 * calls selectTab, which replaces the child in the container and recolours both tabs. initViews
 * selects the first tab, so each new view starts on it.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;

/**
 * 兑换记录Fragment
 */
public class RecordConversionTabsFragment extends BaseMinXinFragment {
    // UI组件
    @ViewInject(R.id.rl_tab_one)
    private RelativeLayout tabOneLayout; // 实物兑换
    @ViewInject(R.id.rl_tab_two)
    private RelativeLayout tabTwoLayout; // 优惠券兑换
    @ViewInject(R.id.tv_tab_one)
    private TextView tabOneText; // 实物兑换文本
    @ViewInject(R.id.tv_tab_two)
    private TextView tabTwoText; // 优惠券兑换文本

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs after inflation and before initViews, because initViews sets click
        // listeners on the injected tab layouts.
        rootView = inflater.inflate(com.telrenex.R.layout.record_conversion_tabs_fragment, container, false);

        // 注入View
        ViewUtils.inject(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void initViews() {
        // 每次进入默认选中第一个tab
        tabOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_one"); // 加载实物兑换
            }
        });
        tabTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_two");// 加载优惠券兑换
            }
        });

        selectTab("tab_one"); // 加载实物兑换
    }

    /**
     * 选中tab
     * 思路：将相应的fragment显示到容器中，并且设置RelativeLayout颜色
     *  @param tab tab_one, tab_two
     */
    public void selectTab(String tab) {
        // The tab argument is compared with ==, so only the literal strings themselves match. The
        // literals passed from initViews match because Java interns string literals; an equal
        // string built at runtime, or any other value, changes nothing.
        if (tab == "tab_one") {
            // A new child fragment is created on every selection, and replace removes the one
            // already in the container, so switching tabs never keeps the other tab's fragment or
            // its state.
            EntityConversionFragment EntityConversionFragment = new EntityConversionFragment();
            FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.record_conversion_tabs_fragment_container, EntityConversionFragment, "tab_one");
            // commit schedules the transaction to run later, while the colour changes below take
            // effect immediately.
            fragmentTransaction.commit();


            // 修改背景、字体颜色
            tabOneLayout.setBackgroundResource(R.drawable.record_conversion_left_selected_bg);
            // The selected tab gets its selected background and white text, and the other tab gets
            // its plain background and black text; the left and right tabs use separate drawables.
            tabOneText.setTextColor(getResources().getColor(R.color.white));
            tabTwoLayout.setBackgroundResource(R.drawable.record_conversion_right_bg);
            tabTwoText.setTextColor(getResources().getColor(R.color.black));

        } else if (tab == "tab_two") {
            // Same steps as the first branch, for the second tab, with the colours mirrored.
            CouponConversionFragment couponConversionFragment = new CouponConversionFragment();
            FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.record_conversion_tabs_fragment_container, couponConversionFragment, "tab_two");
            fragmentTransaction.commit();


            // 修改背景、颜色
            tabOneLayout.setBackgroundResource(R.drawable.record_conversion_left_bg);
            tabOneText.setTextColor(getResources().getColor(R.color.black));
            tabTwoLayout.setBackgroundResource(R.drawable.record_conversion_right_selected_bg);
            tabTwoText.setTextColor(getResources().getColor(R.color.white));

        }

    }



    @Override
    public void onClick(View v) {
        // tab的点击事件在initViews中单独注册
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
