/*
 * Abstract fragment base that builds the same frame as the activity base. onCreateView inflates
 * the common layout, injects the title-bar views, inflates the subclass layout into the content
 * container, hides the bar, then calls the inherited initView and initData.
 */
package com.telrenex.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;

public abstract class BaseMXFragment extends BaseMinXinFragment {
    @ViewInject(R.id.user_center_rl_title)
    public View titleBar;
    @ViewInject(R.id.iv_topbar_left)
    public ImageView leftIcon;
    @ViewInject(R.id.tv_topbar_title)
    public TextView titleText;
    @ViewInject(R.id.tv_topbar_right)
    public TextView rightText;
    @ViewInject(R.id.iv_topbar_right)
    public ImageView rightIcon;
    @ViewInject(R.id.content_main)
    public ViewGroup contentMain;

    abstract protected int setLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_main, null);
        ViewUtils.inject(this, view);

        // Inflated again on every onCreateView, unlike the cached view in the activity base, so a
        // recreated hierarchy gets a fresh copy and fresh injection.
        contentView = inflater.inflate(setLayoutResId(), null);
        ViewUtils.inject(this, contentView);

        contentMain.removeAllViews();
        contentMain.addView(contentView);

        // The bar stays hidden until the subclass shows parts of it in initView or later.
        initTitleViews();

        initView();
        initData();
 
        return view;
    }

    // 默认隐藏标题栏控件
    protected void initTitleViews() {
        // Protected, so a subclass can override it to keep parts visible; it runs before initView.
        titleBar.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }
}
