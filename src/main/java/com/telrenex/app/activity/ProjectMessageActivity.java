/*
 * Shows project details for one borrow id in a two-page ViewPager, with an animated underline
 * below the two tab labels. initView reads the id and three description strings from the extras,
 * logs a tracking event and builds a basic-detail page and an investor-record page. It then places
 * the underline and only after that attaches the adapter and the page listener. Selecting a page,
 * by swipe or tab click, slides the underline by half the display width and stores the index in
 * currentPage.
 */
package com.telrenex.app.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.fragment.BasicDetailFragment;
import com.telrenex.app.fragment.InvestorRecordFragment;
import com.telrenex.app.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详情
 */
public class ProjectMessageActivity extends BaseMXActivity {
    @ViewInject(R.id.vp_container1)
    private ViewPager mPager;// 页卡内容
    @ViewInject(R.id.iv_below_line1)
    private ImageView indicaLine;// 页卡下划线
    List<Fragment> fragments = new ArrayList<Fragment>();
    private int borrowId = 0;//标的id
    private String planDesc = "";
    private String investLimitDesc = "";
    private String withDrawDesc = "";
    private int startIndex = 0;

    private int lineWidth;// 下划线图片宽度
    int screenWidth;
    private int cursorOffset = 0;
    private int currentPage = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.project_message_activity;
    }

    @Override
    public void initView() {
        setTitleMiddleText("项目信息");
        setDefaultAccountCenterStyleTopBar();
        // 获取传递过来的借款id
        Bundle bundle = this.getIntent().getExtras();
        // Needs the extras bundle. borrowId is read as an int and is 0 when the key is absent.
        borrowId = bundle.getInt("borrowId");
        Map<String, String> prop = new HashMap<String, String>();
        prop.put("borrow_id", borrowId + "");
        // Reports borrow_id, as a string, to EventTracker before the pages are built.
        EventTracker.trackEvent(prop);
        planDesc = bundle.getString("planDesc");
        investLimitDesc = bundle.getString("investLimitDesc");
        withDrawDesc = bundle.getString("withDrawDesc");
        // "index" chooses the starting page, which is applied by the setCurrentItem call after the
        // adapter is attached.
        startIndex = bundle.getInt("index");
        if (startIndex == 0) {
            mPager.setCurrentItem(0);
        } else if (startIndex == 1) {
            mPager.setCurrentItem(2);
        }

        initFragments();
        // Must run before the PageChangeListener is created, because that listener's field
        // initializer reads lineWidth and cursorOffset.
        initCursor();
        mPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mPager.setOnPageChangeListener(new PageChangeListener());
        // Applies startIndex once the adapter is set; index 1 opens the investor-record page.
        mPager.setCurrentItem(startIndex);
    }

    @Override
    public void loadData() {
    }

    /**
     * 初始化页卡内容
     */
    private void initFragments() {
        BasicDetailFragment basicDetailFragment = new BasicDetailFragment(planDesc,
                investLimitDesc, withDrawDesc);
        InvestorRecordFragment investorRecordFragment = new InvestorRecordFragment(borrowId);
        fragments.add(basicDetailFragment);
        fragments.add(investorRecordFragment);
    }

    /**
     * 初始化Cursor
     */
    private void initCursor() {
        // The drawable is decoded only to read its pixel width.
        lineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.red_below_line)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Centers the line within half of the screen width less 100 px. With a 1080 px screen and
        // a 200 px line, ((1080 - 100) / 2 - 200) / 2 = 145.
        cursorOffset = ((screenWidth - 100) / 2 - lineWidth) / 2;
        Matrix matrix = new Matrix();
        // The offset shifts the underline image inside its ImageView through the image matrix.
        matrix.postTranslate(cursorOffset, 0);
        indicaLine.setImageMatrix(matrix);
    }

    // 点击监听
    @Override
    @OnClick({R.id.tv_tendering1, R.id.tv_retrieved1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tendering1:
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_retrieved1:
                // With only two pages, ViewPager clamps index 2 to the last page, index 1.
                mPager.setCurrentItem(2);
                break;
        }
    }

    //显示list 类型
    class FragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; otherwise position must lie within the list.
            return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * The empty body means the superclass never removes a page's fragment, so fragments stay
         * with the manager as they scroll away.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    //监听左右滑动切换
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Width of one tab slot, fixed when the listener is built. With the numbers above, 200 +
         * 145 * 2 = 490, which equals (1080 - 100) / 2.
         */
        int startOffset = lineWidth + cursorOffset * 2;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;//动画类
            if (position == 0) {
                // Page 0 slides the line back from half the display width to 0; any other page
                // slides it from 0 to half the width, for example 540 px on a 1080 px display.
                animation = new TranslateAnimation(getWindowManager().getDefaultDisplay().getWidth() / 2, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(0, getWindowManager().getDefaultDisplay().getWidth() / 2, 0, 0);
            }
            AppLog.logDebug("onPageSelected");
            currentPage = position;
            animation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300);//动画持续事件0.3秒
            indicaLine.startAnimation(animation);//是用ImageView来显示动画
        }
    }
}
