/*
 * Adds a pull-down header and a pull-up footer to a ListView and drives both from its own
 * onTouchEvent. A drag at the top changes the height of headerContainer, and a drag at the bottom
 * changes the bottom margin of footerContent; each is damped by OFFSET_RADIO and updates the hint
 * state. On release, the distance pulled decides whether the listener's onRefresh or onLoadMore
 * fires. One Scroller then animates whichever part scrollBack names toward its resting size, frame
 * by frame in computeScroll. pullRefreshing and pullLoading hold from that callback until the
 * screen calls stopRefresh or stopLoadMore.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh and load-more.
 * <ul>
 * <li>Pulling the list down at its top opens a header; released past the header's full height it
 * shows "正在加载..." and calls onRefresh(id) on the listener. stopRefresh closes it again. The
 * header takes list position 0, so adapter rows start at position 1.</li>
 * <li>With setPullLoadEnable(true) a footer follows the last row; pulling up past it, or tapping
 * it, calls onLoadMore(id). stopLoadMore puts it back to "查看更多".</li>
 * <li>updateRefreshTime (also named setRefreshTime, updateTime and startRefresh by the screens)
 * records now as the time of the last refresh, which the header shows.</li>
 * </ul>
 */
public class XListView extends ListView {

    /** The footer has to be pulled up this far (in pixels) to load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90-pixel drag opens the header or raises the footer
     * by 50 pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    /**
     * Values of scrollBack, naming which part the Scroller is animating.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    /**
     * Hint states shared by header and footer: idle, past the threshold, and waiting for the
     * listener.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw screen y of the previous event; -1 means no gesture is being followed.
     */
    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;

    private OnXListViewListener listener;
    /**
     * Handed back unchanged in every callback, so one listener can serve several lists.
     */
    private int listenerId;

    // header
    private LinearLayout headerView;
    /**
     * Its layout height is the header's visible height; getHeaderVisibleHeight reads it.
     */
    private LinearLayout headerContainer;
    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHintText;
    private TextView headerTimeText;
    /**
     * Height of the header content. Pulling further than this arms a refresh, and a refreshing
     * header is held open at this height.
     */
    private int headerContentHeight;
    /**
     * Starts as normal to match the hint text set in init, since setHeaderState skips a state
     * equal to the current one.
     */
    private int headerState = STATE_NORMAL;
    private boolean enablePullRefresh = true;
    /**
     * True from the release that calls onRefresh until stopRefresh. While it is set, pulls no
     * longer change the hint and no second refresh can start.
     */
    private boolean pullRefreshing = false;
    private String lastRefreshTime;

    // footer
    private LinearLayout footerView;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerHintText;
    private boolean enablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while it is set,
     * startLoadMore does nothing.
     */
    private boolean pullLoading;
    private boolean footerReady = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new android.view.animation.DecelerateInterpolator());
        float density = getResources().getDisplayMetrics().density;

        // The header: the container's height is what the pull opens; the content sits at its
        // bottom. (A list row's own height of 0 would be measured as unspecified, so the height
        // is set on a container inside the row.)
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        // 60dp, e.g. 120 pixels at density 2.
        headerContentHeight = (int) (60 * density);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.INVISIBLE);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER);
        headerTexts.setPadding((int) (10 * density), 0, (int) (34 * density), 0);
        headerHintText = new TextView(context);
        headerHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerHintText.setTextColor(Color.GRAY);
        headerHintText.setText("下拉刷新");
        headerTimeText = new TextView(context);
        headerTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTimeText.setTextColor(Color.GRAY);
        headerTexts.addView(headerHintText);
        headerTexts.addView(headerTimeText);
        headerContent.addView(headerTexts);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerContentHeight));
        // Starting at height 0 keeps the header closed until it is pulled.
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header row is not selectable and carries no data object.
        addHeaderView(headerView, null, false);
        // Fills the time text before any refresh has run.
        updateRefreshTime();

        // The footer: pulling up raises its content by a bottom margin.
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        footerHintText = new TextView(context);
        footerHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerHintText.setTextColor(Color.GRAY);
        footerHintText.setText("查看更多");
        footerHintText.setPadding((int) (6 * density), 0, 0, 0);
        footerContent.addView(footerHintText);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Hidden, so the footer row takes no height until setPullLoadEnable(true).
        footerContent.setVisibility(View.GONE);
        // A tap loads more; startLoadMore ignores it while loading is off or already running.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, at the first adapter, so it stays the last row.
        if (!footerReady) {
            footerReady = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Sets who hears refresh and load-more; id is passed back to them.
     */
    public void setXListViewListener(OnXListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setListener(OnXListViewListener listener, int id) {
        setXListViewListener(listener, id);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE hides the texts and spinner but keeps their space; onTouchEvent also checks
        // the flag, so pulls are ignored.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or hides the load-more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerContent.setVisibility(View.GONE);
        } else {
            // Turning loading on forgets a load in progress, so the footer shows its idle hint and
            // startLoadMore works again.
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            // The flag has to be cleared before resetHeaderHeight, which would otherwise hold the
            // header at its content height instead of closing it.
            pullRefreshing = false;
            resetHeaderHeight();
        }
        // Runs even when no refresh was going on, so the hint returns to idle either way.
        setHeaderState(STATE_NORMAL);
    }

    /**
     * Ends a load-more: the footer goes back to "查看更多".
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        // Only the hint changes; the footer's margin was already animated back to 0 on release.
        setFooterState(STATE_NORMAL);
    }

    /**
     * Records now as the last refresh time shown in the header.
     */
    public void updateRefreshTime() {
        lastRefreshTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        headerTimeText.setText("最后更新：" + lastRefreshTime);
    }

    public void setRefreshTime() {
        updateRefreshTime();
    }

    public void updateTime() {
        updateRefreshTime();
    }

    /**
     * Marks the start of a refresh by recording now as the refresh time; the screens call it
     * around their loads as they call updateRefreshTime, so it opens no header and calls no
     * listener.
     */
    public void startRefresh() {
        updateRefreshTime();
    }

    private void setHeaderState(int state) {
        // updateHeaderHeight calls this on every move, so an unchanged state returns early without
        // touching the views.
        if (state == headerState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                headerProgress.setVisibility(View.INVISIBLE);
                headerHintText.setText("下拉刷新");
                break;
            case STATE_READY:
                headerProgress.setVisibility(View.INVISIBLE);
                headerHintText.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                headerProgress.setVisibility(View.VISIBLE);
                headerHintText.setText("正在加载...");
                break;
        }
        headerState = state;
    }

    private void setFooterState(int state) {
        // No footer state is stored, so every call rewrites the hint and the spinner.
        switch (state) {
            case STATE_NORMAL:
                footerProgress.setVisibility(View.GONE);
                footerHintText.setText("查看更多");
                break;
            case STATE_READY:
                footerProgress.setVisibility(View.GONE);
                footerHintText.setText("松开载入更多");
                break;
            case STATE_LOADING:
                footerProgress.setVisibility(View.VISIBLE);
                footerHintText.setText("正在加载...");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the requested layout height, not the measured one, so it returns exactly what
        // setHeaderVisibleHeight last set.
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Never below 0: pushing back up closes the header and stops there.
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        // Clamped at 0 like the header height, so the footer never sinks below its resting place.
        params.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        // delta is cut to whole pixels, so a damped move under 1 pixel changes nothing.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // With 120-pixel content the header turns ready once it is taller than 120, which
            // takes about 216 pixels of finger travel.
            setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the top of the list in view while the header grows.
        setSelection(0);
    }

    /**
     * Closes the header, or while refreshing brings it back to its full height.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header that is only partly open stays at its current height.
        if (pullRefreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0;
        // For example, refreshing with the header at 200 pixels and content at 120, the Scroller
        // runs from 200 by -80.
        if (pullRefreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y is the height itself; computeScroll writes it to the container each
        // frame.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            // The state is judged on the unclamped sum and the margin is then stored no lower than
            // 0. Past 50 pixels of margin, about 90 pixels of finger travel, the footer turns
            // ready.
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin from its current value down to 0.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        // Set before the listener runs, so a tap or pull during the load cannot call onLoadMore
        // again.
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore(listenerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event was not seen here; the first event then gives a delta
        // of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // getFirstVisiblePosition is 0 while the header row is on screen. Once the header
                // is open, any move resizes it, so pushing up closes it before the list scrolls.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // At the top: the pull opens the header, damped.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Returning without calling super keeps the list from scrolling under the
                    // finger while the header changes.
                    return true;
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // At the bottom: the pull raises the footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                // The footer branch falls through to super, so the list keeps scrolling while the
                // footer rises. getCount includes the header and footer rows, so the last position
                // is the footer.
                break;
            default:
                // Up or cancel.
                lastY = -1;
                // Besides up and cancel, any other action, such as a second finger going down or
                // up, also takes this path.
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContentHeight) {
                        // pullRefreshing has to be set before resetHeaderHeight below, so the
                        // header settles at its content height instead of closing.
                        pullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh(listenerId);
                        }
                    }
                    // Runs whether or not a refresh started, bringing the header back to 0 or to
                    // its content height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Uses the same 50 pixels as the ready hint in updateFooterHeight.
                    if (enablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // All events, except a move that resizes the header, still reach ListView for its own
        // scrolling, flinging and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            // Asks for another frame until the Scroller reports it is done.
            postInvalidate();
        }
        // ListView's own scrolling still has to be computed.
        super.computeScroll();
    }

    /**
     * Hears the list's refresh and load-more; id is the one given to setXListViewListener.
     */
    public interface OnXListViewListener {
        /**
         * Called once for each release that starts a refresh; the header shows loading until
         * stopRefresh.
         */
        void onRefresh(int id);

        /**
         * Called from a pull or a tap; further calls wait until stopLoadMore or
         * setPullLoadEnable(true).
         */
        void onLoadMore(int id);
    }

    /**
     * The same listener under the other name some screens implement.
     */
    public interface IXListViewListener extends OnXListViewListener {
    }
}
