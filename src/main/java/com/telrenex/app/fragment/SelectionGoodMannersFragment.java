/*
 * Shows a "good selection" screen: one featured item from the channel "1" selection request, above
 * a pull-to-refresh list backed by ShoppingListAdapter over goodsList. onResume, both refresh
 * callbacks and onLoadMore all go through loadSelection, which shows a loading dialog that every
 * response path dismisses. showSelection binds the first returned item and keeps its eventId, so
 * tapping the featured block opens that item's details. A one-off introduction banner stays hidden
 * once it has been closed, through a flag saved in SettingsStore.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.adapter.ShoppingListAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetGoodSelectionReq;
import com.telrenex.app.beans.response.BankNameList;
import com.telrenex.app.beans.response.GetGoodSelectionResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SelectionGoodMannersFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, XListView.OnXListViewListener {

    @ViewInject(R.id.xlv_selection_good_manners_container)
    private XListView listView;
    @ViewInject(R.id.rl_introduction)
    private RelativeLayout introLayout;
    @ViewInject(R.id.iv_goods_image)
    private ImageView goodsImage;
    @ViewInject(R.id.tv_goods_name)
    private TextView goodsName;
    @ViewInject(R.id.tv_current_price)
    private TextView currentPriceView;
    @ViewInject(R.id.tv_bazaar_price)
    private TextView bazaarPriceView;
    @ViewInject(R.id.tv_end_time)
    private TextView endTimeView;
    @ViewInject(R.id.tv_next_start_time)
    private TextView nextStartTimeView;
    @ViewInject(R.id.ll_good_selection)
    private LinearLayout selectionLayout;
    @ViewInject(R.id.iv_good_selection_bottom)
    private ImageView 		bottomImage;
    @ViewInject(R.id.iv_good_selection_top)
    private ImageView 		topImage;
    @ViewInject(R.id.sv_scroll)
    private PullToRefreshScrollView scrollView;
    /**
     * Event id of the item last shown by showSelection; it may be blank or "0" while the featured
     * block is hidden.
     */
    private String currentEventId;
    private ShoppingListAdapter adapter;
    /**
     * Given to the adapter in initView; item clicks and onLoadMore read this same list.
     */
    private List<BankNameList> goodsList = new ArrayList<>();
    /**
     * Set back to 1 by refreshList.
     */
    private int pageNo = 1;
    /** 每页显示的数量 */
    private int pageSize = 10;
    /**
     * Stays 0 unless something updates it, so onLoadMore treats an empty list as complete (0 >=
     * 0).
     */
    private int totalCount = 0;
    /**
     * List positions are offset by this count; with 1, tapping position 3 opens goodsList index 2.
     */
    private int headerCount=1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selection_good_manners_fragment, container, false);
        ViewUtils.inject(this, rootView);
        // The introduction stays hidden once iv_close_introduction has saved this flag.
        if(SettingsStore.get(getActivity(), "isCloseSelectionGoodMannersIntroducton", false))
            introLayout.setVisibility(View.GONE);
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including returning from GoodsInfoActivity.
        refreshList();
    }

    private void loadSelection(){
            GetGoodSelectionReq req = new GetGoodSelectionReq();
            req.channelId = "1";

            // Each path below dismisses this dialog: the error handler and both branches of
            // showSelection.
            ToastUtils.showLoading(getActivity());


            Subscription s = ReactiveApiClient.getService()
                    .getGoodSelection(RequestBuilder.build(req, "jfEvent/getGoodSelection.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> showSelection(data), error -> {
                        ToastUtils.dismissLoading();
                        onRequestFailed();
                    });

            addSubscription(s);
    }

    private void showSelection(GetGoodSelectionResp rsp) {

        // 活动列表
        if (rsp == null || rsp.data == null || rsp.data.list == null || rsp.data.list.size() <= 0){
            ToastUtils.dismissLoading();
            selectionLayout.setVisibility(View.GONE);
            if (rsp != null) showShortToast(rsp.errorMsg);
            return;
        }
        ToastUtils.dismissLoading();
        GetGoodSelectionResp.Data.GoodSelection selectionItem = rsp.data.list.get(0);

        // A blank id or "0" means there is no valid event, so the block and its top and bottom
        // images are hidden; the id is still stored below.
        if (!TextHelper.isBlank(selectionItem.eventId) && !"0".equals(selectionItem.eventId)) {
            selectionLayout.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.VISIBLE);
        }else{
            selectionLayout.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
        }
        currentEventId = selectionItem.eventId;
        goodsName.setText(selectionItem.name);

        // A last auction score of 0 means no one has bid, so the starting score is shown; for
        // example, initScore 100 with last 0 shows "100", and last 150 shows "150".
        if(selectionItem.lastAuctionUserscore ==0){
            currentPriceView.setText(selectionItem.initScore + "");
        }else{
            currentPriceView.setText(selectionItem.lastAuctionUserscore + "");
        }

        bazaarPriceView.setText(selectionItem.price);
        // The end time is shown to the second, the next start time to the minute; a null end time
        // or a next start of 0 leaves the field empty.
        if (selectionItem.endTime == null) {
            endTimeView.setText("");
        } else {
            endTimeView.setText(TimeFormatter.formatDateTimeSeconds(selectionItem.endTime));
        }
        if (selectionItem.nextStartTime == 0) {
            nextStartTimeView.setText("");
        } else {
            nextStartTimeView.setText(TimeFormatter.formatDateTimeMinutes(selectionItem.nextStartTime));
        }
        String url = selectionItem.path + "/" + selectionItem.image;
        // A new loader is created for each response.
        BitmapUtils bitmapUtils = new BitmapUtils(AppContext.getContext());
        bitmapUtils.display(goodsImage, url);
    }

    @Override
    @OnClick({R.id.iv_close_introduction,R.id.ll_good_selection,R.id.lv_empty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_introduction:
                // Saving the flag keeps the introduction hidden in later onCreateView calls.
                SettingsStore.put(getActivity(), "isCloseSelectionGoodMannersIntroducton", true);
                introLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_good_selection:
                reportEvent("jf_02_02_01_01");
                Bundle b = new Bundle();
                // Opens details for the event bound by the latest showSelection.
                b.putString("eventId", currentEventId);
                openActivity(GoodsInfoActivity.class, b);
                break;
        }
    }
    @Override
    public void initView() {
        adapter = new ShoppingListAdapter(getActivity());
        // Loading more is disabled here, after setupListView has enabled it, so the list starts
        // with it off.
        adapter.setType(1);
        adapter.setData(goodsList);
        setupListView();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);

        // 设置下拉刷新的view, 以及下拉监听
        scrollView.setOnRefreshListener(this);
        // 设置刷新时间
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reportEvent("jf_02_02_01_01");
                // Subtracts headerCount to turn the row position into a goodsList index.
                BankNameList goods = goodsList.get(position-headerCount);

                Bundle b = new Bundle();
                b.putString("eventId", goods.eventId);
                openActivity(GoodsInfoActivity.class, b);
            }
        });

        // 设置监听Listview滑动
        listView.setXListViewListener(this, 0);
        //设置需要刷新
        listView.setPullLoadEnable(true);
        // Resets the list's load-more footer state.
        listView.stopLoadMore();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The spinner is ended at once, before the reload, so it does not wait for the network.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        scrollView.onRefreshComplete();
        refreshList();
    }

    //XListView 监听滚动条
    @Override
    public void onRefresh(int id) {
        refreshList();
    }
   private void refreshList(){
       // A refresh always goes back to the first page.
       pageNo=1;
       loadSelection();
   }
    @Override
    public void onLoadMore(int id) {
        // Once the list holds totalCount items, further loading is turned off until something
        // enables it again.
        if (goodsList.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            // pageNo is not advanced, so this repeats the same selection request.
            loadSelection();
        }

    }
}
