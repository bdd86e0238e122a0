/*
 * Hosts a WithDrawFragment page and a WithDrawNotesFragment page in a ViewPager kept in step with
 * a two-button segmented control. initView hides the soft keyboard, styles the top bar, builds the
 * pager once, and links the control and pager both ways: checking a button moves the pager, and
 * selecting a page checks the matching button. A touch outside a focused EditText also hides the
 * keyboard.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.telrenex.app.fragment.WithDrawFragment;
import com.telrenex.app.fragment.WithDrawNotesFragment;
import com.telrenex.app.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提现管理
 */
public class WithdrawManageActivity extends BaseMXActivity {
    @Override
    public void initView() {
        //隐藏键盘输入
        InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application context's input method manager with the title view's window token,
        // so the keyboard is hidden for this window before the top bar is set up.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(tv_topbar_title.getApplicationWindowToken(), 0);
        }

        tv_topbar_title.setTextColor(Color.parseColor("#ffffff"));
        iv_topbar_left.setImageResource(R.drawable.nav_back_white);
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("提现管理")
                .setTopbarBackgroundColor(Color.parseColor("#fe6f06"));

        // fragments starts as an empty list, so the pager is built on the first call; a non-empty
        // list skips rebuilding and so avoids adding the pages twice.
        if (fragments == null || fragments.size() == 0) {
            initFragments();//初始化碎片
            initCursor();

            viewPager.setAdapter(new TabFragmentAdapter(this.getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
        }

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_withdraw_btn: {
                        viewPager.setCurrentItem(0);
                        break;
                    }
                    case R.id.rb_withdraw_note_btn: {
                        viewPager.setCurrentItem(1);
                        break;
                    }
                }
            }
        });

        // Starting state is the first button checked; when this changes the selection, the
        // listener above moves the pager to page 0.
        segmentedGroup.check(R.id.rb_withdraw_btn);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.withdraw_manage_activity;
    }

    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;

    List<Fragment> fragments = new ArrayList<>();

    /**
     * Horizontal margin for the underline, set by initCursor.
     */
    private int offset = 0;  //偏移量
    private int lineWidth; //横线 width
    private int tabIndex = 0;
    int screenWidth;

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    private void initFragments() {
        fragments.add(new WithDrawFragment());
        fragments.add(new WithDrawNotesFragment());
    }

    private void initCursor() {
        lineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.transaction_management_below_line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        if (this != null) {
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        screenWidth = dm.widthPixels;
        // Example: with a 1080px screen and a 100px line image, (1080 - 85) / 3 = 331 by integer
        // division, 331 - 100 = 231, and 231 / 2 = 115 gives the offset.
        offset = ((screenWidth - 85) / 3 - lineWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
    }


    /**
     * Serves pages straight from the list it is given, which initView passes as the activity's own
     * fragments field.
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Fragment集合
         */
        private List<Fragment> fragments;

        /**
         * 构造函数
         *
         * @param fm        管理类
         * @param fragments 页卡集合
         */
        public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns null only for an empty list, and then getCount is 0.
            return fragments == null || fragments.size() == 0 ? null : fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Left empty instead of calling super, so a page moved off screen is not detached by the
         * adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The field initializer runs when the listener is constructed in initView, after
         * initCursor, so it sees the computed offset and line width. With the example above it is
         * 115 * 2 + 100 = 330.
         */
        int one = offset * 2 + lineWidth;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Page 0 checks the withdraw button and any other page the notes button. RadioGroup
            // reports only a change, so re-checking the current button does not loop back into
            // setCurrentItem.
            if (arg0 == 0) {
                segmentedGroup.check(R.id.rb_withdraw_btn);
            } else {
                segmentedGroup.check(R.id.rb_withdraw_note_btn);
            }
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

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Checks only on ACTION_DOWN and always passes the event on, so the touch still reaches
        // its target after the keyboard is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                // isTouchOutsideEditText returns false for a null view, so v is non-null here.
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Event coordinates are compared with the view's window position. The strict
            // comparisons make a touch exactly on an edge count as outside; for example, with left
            // 40 and width 200, x = 240 is outside.
            return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call; HIDE_NOT_ALWAYS leaves a keyboard the user opened
        // explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
