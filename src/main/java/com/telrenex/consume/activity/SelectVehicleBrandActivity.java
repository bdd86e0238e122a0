/*
 * Shows a list of vehicle brands or, when the launching intent carries a positive
 * "vehicle_brand_id", the models of that brand, and returns the tapped entry to the caller.
 * initView reads the id and sets the title and the visibility of the letter sidebar and floating
 * header. loadData then starts one of two network requests, and each success callback turns the
 * response items into CarInfo entries in carInfos, which setupListView binds through
 * CarSortAdapter. In brand mode each entry gets a sort letter and the list is sorted, and the
 * SectionIndexer methods map between list positions and those letters so the sidebar can jump and
 * the floating header can track the current group.
 */
package com.telrenex.consume.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.CarInfo;
import com.telrenex.app.beans.bean.ContactInfo;
import com.telrenex.app.utils.CarInfoComparator;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.LoadingDialogUtils;
import com.telrenex.app.view.SideBarView;
import com.telrenex.consume.adapter.CarSortAdapter;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.GetVehicleModelsReq;
import com.telrenex.consume.beans.response.VehicleBrandResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectVehicleBrandActivity extends BaseMXActivity implements SectionIndexer {
	/**
	 * Shared static helper whose getPinyin result supplies the first character that becomes an
	 * entry's sort letter.
	 */
	private final static LoadingDialogUtils pinyinHelper = new LoadingDialogUtils();
	public Context context;
	public AppContext appContext = AppContext.getInstance();
	@ViewInject(R.id.sidebar)
	private SideBarView sideBar;
	@ViewInject(R.id.title_layout)
	private LinearLayout titleLayout;
	@ViewInject(R.id.title_layout_catalog)
	private TextView catalogText;
	@ViewInject(R.id.dialog)
	private TextView dialogText;
	@ViewInject(R.id.lv_contact)
	private ListView contactList;
	private CarSortAdapter brandAdapter;
	public List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Backing list for the adapter and for the SectionIndexer methods; both callbacks append to
	 * it, so in model mode it already holds the selected brand entry before the models arrive.
	 */
	private List<CarInfo> carInfos = new ArrayList<CarInfo>();
	private List<VehicleBrandResp.Data.VehicleBrandDataInfo> brandInfos;
	private CarInfoComparator pinyinComparator;
	/**
	 * True when the launching intent has any extras at all; on tap it makes selection
	 * single-choice by clearing earlier picks.
	 */
	boolean hasExtras;


	/**
	 * Starts at -1 so the first scroll callback, even at item 0, counts as a change and sets the
	 * header text.
	 */
	private int lastScrollPos = -1;//记录上次一滚动位置是第几个item
	private int brandId;//车型Id
	private String brandName;//车型名称

	@Override
	public int setLayoutResId() {
		return R.layout.activity_vehicle_brand_layout;
	}

	@Override
	public void initView() {
		context = this;

		hasExtras = getIntent().getExtras() != null;

		// The -1 default means brand-list mode when the extra is absent.
		brandId = getIntent().getIntExtra("vehicle_brand_id", -1);
		String titleMiddleTxt = brandId >= 0 ? "车型" : "车辆品牌";
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText(titleMiddleTxt);

		// The sidebar and floating header only serve the letter-sorted brand list, so they are
		// hidden when a positive brand id is given.
		sideBar.setVisibility(brandId > 0 ? View.GONE : View.VISIBLE);
		titleLayout.setVisibility(brandId > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void loadData() {
		// Reset before either request; a successful response replaces it with the server list.
		brandInfos = new ArrayList<>();

		if (brandId > 0) {
			brandName = getIntent().getStringExtra("vehicle_brand_n");
			addSelectedBrand();
			loadVehicleModels();
		} else {
			loadBrandList();
		}

	}

	//刷新车型列表
	private void loadVehicleModels() {
		GetVehicleModelsReq req = new GetVehicleModelsReq();
		// The request carries the brand id as text.
		req.id = String.valueOf(brandId);
		ToastUtils.showLoading(this);
		LoanService.getInstance().getVehicleModels(req, new JsonResponseHandler<VehicleBrandResp>(VehicleBrandResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, VehicleBrandResp parsedEntity) {
				ToastUtils.dismissLoading();

				// A null data object or an empty list shows the failure toast and leaves the list
				// unbound.
				if ((parsedEntity.data == null) || parsedEntity.data.data.size() == 0) {
					showShortToast("获取车辆品牌信息失败");
				} else {
					brandInfos = parsedEntity.data.data;

					// Model entries get no sort letter and are not sorted, so they follow the
					// selected-brand entry in server order.
					for (int i = 0; i < brandInfos.size(); i++) {
						CarInfo carInfo = new CarInfo();
						VehicleBrandResp.Data.VehicleBrandDataInfo brandInfo = brandInfos.get(i);

						carInfo.setName(brandInfo.value);
						carInfo.setId(brandInfo.id);
						carInfos.add(carInfo);
					}

					setupListView();
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String rawData, Throwable throwable) {
				// The loading indicator is dismissed on failure too, so it is not left on screen.
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		});
	}

	//加入已选车型信息
	private void addSelectedBrand() {
		CarInfo carInfo = new CarInfo();
		carInfo.setName(brandName);
		carInfo.setId(brandId);

		String pinyin = pinyinHelper.getPinyin("AAAAAA");
		// Only the first character of the trimmed pinyin is used, uppercased; it is kept when it
		// is A–Z and otherwise replaced by "#".
		String sortString = pinyin.trim().substring(0, 1).toUpperCase();

		if (sortString.matches("[A-Z]")) {
			carInfo.setSortLetters(sortString.toUpperCase());
		} else {
			carInfo.setSortLetters("#");
		}
		carInfos.add(carInfo);
	}

	//刷新车辆品牌列表
	private void loadBrandList() {
		// 根据a-z进行排序源数据
		pinyinComparator = new CarInfoComparator();

		// The sidebar shows the touched letter in dialogText while the finger moves.
		sideBar.setTextView(dialogText);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = brandAdapter.getPositionForSection(s.charAt(0));
				// -1 means no entry has that letter, so the list stays where it is.
				if (position != -1) {
					contactList.setSelection(position);
				}

			}
		});

		ToastUtils.showLoading(this);
		LoanService.getInstance().getVehicleBrands(new JsonResponseHandler<VehicleBrandResp>(VehicleBrandResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, VehicleBrandResp parsedEntity) {
				ToastUtils.dismissLoading();
				// Success needs the outer and inner result both equal to "1" and a non-empty list;
				// anything else shows the failure toast.
				if ("1".equals(parsedEntity.result) && (parsedEntity.data != null) &&
						"1".equals(parsedEntity.data.result) && parsedEntity.data.data.size() != 0) {
					brandInfos = parsedEntity.data.data;

					for (int i = 0; i < brandInfos.size(); i++) {
						CarInfo carInfo = new CarInfo();
						VehicleBrandResp.Data.VehicleBrandDataInfo brandInfo = brandInfos.get(i);

						carInfo.setName(brandInfo.value);
						carInfo.setId(brandInfo.id);
						String pinyin = pinyinHelper.getPinyin(carInfo.brand);
						// For example, a pinyin of " abc" trims to "abc" and gives "A", while "3x"
						// gives "3", which fails the A–Z match and becomes "#".
						String sortString = pinyin.trim().substring(0, 1).toUpperCase();

						if (sortString.matches("[A-Z]")) {
							carInfo.setSortLetters(sortString.toUpperCase());
						} else {
							carInfo.setSortLetters("#");
						}

						carInfos.add(carInfo);
					}

					// 根据a-z进行排序源数据
					Collections.sort(carInfos, pinyinComparator);

					setupListView();

				} else {
					showShortToast("获取车辆品牌信息失败");
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String rawData, Throwable throwable) {
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		});
	}

	private void setupListView() {
		// The brand id is handed to the adapter along with the shared carInfos list.
		brandAdapter = new CarSortAdapter(this, carInfos, brandId);
		contactList.setAdapter(brandAdapter);

		//点击事件监听
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarInfo item = (CarInfo) brandAdapter.getItem(position);
				// Clearing first means at most one car is selected; the toggle below then always
				// adds the tapped item.
				if (hasExtras)
				    brandAdapter.selectedCars.clear();
				if (brandAdapter.selectedCars.contains(item)) {
					brandAdapter.selectedCars.remove(item);
				} else
					brandAdapter.selectedCars.add(item);

				// Invalidating forces every row to redraw its selection state.
				brandAdapter.notifyDataSetInvalidated();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller receives the first selected car under "Contact", then the activity
				// closes.
				bundle.putSerializable("Contact", brandAdapter.selectedCars.get(0));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		//修改标题方法
		if (brandId < 0) {
			contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int i) {
				}

				@Override
				public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Sections are character codes of the sort letter, e.g. "B" gives 66;
					// positions past the end give 0.
					int section = getSectionForPosition(firstVisibleItem);
					int nextSection = getSectionForPosition(firstVisibleItem + 1);
					// Index where the next row's letter group starts, or -1 if no entry has that
					// letter.
					int nextSecPosition = getPositionForSection(+nextSection);

					// Section 0 occurs only for an empty list or an index past the end, and then
					// the header is left unchanged.
					if (section != 0){
					// When the top item changes, the header snaps back to margin 0 and shows the
					// letter of the current group's first entry.
					if (firstVisibleItem != lastScrollPos) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						layoutParams.topMargin = 0;
						titleLayout.setLayoutParams(layoutParams);

						catalogText.setText(carInfos.get(getPositionForSection(section)).getSortLetters());
					}

					// When a new group starts at the second visible row, the header is pushed up
					// as the top row's bottom edge rises into it.
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = listView.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();

							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();

							if (bottom < titleHeight) {
								// E.g. a 40 px header over a top row whose bottom is at 25 px
								// gives topMargin -15, sliding the header partly off screen.
								float pushedDistance = bottom - titleHeight;
								layoutParams.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(layoutParams);
							} else {
								// Margin is reset only when it is non-zero, to avoid needless
								// layout requests.
								if (layoutParams.topMargin != 0) {
									layoutParams.topMargin = 0;
									titleLayout.setLayoutParams(layoutParams);
								}
							}
						}
					}

					lastScrollPos = firstVisibleItem;
					}

				}
			});
		}
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Example: with 5 entries, position 5 returns 0; an entry sorted under "C" returns 67.
		return carInfos.size() <= 0 || position >= carInfos.size() ? 0 : carInfos.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first index whose uppercased sort letter has that code, or -1
		// if none does.
		for (int i = 0; i < carInfos.size(); i++) {
			String sortStr = carInfos.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; the sidebar jumps through getPositionForSection instead.
		return null;
	}
}
