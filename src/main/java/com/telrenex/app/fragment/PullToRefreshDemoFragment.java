/*
 * Fills a pull-to-refresh list with generated text rows. onCreateView loads the data at once.
 * refreshData replaces the rows with twenty new ones, and loadMoreData appends one row stamped
 * with the current time; both hand the whole list to the base class.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.PullToRefreshBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PullToRefreshDemoFragment extends PullToRefreshBaseFragment {
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    List<String> items2 = new ArrayList<String>();

    @Override
    public PullToRefreshAdapterViewBase createRefreshView() {
        // The returned view is the injected field, so it is null until ViewUtils.inject runs in
        // onCreateView.
        return listView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set first because getItemView builds each row with it.
        context = getActivity();
        rootView = inflater.inflate(R.layout.demo_refresh, container, false);
        ViewUtils.inject(this, rootView);
        onLoadData();
        return rootView;
    }

    @Override
    public void onLoadData() {
        this.refreshData();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, Objects... extras) {
        // A new TextView is built on every call; convertView is not reused.
        TextView text = new TextView(context);
        text.setText(items2.get(position));
        text.setTextSize(26);
        return text;
    }

    @Override
    protected void refreshData() {
        items2.clear();
        for (int i = 0; i < 20; i++)
            items2.add("item " + i);
        setItems(items2, true);
    }

    @Override
    protected void loadMoreData() {
        // Each load-more adds one row, so the list grows by one per call and refreshData resets it
        // to twenty.
        items2.add("item " + new Date().toLocaleString());
        this.setPagedItems(items2, 23);
    }
}
