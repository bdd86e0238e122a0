/*
 * Shows the user's transfer history as a paged, pull-to-refresh list. loadData and the refresh and
 * load-more callbacks all go through requestTransferRecords, which sends the current pageNo and
 * pageSize and hands the response to handleTransferRecords on the main thread. That handler
 * appends each page to the shared transferRecords list the adapter displays and advances pageNo.
 * It also toggles the empty view and load-more from the server's totalRow. onRefresh resets pageNo
 * to 1, so the next successful page replaces the list instead of extending it.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.TransferRecordAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.MeTransferRecordReq;
import com.telrenex.app.beans.response.MeTransferRecordResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Me转账记录
 *
 */
public class MeTransferRecordActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.lv_contact)
    public XListView listView;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    private TransferRecordAdapter adapter;

    /**
     * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged
     * reflects every update.
     */
    private List<MeTransferRecordResp.Data.MeTransferRecordInfo> transferRecords = new ArrayList<>();

    /**
     * Next page to request; it only advances after a successful, non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server-reported total, compared with the loaded count to decide whether more pages exist.
     */
    private int totalRow;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_me_transfer_record;
    }

    @Override
    public void initView() {
        // 设置标题栏
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("转账记录");
        
        adapter = new TransferRecordAdapter(transferRecords);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    public void loadData() {
        requestTransferRecords();
    }

    private void showContent() {
        noDataLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void requestTransferRecords() {
        MeTransferRecordReq meTransferRecordReq = new MeTransferRecordReq();
        meTransferRecordReq.userId = app.getUserId();
        meTransferRecordReq.pageNo = pageNo;
        meTransferRecordReq.pageSize = pageSize;

        addSubscription(ReactiveApiClient.getService()
                .findTransfer(RequestBuilder.build(meTransferRecordReq, "meCapital/findTransfer.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(meTransferRecordResp -> handleTransferRecords(meTransferRecordResp), error -> {
                            // On failure pageNo is unchanged, so the next pull retries the same
                            // page.
                            stopRefreshLoad();
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        })
        );
    }

    private void handleTransferRecords(MeTransferRecordResp resp) {
        ToastUtils.dismissLoading();
        stopRefreshLoad();

        // Only a result of "1", case-insensitive, counts as success; any other response just stops
        // the refresh and loading indicators.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {

            totalRow = resp.data.totalRow;
            // The empty view appears only when nothing is loaded yet and the server reports zero
            // rows.
            if (transferRecords.isEmpty() && totalRow <= 0) {
                showShortToast("没有转账记录哦！");
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                showContent();
            }

            if (resp.data.list != null && resp.data.list.size() > 0) {
                // The old rows are cleared only once a refreshed first page actually brings data,
                // so an empty refresh keeps the previous rows.
                if (pageNo == 1) {
                    listView.setAdapter(adapter);
                    transferRecords.clear();
                }
                transferRecords.addAll(resp.data.list);

                // Example: with totalRow 25 and a page size of 10, the list holds 20 after two
                // pages and load-more stays on; after the third page it holds 25 and load-more is
                // turned off.
                if (totalRow > transferRecords.size()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                pageNo++;
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        requestTransferRecords();
    }

    @Override
    public void onLoadMore(int id) {
        // Stops paging locally once every reported row is loaded, without another network call.
        if (transferRecords.size() >= totalRow) {
            showShortToast("没有更多数据了");
            listView.setPullLoadEnable(false);
        } else {
            requestTransferRecords();
        }
    }

    private void stopRefreshLoad() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }
}
