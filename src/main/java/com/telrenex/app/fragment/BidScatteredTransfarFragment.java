/*
 * Shows the current user's income transfer records in a paged, pull-to-refresh list and opens a
 * detail screen for a tapped row. onCreate asks for the first page. onCreateView binds the views
 * and gives the shared transferRecords list to the adapter. handleRecordsResponse then fills that
 * list in place and notifies the adapter. pageNo, totalRow and transferRecords are shared by the
 * refresh, load-more and response paths: refresh resets pageNo to 1, each non-empty page appends
 * rows and advances pageNo, and load-more checks the row count against totalRow before asking for
 * more.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.IncomeTransferRecordAdapter;
import com.telrenex.app.activity.BidScateredTransfarDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.IncomeTransferRecordListReq;
import com.telrenex.app.beans.response.IncomeTransferRecordListResp;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BidScatteredTransfarFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {
    private IncomeTransferRecordAdapter adapter;

    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    /**
     * Backing list for the adapter. It is only cleared and appended, never reassigned, so the
     * instance handed over in initView stays the one that changes.
     */
    private List<IncomeTransferRecordListResp.Data.TransferRecord> transferRecords
            = new ArrayList<IncomeTransferRecordListResp.Data.TransferRecord>();

    /**
     * Next page to request, starting at 1. It moves forward only after a successful non-empty
     * page, and refreshList sets it back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total rows the server reported with the last non-empty page. It stays 0 until then, and
     * onLoadMore stops once transferRecords holds at least this many.
     */
    private int totalRow = 0;

    /**
     * The first page is requested here, before the view exists. The reply is observed on the main
     * thread, and only then are the views updated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come after inflation and before initView, because xUtils fills the
        // @ViewInject fields from rootView and initView uses them.
        rootView = inflater.inflate(R.layout.retrieved_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        adapter = new IncomeTransferRecordAdapter(null);
        adapter.setCallback(this);
        adapter.setRecords(transferRecords);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Row positions run one ahead of transferRecords indexes, so a tap on position 1
                // reads index 0. Only the record's depositoryId goes to the detail screen.
                bundle.putString("depositoryId", transferRecords.get(position - 1).depositoryId);
                openActivity(BidScateredTransfarDetailActivity.class, bundle);
            }
        });
        // Pull-load starts off and is turned on only when a full page arrives.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    public void loadPage() {
        IncomeTransferRecordListReq req = new IncomeTransferRecordListReq();
        req.userId = UserSession.getUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;

        // The loading indicator shown here is dismissed on both the success path and the error
        // path.
        ToastUtils.showLoading(getActivity());
        // The reply is observed on the main thread, so both handlers can touch views directly.
        addSubscription(ReactiveApiClient.getService()
                .incomeTransferRecordList(RequestBuilder.build(req, "investRecord/incomeTransferRecordList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IncomeTransferRecordListResp>() {
                               @Override
                               public void call(IncomeTransferRecordListResp resp) {
                                   handleRecordsResponse(resp);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleLoadError(throwable);
                            }
                        })
        );

    }

    /**
     * Handles one page. On result "1" with rows, page 1 replaces the list and later pages append
     * to it. Example with pageSize 10 and totalRow 23: pages 1 and 2 bring 10 rows each and keep
     * pull-load on; page 3 brings 3 rows, which turns it off; pageNo ends at 4.
     */
    private void handleRecordsResponse(IncomeTransferRecordListResp resp) {

        ToastUtils.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (("1").equals(resp.result)) {
            if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                noDataLayout.setVisibility(View.GONE);

                totalRow = resp.data.totalRow;
                // A page shorter than pageSize is taken as the last one.
                if (resp.data.list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // pageNo still names the page just received here, because it is incremented only
                // after this check.
                if (pageNo == 1) {
                    transferRecords.clear();
                }
                transferRecords.addAll(resp.data.list);
                pageNo++;

                topText.setText("" + totalRow);
            } else {
                // Any empty successful page, first or later, shows the no-data layout and hides
                // the total. The adapter is still notified afterwards.
                noDataLayout.setVisibility(View.VISIBLE);
                topTextLayout.setVisibility(View.INVISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A result other than "1" leaves the list and paging state as they were and only shows
            // the server message.
            showShortToast(resp.errorMsg);
        }
    }

    private void handleLoadError(Throwable throwable) {
        // The no-data layout appears only when nothing has been loaded, so a failed load-more
        // keeps the rows already on screen.
        if (transferRecords.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            topTextLayout.setVisibility(View.INVISIBLE);
        }

        ToastUtils.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        showNetworkError();
    }

    /**
     * Only bt_invest is handled. It switches tab through TabSwitchUtils with index 1.
     */
    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @Override
    public void onValueChanged(int position, Object obj) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();
    }

    /**
     * Resets to page 1 and requests again. Refresh and onCreate both reload
     * from scratch through it.
     */
    private void refreshList() {
        pageNo = 1;
        loadPage();
    }

    /**
     * Asks for the next page only while fewer rows are held than totalRow. Otherwise it shows a
     * no-more-data toast and turns pull-load off. Since totalRow is 0 before any page arrives,
     * nothing is requested until one does.
     */
    @Override
    public void onLoadMore(int id) {
        if (transferRecords.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }
}
