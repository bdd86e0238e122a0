/*
 * Base activity that shows a list of T in a pull-to-refresh adapter view, leaving fetching and
 * item views to subclasses. initView builds the layout, takes the view from createRefreshView, and
 * wires ContentAdapter plus this class as the two-way refresh listener. Pulling down calls
 * refreshData. Pulling up calls loadMoreData while hasMore is true; otherwise it shows a toast and
 * ends the refresh. Subclasses return results through setItems or setPagedItems, which swap the
 * list and post a message whose handler ends the refresh and notifies the adapter again.
 */
package com.telrenex.app.base;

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
 *
 * 继承那么此类，需要在创建类中实现以下方法：
 * <p>
 * {@code createRefreshView()}, 以返回当前的类型参考PullToRefreshAdapterViewBase
 * <p/>
 * {@link #getItemView} , creating the view for each item.
 */
public abstract class PullToRefreshBaseActivity<T> extends BaseMXActivity implements PullToRefreshBase.OnRefreshListener2 {


    /**
     * Replaced wholesale by applyItems, not appended to. A null list gives the adapter a count of
     * zero.
     */
    List<T> items = new ArrayList<>();
    /**
     * Decides whether a pull-up calls loadMoreData or just shows the toast and ends the refresh.
     */
    boolean hasMore = false;

    PullToRefreshAdapterViewBase refreshView;
    private BaseAdapter adapter;

    /**
     * Arguments that used to construct item view
     */
    private Objects[] viewArgs;


    /**
     * With a pageSize above zero, applyItems derives hasMore from the list size, and the true
     * passed here is not used.
     */
    public void setPagedItems(List<T> items, int pageSize, Objects... viewArgs) {
        applyItems(items, pageSize, true, viewArgs);
    }
    /**
     * Passing pageSize 0 makes applyItems take hasMore exactly as given.
     */
    public void setItems(List<T> items, boolean hasMore, Objects... viewArgs) {
        applyItems(items, 0, hasMore, viewArgs);
    }

    private void applyItems(List<T> items, int pageSize, boolean hasMore2, Objects... viewArgs) {
        this.items = items;
        if (pageSize > 0) {
            hasMore = items.size() < pageSize;
        } else {
            hasMore = hasMore2;
        }
        this.viewArgs = viewArgs;
        // The adapter is notified right away; refresh completion follows on the handler.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The handler was created with the activity on the main looper, so the refresh completion
        // runs after the current callback returns.
        handler.sendEmptyMessage(0);
    }
    private Handler handler = new Handler(){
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

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    @Override
    public void initView() {
        initLayout();
        refreshView = createRefreshView();
        // A null view fails here with a clear message rather than later in setAdapter.
        if (refreshView == null) {
            throw new RuntimeException("必须在setRefreshView()返回PullToRefreshAdapterViewBase子类");
        }
        adapter = new ContentAdapter();
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which arrive as onPullDownToRefresh and
        // onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setShowViewWhileRefreshing(true);

    }
    /**
     * 初始化刷新布局
     */
    protected abstract void initLayout();

    public abstract PullToRefreshAdapterViewBase createRefreshView();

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
            // The refresh is still ended, so the pull-up indicator stops even though nothing is
            // loaded.
            handler.sendEmptyMessage(0);
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent, Objects... args);



    public class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items!=null ? items.size() : 0;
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



}
