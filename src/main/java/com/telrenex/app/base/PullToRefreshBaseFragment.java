/*
 * Fragment counterpart of the pull-to-refresh list base. It keeps a list of T, a ContentAdapter
 * that delegates rows to getItemView, and a two-way refresh listener: pulling down calls
 * refreshData, and pulling up calls loadMoreData while hasMore is true. The refresh view is not
 * built in initView. setupRefreshView builds it lazily on the first setItems or setPagedItems
 * call, and then applyItems swaps the list and posts a handler message that ends the refresh and
 * notifies the adapter.
 */
package com.telrenex.app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.mobile.base.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 基于 PullToRefreshListView的类
 * <p/>
 * 继承那么此类，需要在创建类中实现以下方法：
 * <p>
 * {@code createRefreshView()}, 以返回当前的类型参考PullToRefreshAdapterViewBase
 * <p/>
 * {@link #getItemView} , creating the view for each item.
 */
public abstract class PullToRefreshBaseFragment<T> extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener2 {


    public Context context;
    List<T> items = new ArrayList<>();
    /**
     * Starts true, so a pull-up before any items arrive still calls loadMoreData.
     */
    boolean hasMore = true;

    PullToRefreshAdapterViewBase refreshView;
    private BaseAdapter adapter;

    /**
     * Arguments that used to construct item view
     */
    private Objects[] viewArgs;


    public void setPagedItems(List<T> items, int pageSize, Objects... viewArgs) {
        applyItems(items, pageSize, true, viewArgs);
    }

    public void setItems(List<T> items, boolean hasMore, Objects... viewArgs) {
        applyItems(items, 0, hasMore, viewArgs);
    }

    private void applyItems(List<T> items, int pageSize, boolean hasMore2, Objects... viewArgs) {
        //首先初始化刷新控件
        if (refreshView == null) {
            setupRefreshView();
        }
        this.items = items;
        if (adapter != null) {
            // This notify runs before hasMore and viewArgs are updated. The handler's second
            // notify then sees the new viewArgs.
            adapter.notifyDataSetChanged();
        }
        if (pageSize > 0) {
            // With pageSize 0, hasMore is copied from the caller's argument.
            hasMore = items.size() < pageSize;
        } else {
            hasMore = hasMore2;
        }
        this.viewArgs = viewArgs;
        // The adapter is notified as soon as items point at the new list; the handler then
        // completes the refresh.
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called at most once in practice, because applyItems checks refreshView for null first.
     */
    private void setupRefreshView() {
        refreshView = createRefreshView();
        if (refreshView == null) {
            throw new RuntimeException("必须在setRefreshView()返回PullToRefreshAdapterViewBase子类");
        }
        adapter = new ContentAdapter();
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // Keeps the list visible while the refresh header is shown.
        refreshView.setShowViewWhileRefreshing(true);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        AppLog.logVerbose("onPullDownToRefresh");
        refreshData();

    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        AppLog.logVerbose("onPullUpToRefresh");
        if (hasMore) {
            loadMoreData();
        } else {
            showShortToast("没有更多数据");
            // Ends the pull-up refresh even though nothing is loaded.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Left empty because the list is wired from applyItems rather than here.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }

    protected abstract void loadMoreData();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent, Objects... args);

    protected abstract void refreshData();


    public class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, not the element from items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the viewArgs stored by the latest applyItems call.
            return getItemView(position, convertView, parent, viewArgs);
        }
    }

    public abstract PullToRefreshAdapterViewBase createRefreshView();

}
