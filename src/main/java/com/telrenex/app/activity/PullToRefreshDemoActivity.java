/*
 * Demonstrates the pull-to-refresh list base. It supplies the base class with the injected list
 * view, fills a list of strings on refresh and appends one line on each load-more. Each row is a
 * new TextView in large text showing items.get(position).
 */
package com.telrenex.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.PullToRefreshBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 下拉刷新Demo
 */
public class PullToRefreshDemoActivity extends PullToRefreshBaseActivity {

    @ViewInject(R.id.listView)
    PullToRefreshListView listView;

    List<String> items = new ArrayList<>();

    @Override
    public int setLayoutResId() {
        return R.layout.demo_refresh;
    }

    @Override
    public void loadData() {
        // The first load takes the same path as a pull-to-refresh.
        refreshData();
    }

    @Override
    public PullToRefreshAdapterViewBase createRefreshView() {
        return listView;
    }

    @Override
    protected void initLayout() {
        setTitleBackEnable().setDefaultAccountCenterStyleTopBar().setTitleMiddleText("下拉刷新Demo");
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, Objects... args) {
        TextView tv = new TextView(context);
        tv.setText(items.get(position));
        tv.setTextSize(26);
        return tv;
    }

    @Override
    protected void refreshData() {
        // A refresh rebuilds the list from scratch, from "item 0" to "item 19", and then calls
        // setItems with true.
        items.clear();
        for (int i = 0; i < 20; i++) {
            items.add("item "+i);
        }
        setItems(items, true);
    }

    @Override
    protected void loadMoreData() {
        // Adds one row labelled with the current local time, then passes the same list to
        // setPagedItems with 23.
        items.add("item "+new Date().toLocaleString());
        setPagedItems(items, 23);
    }
}
