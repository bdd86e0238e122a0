/*
 * Shows withdrawal as two pages in a ViewPager, the withdraw form at position 0 and the withdrawal
 * records at position 1, kept in step with a two-button segmented tab group. Checking a tab moves
 * the pager and selecting a page checks the matching tab, so either control drives the other. When
 * a result with code 2 arrives whose 'url_withdraw' extra contains the withdraw callback path, the
 * form's amount is cleared and the records page is shown. A touch outside the focused EditText
 * hides the soft keyboard.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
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

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.SegmentedGroup;
import com.telrenex.deposit.fragment.DepositWithdrawFragment;
import com.telrenex.deposit.fragment.DepositWithdrawRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现管理
 */
public class DepositWithdrawManageActivity extends BaseMXActivity {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup tabGroup;

    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;

    /**
     * Filled once in initView and handed to the adapter as the same list, so the order here is the
     * page order.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Kept in a field so onActivityResult can call clearAmount on the same instance the pager
     * shows at position 0.
     */
    DepositWithdrawFragment withdrawFragment = new DepositWithdrawFragment();
    DepositWithdrawRecordFragment recordFragment = new DepositWithdrawRecordFragment();

    @Override
    public void initView() {

        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {// 隐藏软键盘
            // Uses the application window token of the top bar title to dismiss any keyboard still
            // showing when the screen is built.
            imm.hideSoftInputFromWindow(tv_topbar_title.getApplicationWindowToken(), 0);
        }

        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("提现")
                .setTopbarBackgroundColor(Color.parseColor("#fe6f06"));

        // Prevents adding the two fragments again and creating a second adapter when the list is
        // already filled.
        if (fragments == null || fragments.size() == 0) {

            addFragments();

            viewPager.setAdapter(new WithdrawPagerAdapter(getSupportFragmentManager(),
                    fragments));

            //注册页面滑动事件
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }


        // Tab ids map to pager positions 0 and 1. Any other id leaves the pager where it is.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_withdraw_btn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.rb_withdraw_note_btn:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        });

        // Set after the listener is attached, so the starting tab goes through the same
        // tab-to-page mapping.
        tabGroup.check(R.id.rb_withdraw_btn);

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_withdraw_manage;
    }

    private void addFragments() {
        fragments.add(withdrawFragment);
        fragments.add(recordFragment);
    }


    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to super afterwards, so
     * hiding the keyboard never consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                assert view != null;
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /*点击外侧隐藏键盘*/
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean outside = false;
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom) {
                outside = false;
            } else {
                outside = true;
            }
        }
        return outside;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager)
                    AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    @OnClick({R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }


    /**
     * 接收web页面返回的提现结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 2 with a 'url_withdraw' extra is what DepositWithdrawNextActivity returns.
        // Only a URL containing the callback path clears the amount and switches to the records
        // page.
        if (resultCode == 2 && data != null) {
            String url_withdraw = data.getExtras().getString("url_withdraw");
            if(url_withdraw.contains("jiangXiBank/withdraw/callBack")) {
                AppLog.info("提现页面返回提现结果="+url_withdraw);
                withdrawFragment.clearAmount();
                viewPager.setCurrentItem(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps the tabs in step with swipes: position 0 checks the withdraw tab, and any other
         * position checks the records tab.
         */
        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                tabGroup.check(R.id.rb_withdraw_btn);
            } else {
                tabGroup.check(R.id.rb_withdraw_note_btn);
            }
        }
    }


    /**
     * Serves pages from the shared list. getCount is 0 for a null list, and getItem gives null for
     * a null or empty list.
     */
    class WithdrawPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public WithdrawPagerAdapter(FragmentManager fm,
                                    List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null
                    && fragments.size() != 0 ? fragments.get(position)
                    : null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Not calling super means pages are never removed from the FragmentManager, so both
         * fragments keep their state when scrolled off-screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // 保留页面，不销毁
        }
    }
}
