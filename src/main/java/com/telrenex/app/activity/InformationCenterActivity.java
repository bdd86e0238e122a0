/*
 * Hosts two message tabs in one container and switches between a news fragment and an in-station
 * fragment from a segmented radio group. Each fragment is created and added on its first selection
 * and afterwards only hidden and shown, so each keeps its state, and currentFragment tracks the
 * visible one. The right-hand top-bar text is visible only on the second tab, and each switch
 * records an analytics event.
 */
package com.telrenex.app.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXLoginCheckActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.fragment.InstationInformationFragment;
import com.telrenex.app.fragment.NewsInformationFragment;
import com.telrenex.app.view.SegmentedGroup;

public class InformationCenterActivity extends BaseMXLoginCheckActivity {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup tabGroup;
    @ViewInject(value = R.id.tv_topbar_right)
    public TextView topBarRightText;

    /**
     * The fragment now shown, hidden at the start of the next switch; null until the first tab is
     * picked.
     */
    BaseMinXinFragment currentFragment;
    NewsInformationFragment newsFragment;
    InstationInformationFragment stationFragment;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_information_center;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("消息中心");
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_one:
                        switchTab("tab_one");
                        topBarRightText.setVisibility(View.GONE);
                        break;
                    case R.id.rb_tab_two:
                        switchTab("tab_two");
                        topBarRightText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking the first tab fires the listener above, which shows the news fragment when the
        // screen opens.
        tabGroup.check(R.id.rb_tab_one);
    }

    public void switchTab(String tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Tab names are compared by reference, so callers must pass these exact literals, as the
        // listener does.
        if (tab == "tab_one") {
            if (newsFragment == null) {
                newsFragment = new NewsInformationFragment();
                // The tag lets the fragment manager find this fragment by its tab name.
                ft.add(R.id.vp_container, newsFragment, "tab_one");
            } else {
                ft.show(newsFragment);
            }
            currentFragment = newsFragment;
            notePointUmeng("xx_01_01_01_01");
        } else if(tab == "tab_two") {
            if (stationFragment == null) {
                stationFragment = new InstationInformationFragment();
                ft.add(R.id.vp_container, stationFragment, "tab_two");
            } else {
                ft.show(stationFragment);
            }
            currentFragment = stationFragment;
            notePointUmeng("xx_01_01_02_01");
        }
        ft.commit();
    }
}
