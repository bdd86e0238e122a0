/*
 * Shows exchange records in two tabs picked by a segmented control: the first tab holds an
 * EntityConversionFragment and the second a CouponConversionFragment, each placed in one shared
 * container. initView sets up the title bar, whose right text opens ShipAddressActivity, then
 * registers the tab listener, then checks the first tab so the listener fills the container on
 * start. loadData does nothing; the fragments are the only source of content.
 */
package com.telrenex.app.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.fragment.CouponConversionFragment;
import com.telrenex.app.fragment.EntityConversionFragment;
import com.telrenex.app.view.SegmentedGroup;

public class RecordConversionActivity extends BaseMXActivity {
    @ViewInject(R.id.segmented2) public SegmentedGroup segmentedGroup;

    @Override
    public int setLayoutResId() {
        return R.layout.record_conversion_activity_layout;
    }

    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换记录", new OnTitleMiddleClickListener[0]).setTitleRightText("收货地址", new OnTitleRightClickListener() {
            public void onTitleRightClick() {
                startActivity(ShipAddressActivity.class);
            }
        });
        this.segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_one:
                        RecordConversionActivity.this.switchTab("tab_one");
                        return;
                    case R.id.rb_tab_two:
                        RecordConversionActivity.this.switchTab("tab_two");
                        return;
                    default:
                        return;
                }
            }
        });
        // This comes after the listener is registered, so the check fires it and loads tab_one;
        // checking before registering would leave the container empty.
        this.segmentedGroup.check(R.id.rb_tab_one);
    }

    public void loadData() {
    }

    /**
     * Each call builds a new fragment and replaces whatever is in the container, so returning to a
     * tab does not keep its earlier state. A tag other than "tab_one" or "tab_two" does nothing.
     */
    public void switchTab(String tabText) {
        FragmentTransaction ft;
        if (tabText.equals("tab_one")) {
            EntityConversionFragment tabOneFragment = new EntityConversionFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.record_conversion_tabs_fragment_container, tabOneFragment, "tab_one");
            ft.commit();
        } else if (tabText.equals("tab_two")) {
            CouponConversionFragment tabTwoFragment = new CouponConversionFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.record_conversion_tabs_fragment_container, tabTwoFragment, "tab_two");
            ft.commit();
        }
    }
}
