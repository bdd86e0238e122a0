/*
 * Shows two fund-activity pages in a ViewPager and keeps them in step with a two-button segmented
 * control. Checking a button moves the pager, and swiping the pager checks the matching button.
 * The activity also watches every touch-down: when the focused view is an EditText and the touch
 * lands outside its bounds, the soft keyboard is hidden.
 */
package com.telrenex.deposit.activity;

import android.content.Context;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.SegmentedGroup;
import com.telrenex.deposit.fragment.JxDynamicCapitalFragment;
import com.telrenex.deposit.fragment.MxdDynamicCapitalFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicCapitalManagementActivity extends BaseMXActivity {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    @ViewInject(R.id.vp_dynamic_capital) //页面fragment
    private ViewPager viewPager;

    /**
     * Shared by reference with FragmentsAdapter. Index 0 holds MxdDynamicCapitalFragment and index
     * 1 holds JxDynamicCapitalFragment, matching the two buttons.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setLayoutResId() {
        return R.layout.dynamic_capital;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("资金动态")
                .setTopbarBackgroundColor(getResources().getColor(R.color.text4_b_home));

        // Pages are built only while the list is empty, so a second initView call would not add
        // duplicate fragments or reset the adapter.
        if(fragments==null||fragments.size()==0){//添加fragment
            addFragments();
            viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }

        // Maps rb_tendering to page 0 and rb_retrieveing to page 1. Other ids are ignored.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tendering:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_retrieveing:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });

        // The listener is attached first so that this initial check also moves the pager to page
        // 0.
        segmentedGroup.check(R.id.rb_tendering);
    }

    @Override
    public void loadData() {

    }


    /**
    * 添加Fragment
    */
    private void addFragments() {
        fragments.add(new MxdDynamicCapitalFragment());
        fragments.add(new JxDynamicCapitalFragment());
    }

    @OnClick({})
    @Override
    public void onClick(View view) {

    }

    /**
     * Any position other than 0 checks the second button, which fits the adapter's two pages.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(position==0){
                segmentedGroup.check(R.id.rb_tendering);
            }else{
                segmentedGroup.check(R.id.rb_retrieveing);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves pages straight from the shared list. getItem returns null for an empty list, and
     * getCount returns 0 for a null list.
     */
    class FragmentsAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * The empty body keeps FragmentStatePagerAdapter from removing pages from the fragment
         * manager when they leave the pager's range.
         */
        @Override
        public void destroyItem(ViewGroup view, int arg1, Object o) {
        }
    }

    /**
     * Only ACTION_DOWN is checked. The event is always passed on to super, so the touch still
     * reaches its target after the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle, with strict bounds. For an EditText at left 100 with width 200, x=150
     * counts as inside and x=100 counts as outside. Any other focused view, or none, gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // 单独处理EditText
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
//隐藏键盘

    private void hideKeyboard(IBinder token) {
        // A null window token skips the call. The input method service is taken from the
        // application context rather than this activity.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
