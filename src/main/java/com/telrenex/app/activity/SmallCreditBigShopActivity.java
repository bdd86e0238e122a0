/*
 * Shows a paged list of goods from the getItemByCondition endpoint, filtered by a channel or
 * category id plus an optional price band, with popups for picking a band or a goods category.
 * Start-up, pull-to-refresh and every popup choice go through refreshItems, which resets pageNo to
 * 1 and calls loadItems. onItemsLoaded then replaces or extends the shared items list behind the
 * PairedShopAdapter and advances pageNo. Load-more calls loadItems without the reset and is held
 * back by the loading flag and totalCount. A separate category request fills goodsTypeItems, which
 * the goods-type popup reads when it is built.
 */
package com.telrenex.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.PairedShopAdapter;
import com.telrenex.app.adapter.PopMessage2Adapter;
import com.telrenex.app.adapter.PopMessageAdapter;
import com.telrenex.app.adapter.PopMessageAdapter2;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.KongReq;
import com.telrenex.app.beans.request.ScoreGetItemByConditionRep;
import com.telrenex.app.beans.response.BankNameList;
import com.telrenex.app.beans.response.ChannelsItem;
import com.telrenex.app.beans.response.ScoreChannelsResp;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as its own OnValueChangedListener for the list adapter's row callback and as the
 * XListView listener for pull-to-refresh and load-more.
 */
public class SmallCreditBigShopActivity extends BaseMXActivity implements OnValueChangedListener, XListView.OnXListViewListener {
    /**
     * Page size sent with every item request; onItemsLoaded compares the returned row count
     * against pageSize, which starts equal to this.
     */
    private final int defaultPageSize = 10;
    @ViewInject(R.id.lv_smallcredit_bigshop)
    private XListView listView;
    @ViewInject(R.id.layout_top)
    private LinearLayout topLayout;
    @ViewInject(R.id.layout_top2)
    private LinearLayout topLayout2;
    @ViewInject(R.id.tv_filtrate)
    private TextView filtrateText;
    @ViewInject(R.id.rl_sredits_price)
    private RelativeLayout priceLayout;
    @ViewInject(R.id.rl_goods_type)
    private RelativeLayout goodsTypeLayout;
    private PairedShopAdapter adapter;
    private PopupWindow filterPopup;
    private PopupWindow goodsTypePopup;
    private PopupWindow pricePopup;
    private PopMessageAdapter priceAdapter;
    private PopMessageAdapter2 filterAdapter;
    private PopMessage2Adapter goodsTypeAdapter;
    int filterType = 1;

    /**
     * Set true after a load-more request is sent and cleared by both the success and error paths;
     * onLoadMore sends nothing while it is true.
     */
    boolean loading = false;
    private String fromType = "";//0:按渠道，1:按商品种类
    //channelId:当fromType=0时，入参为渠道ID；当fromType=1时，入参为商品种类ID
    private String type = "";
    private String title = "";
    /**
     * Holds the most recently inflated popup content; all three popup builders share it and each
     * one overwrites it.
     */
    View popupView;

    /**
     * Rows shown by the list; it is handed to the adapter with setData, and onItemsLoaded clears
     * or appends to it before calling notifyDataSetChanged.
     */
    private List<BankNameList> items = new ArrayList<BankNameList>();
    /**
     * Selected price band, from 0 to 3; -1 means no band, and both bound helpers map -1 to a bound
     * of -1.
     */
    private int priceIndex = -1;
    /**
     * Next page to request; a value of 1 tells onItemsLoaded to drop the old rows before adding
     * new ones.
     */
    private int pageNo = 1;
    private int pageSize = defaultPageSize;
    /**
     * Server total from the last successful response; onLoadMore stops once items.size() reaches
     * it.
     */
    private int totalCount = 0;
    private List<ChannelsItem> filterItems = new ArrayList<ChannelsItem>();
    private List<ChannelsItem> priceItems = new ArrayList<ChannelsItem>();
    /**
     * Categories from the last successful channel response; the goods-type callback reads the id
     * and name at the chosen position.
     */
    private List<ChannelsItem> goodsTypeItems = new ArrayList<ChannelsItem>();
    ListView popupListView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_smallcredit_bigshop;
    }

    @Override
    public void initView() {
        // Without extras, fromType stays "" and the check below skips the initial load.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fromType = b.getString("from");
            type = b.getString("type");
            title = b.getString("title");
        }
        // Rows are fetched at start only when the intent gave a non-blank "from"; the adapter is
        // created further down, before the response can arrive, because the result is posted to
        // the main thread after initView returns.
        if (fromType != null && !TextHelper.isBlank(fromType)) {
            refreshItems();
            // Type "9" shows the first filter bar and "6" the second; any other type leaves both
            // bars as the layout defines them.
            if ("9".equals(type)) {
                topLayout.setVisibility(View.VISIBLE);
                topLayout2.setVisibility(View.GONE);
            } else if ("6".equals(type)) {
                topLayout.setVisibility(View.GONE);
                topLayout2.setVisibility(View.VISIBLE);
            }


        }
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText(title);
        adapter = new PairedShopAdapter(this);
        // Row callbacks from the adapter come back to this activity's onValueChanged, which opens
        // the goods detail screen.
        adapter.setOnItemClickListener(this);
        adapter.setData(items);
        listView.setAdapter(adapter);
        initListView();
        // priceItems and filterItems hold the same four band labels, so a popup position can be
        // used directly as priceIndex.
        initPriceItems();
        initFilterItems();

    }

    @Override
    public void loadData() {
        // Loads only the categories; rows are loaded through refreshItems.
        loadChannels();
    }

    /**
     * Labels for the filter popup; position i becomes priceIndex, which priceToLowScore and
     * priceToHighScore turn into score bounds.
     */
    private void initFilterItems() {
        filterItems.add(createChannel("0-2000"));
        filterItems.add(createChannel("2000-5000"));
        filterItems.add(createChannel("5000-10000"));
        filterItems.add(createChannel("10000以上"));
    }

    private void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // The id 0 passed here comes back in onRefresh and onLoadMore, and both ignore it.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void initPriceItems() {
        priceItems.add(createChannel("0-2000"));
        priceItems.add(createChannel("2000-5000"));
        priceItems.add(createChannel("5000-10000"));
        priceItems.add(createChannel("10000以上"));
    }

    private ChannelsItem createChannel(String name) {
        ChannelsItem item = new ChannelsItem();
        item.name = name;
        return item;
    }

    /**
     * Lower score bound of a band; for example, index 2 gives 5000 here and 10000 from
     * priceToHighScore, so the request asks for 5000 to 10000.
     */
    private int priceToLowScore(int priceIndex) {
        switch (priceIndex) {
            case 0:
                return 0;
            case 1:
                return 2000;
            case 2:
                return 5000;
            case 3:
                return 10000;
            default:
                return -1;
        }
    }

    /**
     * Upper score bound of a band; index 3, the top band, has no case and gets -1, the same value
     * sent when no band is chosen (lowScore 10000, highScore -1).
     */
    private int priceToHighScore(int priceIndex) {
        switch (priceIndex) {
            case 0:
                return 2000;
            case 1:
                return 5000;
            case 2:
                return 10000;
            default:
                return -1;
        }
    }

    /**
     * Requests page pageNo for the given id and the current priceIndex; the response is handled on
     * the main thread by onItemsLoaded, and an error clears loading, hides the spinner, shows a
     * network toast and stops the list animations.
     */
    private void loadItems(String channelId) {
        ToastUtils.showLoading(this);
        ScoreGetItemByConditionRep rep = new ScoreGetItemByConditionRep();
        // fromType "0" sends the id as a channel with category -1; any other value sends it as a
        // category under fixed channel "6". A null fromType is treated like any other non-"0"
        // value.
        if ("0".equalsIgnoreCase(fromType)) {
            rep.categoryId = "-1";
            rep.channelId = channelId;
        } else {
            rep.channelId = "6";
            rep.categoryId = channelId;
        }
        rep.lowScore = priceToLowScore(priceIndex);
        rep.highScore = priceToHighScore(priceIndex);
        rep.pageNo = pageNo;
        // The page size sent is the constant, while onItemsLoaded compares the returned count with
        // the pageSize field.
        rep.pageSize = defaultPageSize;

        addSubscription(ReactiveApiClient.getService().getItemByCondition(RequestBuilder.build(rep, "jfEvent/getItemByCondition.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> onItemsLoaded(resp), e -> {
            loading = false;
            ToastUtils.dismissLoading();
            showNoNetWorkToast();
            stopRefreshing();
        }));
    }


    /**
     * A response counts as a success only when result is "1" and data is non-null; either outcome
     * ends by stopping the refresh and load-more animations.
     */
    private void onItemsLoaded(ScoreGetItemByConditionResp resp) {
        loading = false;
        ToastUtils.dismissLoading();
        if (resp.data != null && "1".equalsIgnoreCase(resp.result)) {
            AppLog.logDebug("返回----获取成功大数据");
            listView.setVisibility(View.VISIBLE);
            totalCount = resp.data.totalCount;
            if (resp.data.list != null && resp.data.list.size() > 0) {
                // A page shorter than pageSize is taken as the last one, so load-more is turned
                // off; for example, 7 rows with a page size of 10 disable it.
                if (resp.data.list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // Page 1 is a fresh query, so the old rows are removed before appending; later
                // pages only append.
                if (pageNo == 1) {
                    items.clear();
                }
                // Rows are added through a raw List with no type check; onValueChanged later casts
                // each row back to BankNameList.
                for (Object item : resp.data.list) {
                    ((List) items).add(item);
                }
                // pageNo moves on only when a non-empty page arrived, so after an empty page the
                // next load-more asks for the same page again.
                pageNo++;
            }
            adapter.notifyDataSetChanged();
        } else {
            // On failure the list is emptied and hidden, and the server's errorMsg is shown.
            items.clear();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            showShortToast(resp.errorMsg);
        }
        stopRefreshing();
    }

    /**
     * Sends an empty request; its error path matches the one in loadItems.
     */
    private void loadChannels() {
        KongReq req = new KongReq();
        addSubscription(ReactiveApiClient.getService().getItemCategorys(RequestBuilder.build(req, "jfItemCategory/getItemCategorys.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> onChannelsLoaded(resp), e -> {
            loading = false;
            ToastUtils.dismissLoading();
            showNoNetWorkToast();
            stopRefreshing();
        }));
    }

    /**
     * On result "1" the category list is replaced, and any existing goods-type popup is dismissed
     * and dropped so the next tap builds it from the new list; on any other result the old list
     * and popup stay.
     */
    private void onChannelsLoaded(ScoreChannelsResp response) {
        if ("1".equalsIgnoreCase(response.result)) {
            int count = response.data.list.size();
            goodsTypeItems.clear();
            for (int i = 0; i < response.data.list.size(); i++) {
                goodsTypeItems.add(response.data.list.get(i));
            }
            if (goodsTypePopup != null) {
                goodsTypePopup.dismiss();
                goodsTypePopup = null;
            }
        }
    }

    @Override
    @OnClick({R.id.tv_filtrate, R.id.rl_goods_type, R.id.rl_sredits_price})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sredits_price:
                // Each popup is built once on first tap (the goods-type one again after categories
                // arrive); later taps show the same instance, so its list keeps the items it had
                // when it was built.
                if (pricePopup == null) {
                    showPricePopup(priceLayout, new OnValueChangedListener() {
                        @Override
                        public void onValueChanged(int position, Object selectedItem) {
                            priceIndex = position;
                            refreshItems();
                            pricePopup.dismiss();
                        }
                    });
                } else {
                    pricePopup.showAsDropDown(priceLayout);
                }
                break;
            case R.id.rl_goods_type:
                // The category request is asynchronous, so the popup below is built right away
                // from whatever goodsTypeItems holds now.
                if (goodsTypeItems.isEmpty()) {
                    loadChannels();
                }
                if (goodsTypePopup == null) {
                    // The goods-type list is read from goodsTypeItems when the popup is built; it
                    // is built again once loadChannels returns categories.
                    showGoodsTypePopup(0, priceLayout, new OnValueChangedListener() {
                        @Override
                        public void onValueChanged(int position, Object selectedItem) {
                            // Choosing a category switches to category mode: fromType "1" makes
                            // loadItems send the id as categoryId under channel "6".
                            fromType = "1";
                            type = goodsTypeItems.get(position).id;
                            title = goodsTypeItems.get(position).name;
                            refreshItems();
                            goodsTypePopup.dismiss();
                        }
                    });
                } else {
                    goodsTypePopup.showAsDropDown(goodsTypeLayout);
                }
                break;
            case R.id.tv_filtrate:
                if (filterPopup == null) {
                    showFilterPopup();
                } else {
                    filterPopup.showAsDropDown(filtrateText);
                }
                break;
            default:
                break;
        }

    }

    private void showFilterPopup() {
        showTopPopup(topLayout, new OnValueChangedListener() {
            @Override
            public void onValueChanged(int index, Object filterData) {
                // Positions past the four band labels are ignored, leaving priceIndex and the
                // popup as they are.
                if (index < filterItems.size()) {
                    priceIndex = index;
                    refreshItems();
                    dismissFilterPopup();
                }
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        refreshItems();
    }

    /**
     * Resetting pageNo to 1 makes onItemsLoaded replace the rows; type is sent as the channel or
     * category id.
     */
    private void refreshItems() {
        pageNo = 1;
        loadItems(type);
    }

    /**
     * For example, with totalCount 25 and 20 rows loaded, page 3 is requested; at 25 rows a toast
     * is shown and pull-to-load is turned off.
     */
    @Override
    public void onLoadMore(int id) {
        if (items.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            if (!loading) {
                loadItems(type);
                loading = true;
            }
            AppLog.logInfo("加载更多");
        }
    }

    private void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    public void onValueChanged(int position, Object item) {
        BankNameList bank = (BankNameList) item;
        Bundle bundle = new Bundle();
        bundle.putString("eventId", bank.eventId);
        startActivity(GoodsInfoActivity.class, bundle);
    }

    /**
     * Builds the filter popup as wide as the anchor, lists the filterItems labels, and shows it
     * under the anchor; tapping the popup's own background dismisses it, and the background
     * drawable lets a touch outside close it.
     */
    public void showTopPopup(View v, OnValueChangedListener callback) {
        popupView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.title_popupwindow, null);
        int width = v.getWidth();
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        });
        filterPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);
        List<String> list = new ArrayList<String>();
        for (ChannelsItem item : filterItems) {
            list.add(item.name);
        }
        filterAdapter = new PopMessageAdapter2(AppContext.getApplication(), list, callback);
        filterAdapter.setType(1);
        if (filterAdapter != null) {
            popupListView.setAdapter(filterAdapter);
        }
        filterPopup.showAsDropDown(v, 0, 0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * order sets the layout weight of the spacer view placed beside the list, and the list column
     * is given the anchor's width; this screen passes 0, so the spacer takes no extra width.
     */
    public void showGoodsTypePopup(int order, View v, OnValueChangedListener callback) {
        popupView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.title_popupwindow, null);

        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goodsTypePopup != null) {
                    goodsTypePopup.dismiss();
                }
            }
        });
        goodsTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        goodsTypePopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);
        popupListView.setDividerHeight(0);
        TextView tvZanwei = (TextView) popupView.findViewById(R.id.tv_zanwei_view);
        float other = order;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                other);
        tvZanwei.setLayoutParams(layoutParams);
        LinearLayout llTitlePopList = (LinearLayout) popupView.findViewById(R.id.ll_title_pop_list);
        ViewGroup.LayoutParams param = llTitlePopList.getLayoutParams();
        param.width = v.getWidth();
        llTitlePopList.setLayoutParams(param);
        List<String> list = new ArrayList<String>();
        for (ChannelsItem item : goodsTypeItems) {
            list.add(item.name);
        }
        goodsTypeAdapter = new PopMessage2Adapter(AppContext.getApplication().getApplicationContext(), list, callback);
        // Index 1 is passed to the adapter as its default, as the price popup also does.
        goodsTypeAdapter.setDefaultIndex(1);
        popupListView.setAdapter(goodsTypeAdapter);
        goodsTypePopup.showAsDropDown(v, 0, 0);
        goodsTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Same construction as the goods-type popup, but the spacer's weight is fixed at 1 and the
     * labels come from priceItems.
     */
    public void showPricePopup(View v, OnValueChangedListener callback) {
        popupView = LayoutInflater.from(AppContext.getApplication().getApplicationContext()).inflate(R.layout.title_popupwindow, null);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pricePopup != null) {
                    pricePopup.dismiss();
                }
            }
        });
        pricePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pricePopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);
        popupListView.setDividerHeight(0);
        TextView tvZanwei = (TextView) popupView.findViewById(R.id.tv_zanwei_view);
        float other = (float) 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                other);
        tvZanwei.setLayoutParams(layoutParams);

        LinearLayout llTitlePopList = (LinearLayout) popupView.findViewById(R.id.ll_title_pop_list);
        ViewGroup.LayoutParams param = llTitlePopList.getLayoutParams();
        param.width = v.getWidth();
        llTitlePopList.setLayoutParams(param);

        List<String> list = new ArrayList<String>();
        for (ChannelsItem item : priceItems) {
            list.add(item.name);
        }
        priceAdapter = new PopMessageAdapter(AppContext.getApplication().getApplicationContext(), list, callback);
        priceAdapter.setDefaultIndex(1);
        popupListView.setAdapter(priceAdapter);
        pricePopup.showAsDropDown(v, 0, 0);
        pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Dismisses only when the popup exists and is on screen, so it can be called at any time.
     */
    public void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

}
