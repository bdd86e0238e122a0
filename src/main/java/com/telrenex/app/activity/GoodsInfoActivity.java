/*
 * Shows one points-mall item whose id arrives as the "eventId" intent extra. The page fetches the
 * item's detail and its image list on each resume, then draws one of four layouts chosen by the
 * channel string in the detail. The detail handler copies flags, scores and ids into fields, and
 * the click handler later reads them to pick login, bidding, exchange, address setup or an
 * investment screen. For the "精选好礼" channel the page runs an auction: a bid field is seeded, kept
 * in range by a text watcher and a keyboard-hide clamp, and sent after a dialog confirms the
 * points to freeze. One countdown timer at most runs, cancelled before each detail request and on
 * stop and destroy.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.ImagePagerAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ExchangeReq;
import com.telrenex.app.beans.request.FindJfItemImageReq;
import com.telrenex.app.beans.request.GetItemDetailInfoReq;
import com.telrenex.app.beans.response.ExchangeResp;
import com.telrenex.app.beans.response.FindJfItemImageResp;
import com.telrenex.app.beans.response.GetItemDetailInfoResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.FormattedCountDownTimer;
import com.telrenex.app.utils.MXShareUtils;
import com.telrenex.app.view.KeyboardLayout;
import com.telrenex.app.view.VerticalScrollview;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 
 * @ClassName: GoodsInfoActivity
 * 
 * @Description:商品详情页
 * 
 */
public class GoodsInfoActivity extends BaseMXActivity {

	/** 商品图片区域的滑动容器 */
	@ViewInject(R.id.vp_goods_img)
	private ViewPager viewPager;

	/** 商品图片位置指示器 */
	@ViewInject(R.id.tv_circle_num)
	private TextView tvCircleNum;

	/** 商品标题 */
	@ViewInject(R.id.tv_goods_name)
	private TextView tvGoodsName;

	/** 用户积分 */
	@ViewInject(R.id.tv_credits_num)
	private TextView tvCreditsNum;

	/** 底部操作按钮 */
	@ViewInject(R.id.bt_exchange)
	private Button btExchange;

	/**
	 * Label of the main points row. It reads "兑换积分", "当前出价" or "所需积分" depending on the channel.
	 */
	@ViewInject(R.id.tv_need_credits)
	private TextView tvNeedCredits;

	/**
	 * Hidden by both the auction and the flash-sale layouts.
	 */
	@ViewInject(R.id.tv_fifth_title)
	private TextView tvFifthTitle;

	/**
	 * Value beside tvNeedCredits: the item's score in points, or in the auction the current
	 * highest bid.
	 */
	@ViewInject(R.id.tv_credits_count)
	private TextView tvCreditsCount;

	/** 兑换条件显示的位置 */
	@ViewInject(R.id.tv_exchange_condition)
	private TextView tvExchangeCondition;

	/** 起 拍 价 */
	@ViewInject(R.id.tv_exchange)
	private TextView tvExchange;

	/**
	 * Shows the starting price in the auction layout and the remaining stock in the flash-sale
	 * layout.
	 */
	@ViewInject(R.id.tv_exchange_num)
	private TextView tvExchangeNum;

	/**
	 * Hidden together with tvFifthTitle by the auction and flash-sale layouts.
	 */
	@ViewInject(R.id.tv_fifth_num)
	private TextView tvFifthNum;

	/**
	 * Hidden by the default, gift and auction layouts.
	 */
	@ViewInject(R.id.tv_grow_credits_num)
	private TextView tvGrowCreditsNum;

	/**
	 * Hidden by every layout binder.
	 */
	@ViewInject(R.id.tv_grow_credits)
	private TextView tvGrowCredits;

	/**
	 * Heading of the condition section: "兑换条件", "竞拍条件" or "抢兑条件" by channel.
	 */
	@ViewInject(R.id.tv_exchange_text)
	private TextView tvExchangeText;

	/**
	 * Hidden in initView and shown once any detail response arrives, even a failed one.
	 */
	@ViewInject(R.id.ll_middle_content)
	private LinearLayout llMiddleContent;

	/**
	 * Hidden again on every detail response that carries data.
	 */
	@ViewInject(R.id.ll_exchange_condition)
	private LinearLayout llExchangeCondition;

	/**
	 * Bottom bar holding the exchange button. It is made invisible when the detail has no data and
	 * while the soft keyboard is showing.
	 */
	@ViewInject(R.id.rl_exchange)
	private RelativeLayout rlexchange;

	/**
	 * Market price row, made visible by every layout.
	 */
	@ViewInject(R.id.rl_item_two)
	private RelativeLayout rlItemTwo;

	/**
	 * Time row. It holds the exchange period, the auction countdown or the flash-sale start time.
	 */
	@ViewInject(R.id.rl_item_three)
	private RelativeLayout rlItemThree;

	/**
	 * Made visible only by the auction and flash-sale layouts.
	 */
	@ViewInject(R.id.rl_item_five)
	private RelativeLayout rlItemFive;

	/** 最后出价人,当没人拍时不显示 */
	@ViewInject(R.id.tv_credits_whitch_person)
	private TextView tvCreditsWhitchPerson;

	/**
	 * Bid row, visible only in the auction layout.
	 */
	@ViewInject(R.id.rl_item_four)
	private RelativeLayout rlItemFour;
	/** 加价幅度 */
	@ViewInject(R.id.tv_add_increase)
	private TextView tvAddIncrease;

	/**
	 * Label of the market price row.
	 */
	@ViewInject(R.id.tv_start)
	private TextView tvStart;

	/**
	 * Market price value, suffixed with "元".
	 */
	@ViewInject(R.id.tv_start_time)
	private TextView tvStartTime;

	/**
	 * Label of the time row, set per layout.
	 */
	@ViewInject(R.id.tv_begin_sell)
	private TextView tvBeginSell;

	/**
	 * Value of the time row. In the auction layout the countdown timer writes into it.
	 */
	@ViewInject(R.id.tv_begin_sell_num)
	private TextView tvBeginSellNum;

	/**
	 * Set to "加价幅度" by the auction layout.
	 */
	@ViewInject(R.id.tv_necessary_sell_detail)
	private TextView tvNecessarySellDetail;

	/**
	 * Shows the bid increment range as score to maxScore, for example "10积分~50积分".
	 */
	@ViewInject(R.id.tv_necessary_sell)
	private TextView tvNecessarySell;

	/** 我要出价的布局 */
	@ViewInject(R.id.ll_i_want_increase)
	private LinearLayout llIWantIncrease;

	/** 滚动容器 */
	@ViewInject(R.id.sv)
	private VerticalScrollview sv;

	/** 出价减少按钮 */
	@ViewInject(R.id.tv_decrease_credits)
	private ImageView ivDecreaseCredits;

	/** 出价增加按钮 */
	@ViewInject(R.id.tv_increase_credits)
	private ImageView ivIncreaseCredits;

	/** 出价输入框 */
	@ViewInject(R.id.et_credits_increase)
	private EditText etCreditsIncrease;

	/*----数据成员----*/
	/** 标的id */
	private String borrowId;

	/** 默认收货地址的id */
	private String addressId;

	/** 商品名称 */
	private String eventName;

	/** 存储图片的容器 */
	private ArrayList<String> imageUrls;

	/** 分享的时候需要的链接 */
	private String shareUrl;

	/** 用户积分 */
	private String currentUserScore;

	/** 图片数量 */
	private int imageCount;

	/** 商品ID */
	private String eventId;

	/** 分享内容 */
	MXShareUtils.ShareContent shareContent;
	/**
	 * 是否已设置默认收货地址（1：已设置）
	 * */
	private String addressSet;

	/**
	 * 活动说明
	 * */
	private String eventExplain;

	/**
	 * 产品说明
	 * */
	private String productExplain;

	/**
	 * 是否允许兑换（1：允许兑换）
	 * */
	private String exchangeSet;
	/**
	 * 图片资源根路径
	 */
	private String imagePath = "";

	/** 第一张图片的url */
	private String firstImageUrl = "";

	/** 渠道信息 */
	private String channel = "";

	/** 键盘布局 */
	private KeyboardLayout keyboardLayout;
	/**
	 * Lets the first keyboard show of an editing session scroll to the bottom. It is set back to
	 * true on hide only when the bid was already in range, so after a clamp the next show does not
	 * scroll.
	 */
	private boolean keyboardScrollEnabled = true;
	/**
	 * Created only by bindAuctionLayout. It is cancelled and nulled before every detail request,
	 * before each new timer, and in onStop and onDestroy.
	 */
	private FormattedCountDownTimer countDownTimer;

	/** 最大加价，兑换积分（最小加价），上次出价，起拍价：竞拍使用 */
	private String maxScore;
	/**
	 * The detail's score as a string. In the auction it is the minimum increment added to the base
	 * price; elsewhere it is the item's cost in points.
	 */
	private String score;
	/**
	 * "0" means nobody has bid yet, so the bid range is measured from initScore instead of from
	 * this value.
	 */
	private String lastAuctionScore;
	/**
	 * When blank, both the price watcher and the keyboard clamp do nothing.
	 */
	private String initScore;
	/**
	 * Taken from the bid field just before goToExchange on the auction path. It is shown in the
	 * confirm dialog and sent as the request's score.
	 */
	private int scoreToFreeze;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class is expected to inflate the layout from setLayoutResId, so the injected
		// views exist before initView uses them.
		super.onCreate(savedInstanceState);
		// Reads eventId before onResume starts the requests that put it into their bodies.
		initView();
	}

	@Override
	public void initView() {
		// Without extras, eventId stays null and every request carries that null id.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			eventId = extras.getString("eventId");
		}
		// Used both as the anchor for the share popup and as the source of keyboard show and hide
		// events.
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
		// The share icon in the top bar logs an analytics event, then opens the share popup once
		// the detail has been loaded.
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("商品详情")
				// 设定网络监听
				.setIsListenNetwork(true).setTitleRightDrawable(R.drawable.nav_share, new OnTitleRightClickListener() {
					@Override
					public void onTitleRightClick() {
						// Maps the channel to an analytics event id. Any other channel logs an
						// empty id.
						String umengId = "";
						switch (channel) {
						case "精选好礼":
							umengId = "jf_03_01_01_01";
							break;
						case "限时抢兑":
							umengId = "jf_05_01_01_01";
							break;
						case "礼品专区":
							umengId = "jf_07_01_01_01";
							break;
						case "游戏专区":
							umengId = "jf_09_01_01_01";
							break;
						}
						notePointUmeng(umengId);
						// Clickability is refreshed on each tap from whether eventName is blank.
						if (TextHelper.isBlank(eventName)) {
							iv_topbar_right.setClickable(false);
						} else {
							iv_topbar_right.setClickable(true);
						}
						// Until a detail response sets eventName, tapping share does nothing. The
						// share card uses the first entry of the loaded image list when there is
						// one.
						if (eventName != null) {
							shareContent = new MXShareUtils.ShareContent();
							shareContent.title = eventName;
							shareContent.text = eventName;
							shareContent.connectUrl = shareUrl;
							if (imageUrls != null && imageUrls.size() > 0) {
								shareContent.imageUrl = imageUrls.get(0);
							}
							new MXShareUtils(GoodsInfoActivity.this, shareContent)
									.showPopup(GoodsInfoActivity.this.keyboardLayout);
						}
					}
				});
		// 初始化中间内容
		llMiddleContent.setVisibility(View.GONE);
		// The button stays unclickable until onItemDetailLoaded makes it clickable, so it cannot
		// act on empty fields.
		btExchange.setClickable(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The indicator is 1-based. For example, page index 2 of 5 images shows "3/5".
				tvCircleNum.setText(position + 1 + "/" + imageCount);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/** 加载网络数据 */
	@Override
	public void loadData() {
		// Issues the same two requests as reloadGoodsInfo.
		requestItemDetail();// 获取商品详情
		requestItemImages();// 获取商品图片

	}

	/** 设置当前界面的布局文件 */
	@Override
	public int setLayoutResId() {
		return R.layout.goods_info_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes flags such as addressSet after returning from the
		// address or exchange screens.
		reloadGoodsInfo();

	}

	/** 重新加载数据 */
	private void reloadGoodsInfo() {
		requestItemDetail();// 获取商品详情
		requestItemImages();// 获取商品图片
	}

	/**
	 * 处理点击事件
	 */
	@Override
	@OnClick({ R.id.bt_exchange, 2131560063, R.id.tv_decrease_credits, R.id.tv_increase_credits, R.id.rl_goods_info, R.id.rl_active_info })
	public void onClick(View v) {
		switch (v.getId()) {
		// Both description rows open the same page with both texts. A row acts only when its own
		// text is non-blank; a blank text is treated as not loaded and shows the no-network toast.
		case R.id.rl_active_info:// 活动说明
			if (!TextHelper.isBlank(eventExplain)) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("productExplain", productExplain);
				bundle2.putString("eventExplain", eventExplain);
				startActivity(GoodsDescriptionActivity.class, bundle2);
			} else {
				showNoNetWorkToast();
			}
			break;
		case R.id.rl_goods_info:// 产品说明
			if (!TextHelper.isBlank(productExplain)) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("productExplain", productExplain);
				bundle2.putString("eventExplain", eventExplain);
				startActivity(GoodsDescriptionActivity.class, bundle2);
			} else {
				showNoNetWorkToast();
			}

			break;
		case R.id.tv_decrease_credits:// 减少积分
			// The minus and plus buttons step the bid by exactly 1 and put the cursor at the end.
			// The plus button ignores a blank field. Otherwise a blank or non-numeric field makes
			// parseInt throw.
			etCreditsIncrease.setText(("" + (Integer.parseInt(etCreditsIncrease.getText().toString()) - 1)));
			// Puts the cursor after the new value. The value is parsed again so its digit count is
			// used.
			etCreditsIncrease.setSelection(("" + Integer.parseInt(etCreditsIncrease.getText().toString())).length());
			break;
		case R.id.tv_increase_credits:// 增加积分
			if (TextHelper.isBlank(etCreditsIncrease.getText().toString())) {
				break;
			}
			etCreditsIncrease.setText(("" + (Integer.parseInt(etCreditsIncrease.getText().toString()) + 1)));
			etCreditsIncrease.setSelection(("" + Integer.parseInt(etCreditsIncrease.getText().toString())).length());
			break;
		case R.id.bt_exchange:// 兑换
			// Logged-out users are sent to login, and none of the checks below run.
			if (!app.isLogin()) {

				startActivity(LoginActivity.class);
			} else {

				// The analytics id depends on the channel and on whether the button currently
				// reads "立即投资".
				String umengId = "";
				switch (channel) {
				case "精选好礼":
					umengId = "立即投资".equalsIgnoreCase(btExchange.getText().toString()) ? "jf_03_03_03_01" : "jf_03_03_04_01";
					break;
				case "限时抢兑":
					umengId = "立即投资".equalsIgnoreCase(btExchange.getText().toString()) ? "jf_05_03_03_01" : "jf_05_03_04_01";
					break;
				case "礼物专区":
					umengId = "立即投资".equalsIgnoreCase(btExchange.getText().toString()) ? "jf_07_03_03_01" : "jf_07_03_04_01";
					break;
				case "游戏专区":
					umengId = "立即投资".equalsIgnoreCase(btExchange.getText().toString()) ? "jf_09_03_03_01" : "jf_09_03_04_01";
					break;
				}
				notePointUmeng(umengId);

				// 这里需要判断该商品是否可以兑换，是否是竞拍，是否已经设置默认收货地址
				if (TextHelper.isBlank(exchangeSet)) {
					showNoNetWorkToast();
				} else {
					// For these two channels, the server's exchangeSet flag decides between
					// exchanging and investing.
					if ("精选好礼".equals(channel) || "限时抢兑".equals(channel)) {
						if ("1".equals(exchangeSet)) {
							// 判断该商品是否是竞拍，竞拍的话需要先设置默认收货地址
							if ("精选好礼".equals(channel)) {
								// An auction bid needs addressSet "1". The bid to freeze is parsed
								// from the field, which the keyboard clamp has kept within range.
								if ("1".equals(addressSet)) {
									scoreToFreeze = Integer.parseInt(etCreditsIncrease.getText().toString());
									goToExchange();
								} else {
									// 弹出设置地址提示框
									DialogUtils.showDialogWithTwoTexts(context, "温馨提示:", "请先设置默认收货地址，谢谢！", "取消", "设置地址", true,
											false, new DialogUtils.ButtonListener() {

												@Override
												public void onPositiveClick(Dialog dialog, View v) {
													// 跳转到设置地址
													startActivity(ShipAddressAddActivity.class);
												}

												@Override
												public void onNegativeClick(Dialog dialog, View v) {
													super.onNegativeClick(dialog, v);
													// Cancelling the address prompt refreshes the
													// detail.
													reloadGoodsInfo();
												}
											});

								}
							} else {
								// 直接走兑换流程
								goToExchange();
							}
						} else if (Integer.parseInt(borrowId) == 0) {
							// 投资项目列表
							startActivity(FinanceListActivity.class);
						} else {
							// 标的详情页
							Bundle bundle4 = new Bundle();
							bundle4.putInt("borrowId", Integer.parseInt(borrowId));
							bundle4.putInt("borrowType", 2);
							startActivity(BidDetailActivity.class, bundle4);
						}
					} else {// 普通的兑换和投资，利用borrowId和“立即兑换”或者“立即投资”来判定
						// For other channels the button label decides the path. The layout binders
						// set it to "立即投资" when the user's points are below the item's score.
						if ("立即投资".equals(btExchange.getText())) {// 投资
							if (Integer.parseInt(borrowId) == 0) {
								// 投资项目列表
								startActivity(FinanceListActivity.class);
							} else {
								// 标的详情页
								Bundle bundle4 = new Bundle();
								bundle4.putInt("borrowId", Integer.parseInt(borrowId));
								bundle4.putInt("borrowType", 2);
								startActivity(BidDetailActivity.class, bundle4);
							}
						} else {// 兑换
							goToExchange();
						}
					}
				}
			}
			break;
		default:
		}
	}

	// 点击兑换的时候的后续跳转
	private void goToExchange() {

		// The auction asks to confirm the freeze of scoreToFreeze points before submitting. Every
		// other channel opens the exchange screen, passing eventId and channel under the key
		// "channle".
		if (!TextHelper.isBlank(channel) && "精选好礼".equals(channel)) {

			DialogUtils.showDialogWithTwoTexts(context, "温馨提示:", "本次竞拍将会冻结" + scoreToFreeze + "积分，是否出价?",
					"取消", "立即出价", true, false, new DialogUtils.ButtonListener() {

						@Override
						public void onPositiveClick(Dialog dialog, View v) {
							submitExchange();// 立即出价
						}

						@Override
						public void onNegativeClick(Dialog dialog, View v) {
							super.onNegativeClick(dialog, v);
						}
					});

		} else {
			Bundle bundle4 = new Bundle();
			bundle4.putString("eventId", eventId);
			bundle4.putString("channle", channel);
			startActivity(ExchangeActivity.class, bundle4);
		}
	}

	// 提交兑换
	private void submitExchange() {
		// An auction submit always orders a quantity of "1" and sends the bid as the score, along
		// with the default address id from the last detail.
		ExchangeReq req = new ExchangeReq();
		req.userId = app.getUserId();
		req.eventId = eventId; // 事件id
		req.itemCount = "1"; // 下单数量
		req.score = "" + scoreToFreeze; // 出价积分
		req.addressId = "" + addressId;// 地址id

		// The result is handled on the main thread. Errors dismiss the loading indicator and show
		// the no-network toast.
		addSubscription(ReactiveApiClient.getService().exchange(RequestBuilder.build(req, "jfEvent/exchange.mxd"))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
					onExchangeResult(resp);

				}, throwable -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));
	}

	/** 提交兑换-结果判断 */
	private void onExchangeResult(ExchangeResp resp) {
		// 重新请求商品详情
		requestItemDetail();
		if (resp == null) {
			return;
		}
		if (resp.data == null) {
			return;
		}
		// 是否是提交成功
		if (resp.data.success) {
			showShortToast("加价成功！");
			// 重新请求商品详情
			requestItemDetail();
		} else {
			if (!TextHelper.isBlank(resp.data.promptMsg)) {
				// promptMsg is read as a number of points. If it does not exceed the user's
				// points, a rebid dialog is shown. For example, promptMsg "500" with 800 points
				// shows the dialog; with 300 points the HTML-stripped errMsg is toasted instead.
				if (Integer.parseInt(resp.data.promptMsg) <= Integer.parseInt(currentUserScore)) {

					DialogUtils.showDialogFull(context, "温馨提示:", resp.data.errMsg + "是否重新出价？", "重新出价", false,
							true, true, new DialogUtils.ButtonListener() {

								@Override
								public void onPositiveClick(Dialog dialog, View v) {
								}

								@Override
								public void onNegativeClick(Dialog dialog, View v) {
									super.onNegativeClick(dialog, v);
								}
							});

				} else {
					// 提示信息
					showShortToast(Html.fromHtml(resp.data.errMsg).toString());
				}
			} else {
				// 弹出标准提示框
				DialogUtils.showTwoChoiceDialog(context, "温馨提示:", resp.data.errMsg, true, false, true, null);
			}
		}

	}

	/** 请求商品图片 */
	private void requestItemImages() {

		FindJfItemImageReq req = new FindJfItemImageReq();
		// Images are looked up by the same eventId as the detail.
		req.id = eventId;
		addSubscription(ReactiveApiClient.getService().findJfItemImage(RequestBuilder.build(req, "jfEvent/findJfItemImage.mxd"))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
					onItemImagesLoaded(resp);
				}, throwable -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));

	}

	/** 处理商品图片 */
	private void onItemImagesLoaded(FindJfItemImageResp resp) {

		// A missing list only hides the indicator. imageUrls and the pager keep whatever they held
		// before.
		if (null == resp || null == resp.data || null == resp.data.list) {
			tvCircleNum.setVisibility(View.GONE);
		} else {
			imageUrls = resp.data.list;
			imageCount = resp.data.list.size();
			if (imageCount > 0) {
				firstImageUrl = resp.data.list.get(0);
			}
			// imagePath is set only by the detail response, so the adapter receives whatever value
			// the field held when this response arrived, which starts as "".
			viewPager.setAdapter(new ImagePagerAdapter(imagePath, resp.data.list, this));
			viewPager.setCurrentItem(0);
			// With zero images the indicator is hidden, although its text is still set to "1/0".
			tvCircleNum.setVisibility(imageCount == 0 ? View.GONE : View.VISIBLE);
			tvCircleNum.setText("1/" + imageCount);
		}

	}

	/*----请求和处理网络数据----*/
	/**
	 * 请求商品详情
	 */
	private void requestItemDetail() {
		// 取消倒计时
		if (null != countDownTimer) {
			// Stops the old countdown so it does not keep writing into the time row while the new
			// detail loads.
			countDownTimer.cancel();
			countDownTimer = null;
		}
		GetItemDetailInfoReq req = new GetItemDetailInfoReq();
		req.id = eventId; // 事件id
		req.userId = app.getUserId(); // 用户id
		// Responses are handled on the main thread because the handler updates views.
		addSubscription(ReactiveApiClient.getService().getItemDetailInfo(RequestBuilder.build(req, "jfEvent/getItemDetailInfo.mxd"))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
					onItemDetailLoaded(resp);
				}, throwable -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));

	}

	/**
	 * 根据渠道显示商品详情数据
	 */
	private void onItemDetailLoaded(final GetItemDetailInfoResp resp) {
		// 显示内容文本
		llMiddleContent.setVisibility(View.VISIBLE);
		// 判断返回结果是否有效
		if (null == resp || null == resp.data) {
			// 右上分享不可用
			iv_topbar_right.setEnabled(false);
			// On failure the share button is disabled, the bottom bar is hidden, and all stored
			// fields keep their previous values.
			rlexchange.setVisibility(View.INVISIBLE);
			return;
		} else {
			rlexchange.setVisibility(View.VISIBLE);
			// 兑换按钮允许点击
			btExchange.setClickable(true);
			// 隐藏兑换条件布局
			llExchangeCondition.setVisibility(View.GONE);
			// 加载兑换提示
			tvExchangeCondition.setText(resp.data.mobileMsg);
			// 右上分享可用
			iv_topbar_right.setEnabled(true);
		}
		// These fields must be stored before the switch, because bindAuctionLayout and
		// bindFlashSaleLayout read exchangeSet, score and maxScore from the fields.
		addressId = resp.data.addressId; // 默认收货地址id
		maxScore = resp.data.maxScore; // 最大加价积分
		addressSet = resp.data.addressSet; // 默认收货地址
		exchangeSet = resp.data.exchangeSet; // 是否可以兑换
		initScore = resp.data.initScore; // 初始竞拍积分
		eventName = resp.data.eventName; // 活动名称
		shareUrl = resp.data.shareUrl; // 分享地址
		borrowId = resp.data.borrowId; // 标的id
		channel = resp.data.channle; // 渠道
		// score arrives as a number and is stored as a string for later parsing by the bid checks.
		score = "" + resp.data.score; // 兑换积分
		lastAuctionScore = "" + resp.data.lastAuctionUserscore; // 上次竞拍的积分

		// 根据渠道做不同的显示处理
		switch (resp.data.channle) {
		case "精选好礼":// 显示竞拍界面
			bindAuctionLayout(resp);
			break;
		case "限时抢兑":// 显示闪购页面
			bindFlashSaleLayout(resp);
			break;
		case "礼物专区":
			bindGiftLayout(resp);
			break;
		default: // 默认界面

			// 按钮以及按钮是否可用（分抢完和没抢完）
			if ("0".equals(resp.data.itemSurplus)) {// 0：商品已经抢完
				btExchange.setEnabled(false);
				btExchange.setText("已抢光");
			} else {// 商品没有抢完
				// For example, 300 points against a score of 500 labels the button "立即投资", which
				// the click handler routes to investment.
				if (Integer.parseInt(resp.data.currentUserscore) < resp.data.score) {
					btExchange.setText("立即投资");
				} else {// 可以兑换
					btExchange.setText("立即兑换");
				}
				btExchange.setEnabled(true);
			}
			rlItemFour.setVisibility(View.GONE);
			// 隐藏我要出价
			llIWantIncrease.setVisibility(View.GONE);
			// 需要积分
			tvNeedCredits.setText("兑换积分");
			tvCreditsCount.setText(resp.data.score + " 积分");
			tvCreditsWhitchPerson.setVisibility(View.GONE);
			// 市场价格布局
			rlItemTwo.setVisibility(View.VISIBLE);
			tvStart.setText("市  场  价");
			tvStartTime.setText("" + resp.data.price + "元");
			// 兑换时间
			rlItemThree.setVisibility(View.VISIBLE);
			tvBeginSell.setVisibility(View.VISIBLE);
			tvBeginSellNum.setVisibility(View.VISIBLE);
			tvGrowCreditsNum.setVisibility(View.GONE);
			tvGrowCredits.setVisibility(View.GONE);
			tvBeginSell.setText("兑换时间");
			// startTime and endTime are millisecond epoch values sent as strings, parsed with
			// Long.parseLong and formatted in the "MEDIUM" style.
			tvBeginSellNum.setText(DateFormatUtil.formatDate(new Date(Long.parseLong(resp.data.startTime)), "MEDIUM")
					+ "至" + DateFormatUtil.formatDate(new Date(Long.parseLong(resp.data.endTime)), "MEDIUM"));
			rlItemFive.setVisibility(View.GONE);
			tvExchangeText.setText("兑换条件");
			break;
		}
		/**
		 * 通用数据显示
		 */
		// 获取当前用户积分
		currentUserScore = resp.data.currentUserscore;
		tvCreditsNum.setText(resp.data.currentUserscore + " 积分");
		// 活动说明
		eventExplain = resp.data.eventExplain;
		// 产品说明
		productExplain = resp.data.productExplain;
		// 商品名称
		tvGoodsName.setText(String.valueOf(resp.data.eventName));
		// 商品图片资源路径
		imagePath = resp.data.path;
	}

	/**
	 * 礼物专区
	 * 
	 * @param resp
	 */
	private void bindGiftLayout(final GetItemDetailInfoResp resp) {
		// 按钮以及按钮是否可用（分抢完和没抢完）
		if ("0".equals(resp.data.itemSurplus)) {// 0：商品已经抢完
			btExchange.setEnabled(false);
			btExchange.setText("已抢光");
		} else {// 商品没有抢完
			// The user's points arrive as a string and the score as a number, so only the points
			// are parsed.
			if (Integer.parseInt(resp.data.currentUserscore) < resp.data.score) {
				btExchange.setText("立即投资");
			} else {// 可以兑换
				btExchange.setText("立即兑换");
			}
			btExchange.setEnabled(true);
		}
		rlItemFour.setVisibility(View.GONE);
		llIWantIncrease.setVisibility(View.GONE);
		// 需要积分
		tvNeedCredits.setText("兑换积分");
		tvCreditsCount.setText(resp.data.score + " 积分");
		tvCreditsWhitchPerson.setVisibility(View.GONE);
		// 市场价格布局
		rlItemTwo.setVisibility(View.VISIBLE);
		tvStart.setText("市  场  价");
		tvStartTime.setText("" + resp.data.price + "元");
		// 兑换时间
		rlItemThree.setVisibility(View.VISIBLE);
		tvBeginSell.setVisibility(View.VISIBLE);
		tvBeginSellNum.setVisibility(View.VISIBLE);
		tvGrowCreditsNum.setVisibility(View.GONE);
		tvGrowCredits.setVisibility(View.GONE);
		tvBeginSell.setText("兑换时间");
		tvBeginSellNum.setText(DateFormatUtil.formatDate(new Date(Long.parseLong(resp.data.startTime)), "MEDIUM") + "至"
				+ DateFormatUtil.formatDate(new Date(Long.parseLong(resp.data.endTime)), "MEDIUM"));
		rlItemFive.setVisibility(View.GONE);
		tvExchangeText.setText("兑换条件");
	}

	/**
	 * 处理竞拍界面数据
	 * 
	 * @param resp 联网返回数据
	 */
	private void bindAuctionLayout(final GetItemDetailInfoResp resp) {
		// A sold-out item disables the button, but the bid field and the countdown are still set
		// up below.
		if ("0".equals(resp.data.itemSurplus)) {// 0：商品已经抢完
			btExchange.setEnabled(false);
			btExchange.setText("已抢光");
		} else {// 商品没有抢完
				// 1：允许兑换
			if ("1".equals(exchangeSet)) {
				btExchange.setText("立即出价");
				llIWantIncrease.setVisibility(View.VISIBLE);
			} else {
				btExchange.setText("立即投资");
				llIWantIncrease.setVisibility(View.GONE);
			}
			btExchange.setEnabled(true);
		}
		rlItemFour.setVisibility(View.VISIBLE);

		// Seeds the minimum bid. For example, initScore "100" and score 10 with no bids gives
		// "110"; a previous bid of 150 gives "160".
		etCreditsIncrease.setText("0".equals(resp.data.lastAuctionUserscore) ? "" + (Integer.parseInt(resp.data.initScore)
				+ resp.data.score) : "" + (Integer.parseInt(resp.data.lastAuctionUserscore) + resp.data.score));
		etCreditsIncrease.setSelection(etCreditsIncrease.getText().toString().length());
		// The seed is the minimum bid, so decrease starts disabled. The price watcher re-enables
		// it once the value rises.
		ivDecreaseCredits.setEnabled(false);
		ivIncreaseCredits.setEnabled(true);

		tvNeedCredits.setText("当前出价");
		// With no bids yet, the current bid shows the starting price.
		tvCreditsCount.setText("0".equals(resp.data.lastAuctionUserscore) ? resp.data.initScore + " 积分" : resp.data.lastAuctionUserscore
				+ " 积分");

		tvCreditsWhitchPerson.setVisibility(View.VISIBLE);
		// 没人出价时隐藏出价人
		if ("0".equals(resp.data.lastAuctionUserscore)) {
			tvCreditsWhitchPerson.setVisibility(View.GONE);
		} else {
			tvCreditsWhitchPerson.setVisibility(View.VISIBLE);
			tvCreditsWhitchPerson.setText("(" + resp.data.lastsAuctionUsername + ")");
		}

		// 市场价格布局
		rlItemTwo.setVisibility(View.VISIBLE);
		tvStart.setText("市  场  价");
		tvStartTime.setText("" + resp.data.price + "元");
		rlItemThree.setVisibility(View.VISIBLE);
		tvBeginSell.setVisibility(View.VISIBLE);
		tvBeginSellNum.setVisibility(View.VISIBLE);

		tvGrowCredits.setVisibility(View.GONE);
		tvGrowCreditsNum.setVisibility(View.GONE);
		tvBeginSell.setText("距  结  束");
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// secondSection holds the remaining seconds. Below 1 the auction is shown as ended and the
		// button is disabled. For example, "90" gives the timer 90000 and a 1000 step, writing
		// into tvBeginSellNum.
		if (Integer.parseInt(resp.data.secondSection) < 1) {// 秒
			tvBeginSellNum.setText("活动已结束");
			btExchange.setText("活动已结束");
			btExchange.setEnabled(false);
		} else {
			countDownTimer = new FormattedCountDownTimer(Integer.parseInt(resp.data.secondSection) * 1000, 1000,
					tvBeginSellNum);
			countDownTimer.start();
		}

		rlItemFive.setVisibility(View.VISIBLE);

		tvExchange.setText("起  拍  价");
		tvExchangeNum.setText("" + resp.data.initScore + " 积分");

		tvNecessarySellDetail.setText("加价幅度");
		tvNecessarySell.setText("" + score + "积分~" + maxScore + "积分");

		tvFifthTitle.setVisibility(View.GONE);
		tvFifthNum.setVisibility(View.GONE);

		// 这里是我要出价旁的加价范围
		tvAddIncrease.setText("(加价幅度:" + score + "积分~" + maxScore + "积分)");
		tvExchangeText.setText("竞拍条件");

		// Both listeners are attached on each auction bind, after the fields they read have been
		// stored.
		addPriceWatcher();
		setKeyboardListener();

	}

	/**
	 * 初始化闪购界面
	 * 
	 * @param resp 联网返回数据
	 */
	private void bindFlashSaleLayout(GetItemDetailInfoResp resp) {

		if ("0".equals(resp.data.itemSurplus)) {// 0：商品已经抢完
			btExchange.setEnabled(false);
			btExchange.setText("已抢光");
		} else {// 商品没有抢完
			// 1：允许兑换
			if ("1".equals(exchangeSet)) {
				// timeOn 0 means the flash sale has not started, so the button is disabled until a
				// later refresh reports otherwise.
				if (resp.data.timeOn == 0) {// 0闪购活动未开始
					btExchange.setText("敬请期待");
					btExchange.setEnabled(false);
				} else {
					btExchange.setText("立即兑换");
					btExchange.setEnabled(true);
				}
			} else {
				btExchange.setText("立即投资");
				btExchange.setEnabled(true);
			}

		}
		rlItemFour.setVisibility(View.GONE);
		llIWantIncrease.setVisibility(View.GONE);
		// 需要积分
		tvNeedCredits.setText("所需积分");
		tvCreditsCount.setText(resp.data.score + " 积分");
		tvCreditsWhitchPerson.setVisibility(View.GONE);
		rlItemTwo.setVisibility(View.VISIBLE);
		tvGrowCredits.setVisibility(View.GONE);

		tvStart.setText("市  场  价");
		tvStartTime.setText("" + resp.data.price + "元");
		rlItemThree.setVisibility(View.VISIBLE);
		tvBeginSell.setText("秒杀开始时间");
		// Formats startTime, a millisecond epoch string, as local "yyyy-MM-dd HH:mm:ss".
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date endDate = new Date(Long.parseLong(resp.data.startTime));
		String strEndDate = formatter.format(endDate);

		tvBeginSellNum.setText(strEndDate);
		rlItemFive.setVisibility(View.VISIBLE);
		tvFifthTitle.setVisibility(View.GONE);
		tvFifthNum.setVisibility(View.GONE);

		// 剩余库存数量
		tvExchangeNum.setText(resp.data.itemSurplus + "个");
		// 兑换条件
		tvExchangeText.setText("抢兑条件");
	}

	// --------------------管理生命周期的地方--------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the timer so it stops writing into the view after the activity is gone.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping cancels the countdown. The reload in onResume rebinds the auction and starts a
		// fresh timer from the server's secondSection.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Adjusts the bid buttons as the text changes, with base = initScore when nobody has bid, else
	 * lastAuctionScore. For example, with base 100, score 10 and maxScore 50: at 110 only increase
	 * is on, at 130 both are on, and at 150 only decrease is on.
	 */
	private void addPriceWatcher() {
		etCreditsIncrease.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A blank initScore means no auction data, so the buttons are left untouched.
				if (!TextHelper.isBlank(initScore)) {
					// 0表示还没有人出价，和起拍价比较
					if ("0".equals(lastAuctionScore)) {
						// 输入比最低出价高时才能减少
						if (!TextHelper.isBlank(editable.toString())
								&& Long.parseLong(editable.toString()) > (Integer.parseInt(initScore) + Integer.parseInt(score))) {
							ivDecreaseCredits.setEnabled(true);
							if (Long.parseLong(editable.toString()) >= (Integer.parseInt(initScore) + Integer.parseInt(maxScore))) {
								// 达到最大加价，不能再加
								ivIncreaseCredits.setEnabled(false);
								ivDecreaseCredits.setEnabled(true);
							} else {
								ivIncreaseCredits.setEnabled(true);
							}
						} else {
							ivDecreaseCredits.setEnabled(false);
							ivIncreaseCredits.setEnabled(true);
						}
					} else {// 和上一次出价比较
						if (!TextHelper.isBlank(editable.toString())
								&& Long.parseLong(editable.toString()) > (Integer.parseInt(lastAuctionScore) + Integer
										.parseInt(score))) {
							ivDecreaseCredits.setEnabled(true);
							if (Long.parseLong(editable.toString()) >= (Integer.parseInt(lastAuctionScore) + Integer
									.parseInt(maxScore))) {
								// 达到最大加价，不能再加
								ivIncreaseCredits.setEnabled(false);
								ivDecreaseCredits.setEnabled(true);
							} else {
								ivIncreaseCredits.setEnabled(true);
							}
						} else {
							ivDecreaseCredits.setEnabled(false);
							ivIncreaseCredits.setEnabled(true);
						}
					}
				}
			}
		});
	}

	private void setKeyboardListener() {
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.KeyboardStateListener() {

			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				// Showing the keyboard scrolls to the bottom only once per editing session and
				// hides the bottom bar while the keyboard is shown.
				case KeyboardLayout.KEYBOARD_STATE_SHOW:
					if (keyboardScrollEnabled)
						sv.fullScroll(View.FOCUS_DOWN);
					keyboardScrollEnabled = false;
					rlexchange.setVisibility(View.INVISIBLE);
					break;
				// Hiding the keyboard shows the bottom bar again and clamps the typed bid into the
				// allowed range. A blank or too-low bid becomes the minimum, and a too-high bid
				// becomes the maximum.
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					rlexchange.setVisibility(View.VISIBLE);
					// Clamps the bid on hide. For example, with base 100, score 10 and maxScore
					// 50, a blank field or 105 becomes 110, 170 becomes 150, and 130 is kept.
					String text = etCreditsIncrease.getText().toString();
					// 把出价限制在加价幅度范围内
					if (!TextHelper.isBlank(initScore)) {
						// 0表示还没有人出价，和起拍价比较
						if ("0".equals(lastAuctionScore)) {
							// 输入为空或低于最低出价
							if (TextHelper.isBlank(text) || (Long.parseLong(text)) < (Integer.parseInt(initScore) + Integer
									.parseInt(score))) {
								etCreditsIncrease.setText(String.valueOf(Integer.parseInt(initScore) + Integer.parseInt(score)));
								etCreditsIncrease.setSelection(String.valueOf(
										Integer.parseInt(initScore) + Integer.parseInt(score)).length());
								// Each clamp breaks out early, which skips re-arming
								// keyboardScrollEnabled below.
								break;
							} else if (Long.parseLong(text) > Integer.parseInt(initScore) + Integer.parseInt(maxScore)) {
								etCreditsIncrease.setText(String.valueOf(Integer.parseInt(initScore) + Integer.parseInt(maxScore)));
								etCreditsIncrease.setSelection(String.valueOf(
										Integer.parseInt(initScore) + Integer.parseInt(maxScore)).length());
								break;
							}
						} else {// 和上一次出价比较
							// 输入为空或低于最低出价
							if (TextHelper.isBlank(text) || (Long.parseLong(text)) < (Integer.parseInt(lastAuctionScore) + Integer
									.parseInt(score))) {
								etCreditsIncrease.setText(String.valueOf(Integer.parseInt(lastAuctionScore)
										+ Integer.parseInt(score)));
								etCreditsIncrease.setSelection(String.valueOf(
										Integer.parseInt(lastAuctionScore) + Integer.parseInt(score)).length());
								break;
							} else if (Long.parseLong(text) > Integer.parseInt(lastAuctionScore)
									+ Integer.parseInt(maxScore)) {
								etCreditsIncrease.setText(String.valueOf(Integer.parseInt(lastAuctionScore)
										+ Integer.parseInt(maxScore)));
								etCreditsIncrease.setSelection(String.valueOf(
										Integer.parseInt(lastAuctionScore) + Integer.parseInt(maxScore)).length());
								break;
							}
						}
					}
					// 出价在范围内时，下次状态-3时滚动到底部
					keyboardScrollEnabled = true;
					break;
				// Other keyboard states are ignored.
				default:
				}
			}
		});
	}

}
