/*
 * Shows IRechargeFragment at page 0 and IRechargeRecordFragment at page 1 in a ViewPager, kept in
 * step with a two-button segmented control. Checking a button moves the pager, and swiping the
 * pager checks the matching button. The activity also hides the soft keyboard when a touch starts
 * outside the focused EditText.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.graphics.Color;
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
import com.telrenex.app.fragment.IRechargeFragment;
import com.telrenex.app.fragment.IRechargeRecordFragment;
import com.telrenex.app.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值管理
 */

public class RechargeManageActivity extends BaseMXActivity {
    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;
    @ViewInject(R.id.vp_recharge)
    private ViewPager viewPager;
    /**
     * Filled once in initView. The adapter holds this same list, so its order fixes which fragment
     * is page 0 and which is page 1.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("充值管理").setTopbarBackgroundColor(Color.parseColor("#fe6f06"));
        // The list starts empty, so this block runs on the first initView. The check keeps a
        // repeated call from adding duplicate pages and a second adapter.
        if (fragments == null || fragments.size() == 0) {
            addFragments();
            viewPager.setAdapter(new RechargeFragmentAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new RechargePageChangeListener());
        }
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
                }
            }
        });
        // Checked after the listener is attached, so the listener also moves the pager to page 0.
        segmentedGroup.check(R.id.rb_tendering);
    }


    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.recharge_aitivity;
    }

    private void addFragments() {
        fragments.add(new IRechargeFragment());
        fragments.add(new IRechargeRecordFragment());
    }

    @Override
    @OnClick({})
    public void onClick(View view) {

    }

    public class RechargePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                segmentedGroup.check(R.id.rb_tendering);
            } else {
                segmentedGroup.check(R.id.rb_retrieveing);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    class RechargeFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public RechargeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = null;
            // Returns null only for an empty list; getCount is then 0, so the pager never asks for
            // an item.
            if (fragments != null && fragments.size() != 0) {
                fragment = fragments.get(arg0);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Empty override, so the base class's removal and state saving of a page's fragment are
         * skipped when the pager drops that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Compares the touch point with the field's bounds in the window, using strict
        // inequalities. Example: a field at left 100 with width 200 has right 300, so a touch at x
        // 300 counts as outside and closes the keyboard. Any other focused view, or no focused
        // view, returns false and keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean hasFocus = ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom;
            //这里如果返回true，就需要hidekeyboard
            //我们这里需要隐藏键盘的条件是   不是点击输入框，就是说focus=false
            return !hasFocus;
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            // Uses the application context's input method service. HIDE_NOT_ALWAYS leaves a
            // keyboard that was forced open in place.
            InputMethodManager im = (InputMethodManager) AppContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
