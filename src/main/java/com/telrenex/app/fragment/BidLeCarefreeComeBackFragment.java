/*
 * Shows a paged list of invest records from an HTTP call built as a query-string URL, and opens
 * RetrieveDetailsActivity when a row is tapped. refreshList in onCreate starts the first load, and
 * onCreateView then injects the views and binds the records list to the adapter. Each loadPage
 * call puts pageNo, pageSize, borrowStatus=7 and isLeBorrow=1 into the URL. The JSON handler
 * either appends the parsed rows and advances pageNo, or shows the empty view and a network error.
 * Refresh restarts at page 1, and load-more ends once records reaches the server's totalRow.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.InvestRecordAdapter2;
import com.telrenex.app.activity.RetrieveDetailsActivity;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.beans.response.InvestRecordResp.Data.InvestRecordInfo;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.app.view.XListView.OnXListViewListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the list's refresh and load-more listener and as the adapter's callback, whose
 * onValueChanged is empty.
 */
public class BidLeCarefreeComeBackFragment extends BaseMinXinFragment implements OnValueChangedListener, OnXListViewListener {

	@ViewInject(R.id.bt_invest)
	Button 				   investButton;
	private InvestRecordAdapter2 adapter;
	@ViewInject(R.id.retrieving_container_listview)
	private XListView listView;
	@ViewInject(R.id.ll_top_text)
	private LinearLayout topLayout;
	@ViewInject(R.id.top_text)
	private TextView topText;
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataView;

	/**
	 * The last tapped record, sent to the details screen.
	 */
	private InvestRecordInfo selectedRecord;
	private int startIndex = 0;

	/**
	 * Shared with the adapter through setRecords, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	private List<InvestRecordInfo> records = new ArrayList<>();

	// 当前第几页
		private int pageNo 		 = 1;
		// 每页加载多少条，默认 10条
		private int pageSize     = 10;
		// 总条数
		private int totalCount   = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first request starts before onCreateView has injected the views that its callbacks
		// change.
		refreshList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.retrieving_fragment, container, false);
		ViewUtils.inject(this, rootView);
		setupViews();
		return rootView;
	}

	@Override
	public void setupViews() {
       	investButton.setVisibility(View.GONE);

		// The adapter gets this fragment as its callback and the shared records list through
		// setters.
		adapter = new InvestRecordAdapter2(null, true);
		adapter.setCallback(this);
		adapter.setRecords(records);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		setupListView();
	}

	private void setupListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (records.size() > 0) {
					// The position is one ahead of the records index, so position 1 opens
					// records.get(0). Taps are ignored while nothing is loaded.
					selectedRecord    = records.get(position - 1);
					Bundle bundle     = new Bundle();
					bundle.putSerializable("investRecordInfo", selectedRecord);
					// The bundle also carries isLeBorrow = true alongside the record.
					bundle.putBoolean("isLeBorrow", true);
					startActivity(RetrieveDetailsActivity.class, bundle);
				}
			}
		});
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
	}

	public void loadPage() {
		// The query is built by string concatenation, so pageNo and pageSize travel as URL
		// parameters, for example pageNo=2&pageSize=10.
		String url = "investRecord/investRecordListCg.mxd?userId=" + UserSession.getUserId()
				+ "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&borrowStatus=7&isLeBorrow=1";
		ToastUtils.showLoading(getActivity());
		// The handler parses the body into InvestRecordResp. onParsed handles the result and
		// onParseFailed handles errors, and both dismiss the loading indicator.
		AppApi.getInstance().getInvestRecord(url, new JsonResponseHandler<InvestRecordResp>(InvestRecordResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, InvestRecordResp resp) {
				ToastUtils.dismissLoading();
				stopListViewLoading();
				// A null parse result only clears the loading state. A result other than "1" shows
				// errorMsg and leaves the list unchanged.
				if (resp!=null)
				{
					if (resp!=null && resp.result.equalsIgnoreCase("1"))
					{
						if (resp.data.list != null && resp.data.list.size() > 0) {
							noDataView.setVisibility(View.GONE);
							// The total comes from totalRow here, and onLoadMore compares it with
							// records.size().
							totalCount = resp.data.totalRow;

							if (resp.data.list.size() < pageSize) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							// Rows are copied one by one into records, after page 1 has cleared
							// the old rows.
							Iterator<InvestRecordInfo> it = resp.data.list.iterator();
							if (pageNo == 1) {
								records.clear();
							}
							while (it.hasNext()) {
								records.add(it.next());
							}
							// Advanced only after a non-empty page, so a failed or empty load asks
							// for the same page again.
							pageNo++;
							topText.setText(totalCount + "");
						} else {
							// No pageNo check here: an empty page at any point hides the header
							// and shows the no-data view, even if records still holds earlier
							// rows.
							noDataView.setVisibility(View.VISIBLE);
							topLayout.setVisibility(View.INVISIBLE);
						}

						adapter.notifyDataSetChanged();
				   	}
					else
					{
						showShortToast(resp.errorMsg);
				    }
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String error, Throwable e) {
				// The no-data view is shown only when nothing is loaded, then the loading states
				// end and a network error is reported.
				if (records.size() == 0){
					noDataView.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.INVISIBLE);
				}
				ToastUtils.dismissLoading();
				stopListViewLoading();
				showNetworkError();
			}
		});
	}

	@Override
	@OnClick(R.id.bt_invest)
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onValueChanged(int type, Object args) {

	}

	@Override
	public void onRefresh(int id) {
		refreshList();
	}

	private void refreshList()
	{
		pageNo = 1;
		loadPage();
	}

	/**
	 * Example: totalRow 25 allows pages 1 to 3 (10, 10, 5), after which this returns with the
	 * no-more-data toast. Before any non-empty reply totalCount is 0, so it returns at once.
	 */
	@Override
	public void onLoadMore(int id) {
		// 总条数大于list的条数，则获取更多
		if ((records.size()) >= totalCount) {
			showShortToast("没有更多数据");
			listView.setPullLoadEnable(false);
			return;
		}

		loadPage();
	}

	/**
	 * Ends both list animations whichever one was running, and updates the refresh time.
	 */
	private void stopListViewLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime();
	}
}
