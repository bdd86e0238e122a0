/*
 * Builds the points-mall home screen: a banner carousel plus two goods sections, each showing up
 * to two items, with taps leading to list, channel and goods-detail activities. reloadAll starts
 * three independent requests: welfare goods on channel "9", mall goods on channel "6" and banners
 * for node "245". Each result is handled on the main thread because it touches views. The hasItems
 * flag, set once any section shows an item, keeps later visibility changes from reloading, while
 * pull-to-refresh always reloads. The banner's auto-turning is started and stopped as the fragment
 * is shown or hidden.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.activity.ScoreListActivity;
import com.telrenex.app.activity.SmallCreditBigShopActivity;
import com.telrenex.app.adapter.PopMessageAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.BannersReq;
import com.telrenex.app.beans.request.ScoreGetItemByConditionRep;
import com.telrenex.app.beans.response.BankNameList;
import com.telrenex.app.beans.response.BannerResp;
import com.telrenex.app.beans.response.ChannelsItem;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.view.BannerHolder;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class ScoreShoppingHomeFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener  {
	/**
	 * Pull-to-refresh container; only the banner request's callbacks end its refreshing state.
	 */
	@ViewInject(R.id.sv_scroll)
	PullToRefreshScrollView scrollView;
	/**
	 * Set each time showChannelPopup builds a new popup.
	 */
	ListView popupListView;
	View popupView;
	@ViewInject(R.id.tv_topbar_title)
	private TextView titleView;
	@ViewInject(R.id.iv_topbar_right)
	private ImageView rightImage;
	@ViewInject(R.id.tv_topbar_right)
	private TextView rightText;
	@ViewInject(R.id.iv_topbar_left)
	private ImageView leftImage;
	@ViewInject(R.id.user_center_rl_title)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.convenientBanner)
	private ConvenientBanner banner;
	@ViewInject(R.id.layout_recommend)
	private LinearLayout recommendLayout;
	/**
	 * All three are inflated from the same item layout in setupSections; spareView is hidden and
	 * never added to recommendLayout.
	 */
	private View welfareView, mallView, spareView;
	/** 图片加载器 */
	private BitmapUtils imageLoader;

	private PopupWindow popupWindow;
	private PopMessageAdapter    popupAdapter;
	/**
	 * Becomes true when either section binds at least one item and is never reset, so onLoadData
	 * and onHiddenChanged stop reloading after the first non-empty result.
	 */
	boolean hasItems = false;
	/**
	 * Overwritten by whichever goods response arrives last; it only carries the id into bindGoods.
	 */
	private String currentChannelId = null;
	/**
	 * Popup rows are built from this list in order, so a tapped row position is also an index into
	 * it.
	 */
	private List<ChannelsItem> channels = new ArrayList<ChannelsItem>();

	public ScoreShoppingHomeFragment(Context context) {

	}
	public ScoreShoppingHomeFragment() {

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A reload is needed only if no item has been bound yet; auto-turning follows visibility
		// either way.
		if(isFragmentVisible()){
			if(!hasItems){
				reloadAll();
			}
			startBannerTurning();
		}else{
			stopBannerTurning();
		}
	}

	/**
	 * Recreates the image loader and fires the welfare,
	 * mall and banner requests again. It runs on first show, on pull-to-refresh and from
	 * onLoadData.
	 */
	private void reloadAll() {
		imageLoader = new BitmapUtils(AppContext.getContext());

		// The three requests run independently and may complete in any order.
		loadWelfareGoods();
		loadMallGoods();
		loadBanners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.score_shopping_home_fragment, container, false);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	@Override
	@OnClick({ R.id.layout_selection_good, R.id.layout_shopping_spree,R.id.tv_topbar_right,})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_topbar_right:
				// Opens the channel list as a drop-down under the title bar.
				showChannelMenu();
				break;
			case R.id.layout_selection_good:
				reportEvent("jf_01_02_02_01");
				// The index extra tells ScoreListActivity which tab to open: 0 for this layout, 1
				// for the shopping-spree layout.
				openScoreList(0);
				break;
			case R.id.layout_shopping_spree:
				reportEvent("jf_01_02_01_01");
				openScoreList(1);
				break;
			default:
				break;
		}
	}
	private void showChannelMenu() {
		showChannelPopup(titleLayout, new OnValueChangedListener() {
			@Override
			public void onValueChanged(int postion, Object json) {
				// Positions at or beyond the channel list's size are ignored, so no activity opens
				// and the popup stays up.
				if (postion < channels.size()) {
					Bundle b = new Bundle();
					// "from" is "1" here and "0" for the section "more" links in bindMoreClick.
					b.putString("from", "1");
					b.putString("type", channels.get(postion).id);
					b.putString("title", channels.get(postion).name);
					openActivity(SmallCreditBigShopActivity.class,b);
					// The popup is dismissed only once the chosen channel has been opened.
					dismissPopup();
				}
			}
		});
	}
	private void openScoreList(int index) {
		Bundle b = new Bundle();
		b.putInt("index",index);
		openActivity(ScoreListActivity.class, b);
	}
	@Override
	public void initView() {
		setListenNetwork(true);
		setupTopBar();
		setupSections();
		// Must run after ViewUtils.inject in onCreateView, since it reads rootView.
		adjustBannerHeight(rootView);
	}
	@Override
	public void onLoadData() {
		// Loads only when the fragment is visible to the user and nothing has been bound yet.
		if(getUserVisibleHint()&&!hasItems) {
			reloadAll();
		}
	}
	private void setupSections() {
		// 设置下拉刷新的view, 以及下拉监听
		scrollView.setOnRefreshListener(this);
		// 设置刷新时间
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
		scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
		// Only pulling down from the top triggers onRefresh.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		LayoutInflater li = LayoutInflater.from(AppContext.getApplication().getBaseContext());
		welfareView = li.inflate(R.layout.score_shopping_home_item, null);
		mallView = li.inflate(R.layout.score_shopping_home_item, null);
		spareView = li.inflate(R.layout.score_shopping_home_item, null);

		RelativeLayout rl = (RelativeLayout) welfareView.findViewById(R.id.rl_title);
		TextView tv = (TextView) rl.findViewById(R.id.tv_title_left);
		LinearLayout ll = (LinearLayout) rl.findViewById(R.id.ll_more);
		tv.setText("小积分大福利");

		RelativeLayout rl1 = (RelativeLayout) mallView.findViewById(R.id.rl_title);
		TextView tv1 = (TextView) rl1.findViewById(R.id.tv_title_left);
		LinearLayout ll1 = (LinearLayout) rl1.findViewById(R.id.ll_more);
		tv1.setText("小积分大商城");

		// These channel ids match those requested in loadWelfareGoods and loadMallGoods, so "more"
		// opens the full list for the same channel.
		bindMoreClick(ll,"9","小积分 大福利");
		bindMoreClick(ll1, "6", "小积分 大商城");

		spareView.setVisibility(View.GONE);
		recommendLayout.addView(welfareView);
		recommendLayout.addView(mallView);
	}

	private void bindMoreClick(LinearLayout ll,final String channelId, final String title) {
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event depends on which section the link belongs to; other ids
				// report nothing.
				if(channelId.equals("9")){
					reportEvent("jf_01_03_03_01");
				}else if(channelId.equals("6")){
					reportEvent("jf_01_04_03_01");
				}
				Bundle b = new Bundle();
				b.putString("from","0");
				b.putString("type",channelId);
				b.putString("title",title);
				openActivity(SmallCreditBigShopActivity.class,b);
			}
		});
	}

	/**
	 * Fills the section's left slot from list item 0 and its right slot from item 1. An empty list
	 * hides the whole section. With one item, the right slot becomes INVISIBLE, which keeps its
	 * space so the left card keeps its position. Example: a list of 1 shows the left card, sets
	 * hasItems to true and leaves a blank right half.
	 */
	private void bindGoods(View vg, ScoreGetItemByConditionResp data,final String channelId) {
		TextView nameText1 = (TextView) vg.findViewById(R.id.tv_name1);
		TextView nameText2 = (TextView) vg.findViewById(R.id.tv_name2);

		TextView tvPrice1 = (TextView) vg.findViewById(R.id.tv_price1);
		TextView tvPrice2 = (TextView) vg.findViewById(R.id.tv_price2);
		//积分值
		TextView tvScore1 = (TextView) vg.findViewById(R.id.tv_score1);
		TextView tvScore2 = (TextView) vg.findViewById(R.id.tv_score2);
		//参考价格
		TextView tvScorePrice1 = (TextView) vg.findViewById(R.id.tv_score_price1);
		TextView tvScorePrice2 = (TextView) vg.findViewById(R.id.tv_score_price2);

		ImageView imagePathView1 = (ImageView) vg.findViewById(R.id.iv_item_image1);
		ImageView imagePathView2 = (ImageView) vg.findViewById(R.id.iv_item_image2);
		// Assumes data.data and its list are non-null; callers check only data.result.
		if (data.data.list.size() > 0) {
			final BankNameList goods = data.data.list.get(0);
			nameText1.setText(goods.name);
			tvPrice1.setText("市场价:"+goods.price+"元");
			tvScore1.setText(goods.score + " ");
			tvScorePrice1.setText(goods.exchangeCondition);
			RelativeLayout rl =  (RelativeLayout)vg.findViewById(R.id.layout_left);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(channelId.equals("9")){
						reportEvent("jf_01_03_01_01");
					}else if(channelId.equals("6")){
						reportEvent("jf_01_04_01_01");
					}
					Bundle b = new Bundle();
					b.putString("eventId", goods.eventId);
					openActivity(GoodsInfoActivity.class, b);
				}
			});
			// Image URL is the server path and file name joined with "/".
			imageLoader.display(imagePathView1, goods.path + "/" + goods.image);
			vg.setVisibility(View.VISIBLE);
			// Any non-empty section marks the screen as loaded for onLoadData and onHiddenChanged.
			hasItems = true;
		} else {
			vg.setVisibility(View.GONE);
		}

		// Unlike the left slot, the right one can be hidden without hiding the section.
		if (data.data.list.size() > 1) {
			final BankNameList goods = data.data.list.get(1);
			nameText2.setText(goods.name);
			tvPrice2.setText("市场价:"+goods.price+"元");
			tvScore2.setText(goods.score + " ");
			tvScorePrice2.setText(goods.exchangeCondition);
			RelativeLayout rl =  (RelativeLayout)vg.findViewById(R.id.layout_right);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(channelId.equals("9")){
						reportEvent("jf_01_03_01_01");
						AppLog.logCategory3("dafuli==jf_01_03_01_01");
					}else if(channelId.equals("6")){
						reportEvent("jf_01_04_01_01");
						AppLog.logCategory3("dasahgncheng==jf_01_03_01_01");
					}
					Bundle b = new Bundle();
					b.putString("eventId", goods.eventId);
					openActivity(GoodsInfoActivity.class, b);
				}
			});
			imageLoader.display(imagePathView2, goods.path + "/" + goods.image);
		} else {
			RelativeLayout r = (RelativeLayout) vg.findViewById(R.id.layout_right);
			r.setVisibility(View.INVISIBLE);
		}
	}

	private void setupTopBar() {
		rightText.setTextColor(Color.WHITE);
		titleView.setTextColor(Color.WHITE);

		// Hides all three top-bar buttons, including the right text that onClick handles.
		titleLayout.setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
		titleView.setText("积分乐园");
		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
	}
	private void loadWelfareGoods() {
		ScoreGetItemByConditionRep req = new ScoreGetItemByConditionRep();
		req.channelId = "9";
		req.pageNo = 1;
		// Page size 2 matches the two slots bindGoods fills.
		req.pageSize = 2;
		Subscription s = ReactiveApiClient.getService().getItemByCondition(
				RequestBuilder.build(req, "jfEvent/getItemByCondition.mxd")).observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> onWelfareLoaded(data),
						err -> {
							// On a network error the section is hidden rather than left showing
							// stale or empty cards.
							if (welfareView != null) {
								welfareView.setVisibility(View.GONE);
							}
						});
		addSubscription(s);
	}

	private void onWelfareLoaded(ScoreGetItemByConditionResp data) {
		// A result of "1", compared ignoring case, means success; anything else hides the section.
		if (data == null || data.result == null || !data.result.equalsIgnoreCase("1"))  {
			welfareView.setVisibility(View.GONE);
			return;
		}
		if (data.result.equalsIgnoreCase("1")) {
			currentChannelId="9";
			bindGoods(welfareView, data,currentChannelId);
		} else {
			welfareView.setVisibility(View.GONE);
		}
	}
	private void loadMallGoods() {
		ScoreGetItemByConditionRep req = new ScoreGetItemByConditionRep();
		req.channelId = "6";
		req.pageNo = 1;
		req.pageSize = 2;
		Subscription s = ReactiveApiClient.getService().getItemByCondition(
				RequestBuilder.build(req, "jfEvent/getItemByCondition.mxd")).observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> onMallLoaded(data),
						err -> {
							if (mallView != null) {
								mallView.setVisibility(View.GONE);
							}
						});
		addSubscription(s);
	}

	private void onMallLoaded(ScoreGetItemByConditionResp data) {

		// Same success check as onWelfareLoaded, applied to the mall section.
		if (data == null || data.result == null || !data.result.equalsIgnoreCase("1"))  {
			mallView.setVisibility(View.GONE);
			return;
		}
		if (data.result.equalsIgnoreCase("1")) {
			currentChannelId="6";
			bindGoods(mallView, data,currentChannelId);
		}

	}
	/** 广告 */
	private void loadBanners() {
		BannersReq req = new BannersReq();
		req.nodeId = "245";
		Subscription s = ReactiveApiClient.getService()
				.findBannerImageByNodeId(RequestBuilder.build(req, "cms/findBannerImageByNodeId.mxd"))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(data -> onBannersLoaded(data), err -> {
					if (scrollView != null)
						scrollView.onRefreshComplete();

				});
		addSubscription(s);

	}

	private void onBannersLoaded(BannerResp data) {

		// Pages are replaced only on success with a non-empty list; otherwise the previous banner
		// pages stay.
		if (data != null && "1".equalsIgnoreCase(data.result)) {


			final List images = data.data.list;
			if (images != null && images.size() > 0) {
				// BannerHolder creates the view for each page; the list is passed unparameterised.
				banner.setPages(() -> new BannerHolder(), images)
						//设置两个点图片作为翻页指示器
						.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
								.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
				startBannerTurning();//自动播放

			}
		}
		// Runs whatever the result, ending the refresh started by onRefresh and stamping the time.
		if (scrollView != null) {
			scrollView.onRefreshComplete();
			// 设置刷新时间
			scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
		}
	}

	private void startBannerTurning() {
		// Turns pages automatically every 6000 ms.
		banner.startTurning(6000);
	}

	private void stopBannerTurning() {
		banner.stopTurning();
	}

	public void showChannelPopup(View v, final OnValueChangedListener onValueChangedListener) {

		/**添加弹出的ListView**/
		LayoutInflater inflater=LayoutInflater.from(AppContext.getApplication());

		popupView=inflater.inflate(R.layout.title_popupwindow, null);
		// The popup is exactly as wide as its anchor; its height wraps the list.
		final int layoutWidth = v.getWidth();

			// Tapping the popup's own root view, outside the list rows, closes it.
			popupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popupWindow!=null)
						popupWindow.dismiss();

				}
			});
		int titleHeight=	android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		popupWindow=new PopupWindow(popupView, layoutWidth, titleHeight, true);

		// A non-null background lets the popup close on an outside touch or back press on the
		// Android versions that need one.
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
		popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);

		List<String> listTitle = new ArrayList<String>();
		for (ChannelsItem data : channels) {
			listTitle.add(data.name);
		}
		// The adapter reports the tapped row through the listener given to this method.
		popupAdapter = new PopMessageAdapter(AppContext.getApplication(), listTitle, onValueChangedListener);
		if (popupAdapter != null) {
			popupListView.setAdapter(popupAdapter);
		}
		popupWindow.showAsDropDown(v, 0, 0);
		/**设置PopupWindow消失时的事件监听**/
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {


			}
		});
	}
	public void dismissPopup() {
		// Checks isShowing so that dismissing an already-closed popup does nothing.
		if(popupWindow!=null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
			// Reloads everything, whatever hasItems says.
			reloadAll();
	}

	private void adjustBannerHeight(View v) {
		View viewBanner = v.findViewById(R.id.layout_banner);

		int w = NumberUtil.getScreenWidth(getActivity());
		// Keeps the banner at a 720:350 aspect ratio. The multiplication comes first so that
		// integer division truncates only once; for example, w=1080 gives 378000/720 = 525.
		int h = 350*w/720;
		// Changing the layout params works without requestLayout because this runs during
		// onCreateView, before the first layout pass.
		viewBanner.getLayoutParams().height = h;
	}

}
