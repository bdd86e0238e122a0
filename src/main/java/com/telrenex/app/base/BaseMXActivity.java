/*
 * Abstract base activity that puts a shared title bar above a content container and fills that
 * container with the subclass's own layout. onCreate sets the common frame, injects the annotated
 * views, hides every title-bar part, inflates and injects the subclass layout into content_main,
 * then calls initView and loadData in that order. The chained setters reveal the bar and the part
 * they touch and store one listener per region, which onTitleClick consults when a title view is
 * tapped. When network listening is on, a connectivity broadcast with no available network swaps
 * the content for a no-network view whose button restores the cached content and calls loadData
 * again. Subscriptions added here are released in onDestroy, after the superclass releases its own
 * set.
 */
package com.telrenex.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 这是Activity的BaseActivity。自带了一套公共标题栏的处理方法。使用此方法
 * 可以快速的进行开发。控件在<include layout="@layout/nav_back_top_bar" />中。<br>
 * <br>
 * 需要注意的是：项目的布局形式为:本类提供了对外的公共标题栏，之下为content_main这个FrameLayout<br>
 * 其实现方法是：每次作用时都会清除contentView并且重新加载一占位view。这个View的加载
 * 可以重写setLayoutResId()这个方法。这个View的他事件初始化可以在initView方法中完成。<br>
 */
public abstract class BaseMXActivity extends BaseMinXinActivity {

	/**
	 * Container of the whole title bar; initTitleViews hides it at creation, so every title setter
	 * below makes it visible again before touching its own part.
	 */
	@ViewInject(R.id.user_center_rl_title)
	public RelativeLayout user_center_rl_title;
	// 左边图标
	@ViewInject(R.id.iv_topbar_left)
	public ImageView iv_topbar_left;
	// 左边文本
	@ViewInject(R.id.tv_topbar_left)
	public TextView tv_topbar_left;
	// 中间图标
	@ViewInject(R.id.iv_topbar_title)
	public ImageView iv_topbar_title;
	// 中间文本
	@ViewInject(R.id.tv_topbar_title)
	public TextView tv_topbar_title;
	// 右边图标
	@ViewInject(R.id.iv_topbar_right)
	public ImageView iv_topbar_right;
	// 右边文本
	@ViewInject(R.id.tv_topbar_right)
	public TextView tv_topbar_right;
	// 内容试图
	@ViewInject(R.id.content_main)
	public ViewGroup content_main;// 内容布局控件
	/**
	 * A click on this injected button goes through the OnClick binding on onTitleClick, which
	 * rebuilds the content and reloads data.
	 */
	@ViewInject(R.id.btn_common_no_net)
	public Button btn_common_no_net;
	// 底部整个布局
	@ViewInject(R.id.ll_common_main)
	public LinearLayout ll_common_main;

	/**
	 * 继续当前实践你需要布局的文件对象 有[继承]这个基类时需要重写setLayoutResId，用于获取R.layout.id;
	 */
	protected View contentView;
	/**
	 * 继承这个抽象Activity的 Activity对象
	 */
	protected Activity context;

	/**
	 * One listener per region. The left and middle setters keep the earlier listener when called
	 * without one, while the right setters assign whatever is passed, including null.
	 */
	private OnTitleLeftClickListener onTitleLeftClickListener;
	private OnTitleRightClickListener onTitleRightClickListener;
	private OnTitleMiddleClickListener onTitleMiddleClickListener;

	/**
	 * 内容文件布局文件ID
	 */
	public abstract int setLayoutResId();

	/**
	 * 布局文件已经进入Activity之后获取视图
	 */
	public abstract void initView();

	/**
	 * Runs once after initView in onCreate, and again each time content is restored from the
	 * no-network state.
	 */
	public abstract void loadData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate runs first, so its state restore and swipe-layout setup happen
		// before the common frame is set.
		super.onCreate(savedInstanceState);

		// The common frame must be in place before ViewUtils.inject(this), which looks up the
		// title-bar fields and content_main in the activity's view hierarchy.
		setContentView(R.layout.activity_common_main);
		// Set before any subclass hook, so initView, loadData and showNoNetView can use it.
		this.context = this;

		ViewUtils.inject(this);
		// Everything starts hidden, so a subclass shows only the parts it configures in initView
		// or later.
		initTitleViews();
		initContentView();

		// By now both injections have run, so fields annotated in the subclass layout are already
		// bound.
		initView();

		loadData();

		// The flag starts false, so this registers the receiver only if listening was switched on
		// before this point.
		if (isListenNetwork) {
			registerNetworkReceiver();
		}
	}

	/**
	 * 初始化布局View
	 */
	private void initContentView() {
		// Inflation and injection happen only on the first call; later calls reattach the same
		// cached view.
		if (contentView == null) {
			// Inflated with a null parent, so layout_ attributes on the root of the subclass
			// layout are not resolved against content_main.
			contentView = getLayoutInflater().inflate(setLayoutResId(), null);
			ViewUtils.inject(this, contentView);
		}
		// Clearing removes the no-network view or the earlier copy of contentView; re-adding the
		// cached view while it still had this parent would throw an IllegalStateException.
		content_main.removeAllViews();
		content_main.addView(contentView);
	}

	private void initTitleViews() {
		user_center_rl_title.setVisibility(View.GONE);
		// 左边图标
		iv_topbar_left.setVisibility(View.GONE);
		// 左边文本
		tv_topbar_left.setVisibility(View.GONE);
		// 中间图标
		iv_topbar_title.setVisibility(View.GONE);
		// 中间文本
		tv_topbar_title.setVisibility(View.GONE);
		// 右边图标
		iv_topbar_right.setVisibility(View.GONE);
		// 右边文本
		tv_topbar_right.setVisibility(View.GONE);
	}

	@OnClick({ R.id.iv_topbar_left, R.id.tv_topbar_left, R.id.iv_topbar_right,
			R.id.tv_topbar_right, R.id.tv_topbar_title, R.id.iv_topbar_title,
			R.id.btn_common_no_net })
	public void onTitleClick(View view) {
		// A left tap falls back to finish() when no left listener is set, so the back arrow closes
		// the page by default; middle and right taps do nothing without a listener.
		switch (view.getId()) {
		case R.id.iv_topbar_left:
		case R.id.tv_topbar_left:
			if (onTitleLeftClickListener != null) {
				onTitleLeftClickListener.onTitleLeftClick();
			} else {
				finish();
			}
			break;
		case R.id.tv_topbar_title:
		case R.id.iv_topbar_title:
			if (onTitleMiddleClickListener != null) {
				onTitleMiddleClickListener.onTitleMiddleClick();
			}
			break;

		case R.id.iv_topbar_right:
		case R.id.tv_topbar_right:
			if (onTitleRightClickListener != null) {
				onTitleRightClickListener.onTitleRightClick();
			}
			break;
		// Restores the content and calls loadData directly, with no connectivity check, unlike the
		// button wired in showNoNetView.
		case R.id.btn_common_no_net:// 当前无网络
			initContentView();
			loadData();
			break;

		}
	}

	/**
	 * ---------------------------------------------设置标题栏方法---单独使用时---可连续设置
	 * -------------------------------------------------
	 */

	public BaseMXActivity setTopbarBackgroundColor(int color) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		// Any background resource is cleared first so the plain colour is not drawn under a
		// drawable.
		user_center_rl_title.setBackgroundResource(0);
		user_center_rl_title.setBackgroundColor(color);
		return this;
	}

	/**
	 * 显示返回图标
	 */
	public BaseMXActivity setTitleBackEnable() {
		// Only the arrow is shown, with the image from the layout; tapping it finishes the
		// activity unless a left listener is set.
		user_center_rl_title.setVisibility(View.VISIBLE);
		iv_topbar_left.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 自定义左标题图标
	 * 
	 * @param resId
	 *            标题栏图标
	 * @param titleLeftClick
	 *            左侧标题栏点击事件监听
	 */
	public BaseMXActivity setTitleLeftDrawable(int resId,
			OnTitleLeftClickListener... titleLeftClick) {

		user_center_rl_title.setVisibility(View.VISIBLE);
		iv_topbar_left.setVisibility(View.VISIBLE);
		iv_topbar_left.setImageResource(resId);
		// The varargs parameter lets callers omit the listener; only the first element is used,
		// and an empty call leaves the current listener unchanged. The other left and middle
		// setters follow the same rule.
		if (titleLeftClick != null && titleLeftClick.length > 0) {
			onTitleLeftClickListener = titleLeftClick[0];
		}

		return this;
	}

	/**
	 * 自定义左边文字
	 * 
	 * @param text
	 *            左侧标题栏控件文字
	 * @param titleLeftClick
	 *            左侧标题栏点击事件监听
	 */
	public BaseMXActivity setTitleLeftText(int text,
			OnTitleLeftClickListener... titleLeftClick) {
		user_center_rl_title.setVisibility(View.VISIBLE);

		// An int argument is read by TextView.setText as a string resource ID, not as a number to
		// display.
		tv_topbar_left.setText(text);
		tv_topbar_left.setVisibility(View.VISIBLE);
		if (titleLeftClick != null && titleLeftClick.length > 0) {
			onTitleLeftClickListener = titleLeftClick[0];
		}

		return this;
	}

	/**
	 * 自定义左边文字
	 * 
	 * @param text
	 *            左侧标题栏控件文字
	 * @param titleLeftClick
	 *            左侧标题栏点击事件监听
	 */
	public BaseMXActivity setTitleLeftText(String text,
			OnTitleLeftClickListener... titleLeftClick) {
		user_center_rl_title.setVisibility(View.VISIBLE);

		tv_topbar_left.setText(text);
		tv_topbar_left.setVisibility(View.VISIBLE);
		if (titleLeftClick != null && titleLeftClick.length > 0) {
			onTitleLeftClickListener = titleLeftClick[0];
		}

		return this;
	}

	/**
	 * 左边标题点击事件位置 onTitleLeftClickListener
	 */
	public BaseMXActivity onTitleLeftClickListener(
			OnTitleLeftClickListener titleLeftClick) {
		// Null is ignored, so this method cannot clear a listener that was set earlier.
		if (titleLeftClick != null) {
			onTitleLeftClickListener = titleLeftClick;
		}
		return this;
	}

	

	/**
	 * 设置标题中间文字
	 * 
	 * @param text
	 *            设置动态设置中间文字
	 * @param middleclick
	 *            标题栏点击事件
	 */
	public BaseMXActivity setTitleMiddleText(String text,
			OnTitleMiddleClickListener... middleclick) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setText(text);
		if (middleclick != null && middleclick.length > 0) {
			onTitleMiddleClickListener = middleclick[0];
		}
		return this;
	}

	/**
	 * 设置标题中间文字
	 * 
	 * @param middleclick
	 *            标题栏点击事件
	 * @param textResId
	 *            设置标题中文本
	 */
	public BaseMXActivity setTitleMiddleText(int textResId,
			OnTitleMiddleClickListener... middleclick) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setText(textResId);
		if (middleclick != null && middleclick.length > 0) {
			onTitleMiddleClickListener = middleclick[0];
		}
		return this;
	}

	/**
	 * 设置标题中间图片
	 * 
	 * @param middleclick
	 *            标题栏点击事件
	 * @param drawableId
	 *            设置标题图片文本
	 */
	public BaseMXActivity setTitleMiddleDrawable(int drawableId,
			OnTitleMiddleClickListener... middleclick) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		iv_topbar_title.setVisibility(View.VISIBLE);
		iv_topbar_title.setImageResource(drawableId);
		if (middleclick != null && middleclick.length > 0) {
			onTitleMiddleClickListener = middleclick[0];
		}
		return this;
	}

	/**
	 * 设置标题右边文本
	 * 
	 * @param text 设置文字
	 */
	public BaseMXActivity setTitleRightText(String text,
			OnTitleRightClickListener onTitleRightClickListener) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setText(text);
		// Assigned unconditionally, so passing null removes an earlier right listener and right
		// taps then do nothing.
		this.onTitleRightClickListener = onTitleRightClickListener;
		return this;

	}

	/**
	 * 设置标题右边文本
	 * 
	 * @param text 设置文字
	 */
	public BaseMXActivity setTitleRightText(int text,
			OnTitleRightClickListener onTitleRightClickListener) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setText(text);
		this.onTitleRightClickListener = onTitleRightClickListener;
		return this;

	}

	/**
	 * 设置标题右图标
	 * 
	 * @param resId
	 *            设置标题右边图标
	 */
	public BaseMXActivity setTitleRightDrawable(int resId,
			OnTitleRightClickListener onTitleRightClickListener) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		iv_topbar_right.setVisibility(View.VISIBLE);
		// The resource becomes the view's background, so it is drawn scaled to the view's bounds
		// rather than through an image scale type.
		iv_topbar_right.setBackgroundResource(resId);
		this.onTitleRightClickListener = onTitleRightClickListener;
		return this;

	}

	/**
	 * 设置中间标题文本颜色
	 * 
	 * @param color
	 */
	public BaseMXActivity setTitleMiddleTextColor(int color) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setTextColor(color);
		return this;

	}

	/**
	 * 设置中间标题文本大小
	 * 
	 * @param size
	 */
	public BaseMXActivity setTitleMiddleTextSize(int size) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_title.setVisibility(View.VISIBLE);
		// TextView.setTextSize with a plain number uses scaled pixels (sp).
		tv_topbar_title.setTextSize(size);
		return this;

	}

	/**
	 * 设置右边标题文本颜色
	 * 
	 * @param color
	 */
	public BaseMXActivity setTitleRightTextColor(int color) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setTextColor(color);
		return this;

	}

	/**
	 * 设置右边标题文本大小
	 * 
	 * @param size
	 */
	public BaseMXActivity setTitleRightTextSize(int size) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		tv_topbar_right.setVisibility(View.VISIBLE);
		tv_topbar_right.setTextSize(size);
		return this;

	}

	/**
	 * 设置个人中心样式 返回箭头白色 导航条背景色 文字颜色
	 */
	public BaseMXActivity setAccountCenterStyleTopBar(boolean isShowBackArrow,
			int backgroundColor, int textColor) {
		user_center_rl_title.setVisibility(View.VISIBLE);
		if (isShowBackArrow) {
			// No listener is passed, so any earlier left listener stays; without one the arrow
			// finishes the activity.
			setTitleLeftDrawable(R.drawable.nav_back_white);
		}
		// Zero means leave the colours alone, so fully transparent text (0) cannot be set through
		// this method.
		if (textColor != 0) {
			tv_topbar_left.setTextColor(textColor);
			tv_topbar_title.setTextColor(textColor);
			tv_topbar_right.setTextColor(textColor);
		}
		// Called last, so the plain colour replaces any background resource on the bar.
		setTopbarBackgroundColor(backgroundColor);
		return this;
	}

	/**
	 * 使用默认个人中心样式 返回箭头白色 导航条橙色 title白色
	 */
	public BaseMXActivity setDefaultAccountCenterStyleTopBar() {
		user_center_rl_title.setVisibility(View.VISIBLE);
		setTitleLeftDrawable(R.drawable.nav_back_white)
				.setTopbarBackgroundColor(
						getResources().getColor(R.color.account_center_bg_orange));
		tv_topbar_left.setTextColor(Color.WHITE);
		tv_topbar_title.setTextColor(Color.WHITE);
		tv_topbar_right.setTextColor(Color.WHITE);
		return this;
	}

	/**
	 * ---------------------------------------------监听事件---------------------------------------------------
	 */
	// 右标题点击监听事件
	public interface OnTitleRightClickListener {
		void onTitleRightClick();
	}

	// 左边标题点击事件
	public interface OnTitleLeftClickListener {
		void onTitleLeftClick();
	}

	// 中间标题点击事件
	public interface OnTitleMiddleClickListener {
		void onTitleMiddleClick();
	}

	/**
	 * -----------------------------------------------网络无连接时操作--------
	 * ---------------------------------------------
	 */

	/**
	 * 显示无网络布局
	 */
	public void showNoNetView() {
		// Replaces whatever is shown with a freshly inflated no-network layout on each call;
		// contentView stays cached and comes back through reloadData.
		content_main.removeAllViews();
		content_main.addView(View.inflate(context,
				R.layout.activity_common_no_net, null));
		// The listener is attached after the layout is added, so findViewById can reach the button
		// inside it.
		findViewById(R.id.btn_common_no_net).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Content is restored only when AppContext reports a network; otherwise
						// the no-network view stays and a short toast says the network is still
						// unavailable.
						if (AppContext.getInstance().isNetworkAvailable()) {
							reloadData();
						} else {
							showShortToast("当前网络仍然不可用，请稍后再试");
						}
					}
				});
	}

	/**
	 * 重新加载初始化数据此方法现在主要用在网络从无到有变化布局时
	 */
	private void reloadData() {
		// Putting the cached contentView back undoes showNoNetView, then loadData runs again.
		initContentView();
		loadData();
	}

	/**
	 * --------------------------------网络监听注册--取消注册----------
	 * -------------------------------------------
	 */
	/**
	 * 是否监听网络变化
	 */
	private boolean isListenNetwork = false;

	/**
	 * 设置网络变化是否监听
	 * 
	 * @param isListenNetwork
	 */
	public BaseMXActivity setIsListenNetwork(boolean isListenNetwork) {
		// Takes effect at once: true registers mReceiver, false unregisters it. The stored flag
		// tells onDestroy whether to unregister.
		this.isListenNetwork = isListenNetwork;
		if (isListenNetwork) {
			registerNetworkReceiver();
		} else {
			unRegisterNetworkReceiver();
		}
		return this;
	}

	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	/**
	 * Registered without a handler, so it runs on the main thread. An available active network is
	 * only logged; a reconnect does not restore the content by itself.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				AppLog.logCategoryInfo(getClass().getSimpleName()
						+ "--网络状态已经改变");
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Null when there is no default network, and the check below treats that the same
				// as an unavailable one.
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					String name = networkInfo.getTypeName();
					AppLog.logCategoryInfo(getClass().getSimpleName()
							+ "--当前网络名称：" + name);
				} else {
					AppLog.logCategoryWarn(getClass().getSimpleName()
							+ "--没有可用网络");
					// Each broadcast with no available network rebuilds the no-network view,
					// replacing the current content.
					showNoNetView();
				}
			}
		}
	};

	/*
	 * 注册监听网络监听
	 */
	protected void registerNetworkReceiver() {
		AppLog.logCategoryInfo(getClass().getSimpleName() + "--注册网络监听");
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
	}

	/*
	 * 取消广播接收
	 */
	protected void unRegisterNetworkReceiver() {
		AppLog.logCategoryInfo(getClass().getSimpleName() + "--取消注册网络监听");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the empty catch lets this method be called when nothing is registered.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * -----------------------------------标题右边文本是否隐藏-----------------
	 * -------------------------------------------------------------
	 */
	/**
	 * 显示titlebar右边文本
	 */
	public void setTiTleRightTextVisible() {
		// Only the text view changes, so while the bar itself is hidden the text still does not
		// appear.
		tv_topbar_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 清除titlebar右边文本
	 */
	public void setTitleRightTextGone() {
		tv_topbar_right.setVisibility(View.GONE);
	}

	/**
	 * ---------------------------------------------- 透明Activity
	 * 以下设置方法并不改变当前Activity的视图层次 --------------------------------------------------------
	 */

	/*
	 * 设置当前Activity的背景为透明
	 */
	@SuppressWarnings("deprecation")
	public BaseMXActivity setActivityTransparent() {
		// Both the drawable and the colour are cleared; colour 0 is fully transparent.
		user_center_rl_title.setBackgroundDrawable(null);
		user_center_rl_title.setBackgroundColor(0);
		ll_common_main.setBackgroundResource(R.drawable.bg_transparent_65_percent);
		return this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases only this class's set; the superclass released its own subscriptions in the
		// super.onDestroy call just above.
		unSubscribe();
		// If setIsListenNetwork(false) already ran, the receiver was removed there and this step
		// is skipped.
		if (isListenNetwork) {
			unRegisterNetworkReceiver();
		}
	}

	/**
	 * Once it is unsubscribed in onDestroy, a CompositeSubscription unsubscribes at once anything
	 * added to it later.
	 */
	private CompositeSubscription _compositeSubscription = new CompositeSubscription();

	private void unSubscribe() {
		if (_compositeSubscription != null
				&& !_compositeSubscription.isUnsubscribed())
			_compositeSubscription.unsubscribe();
	}

	/**
	 * This set is separate from the one behind the superclass's addSubScription; each is released
	 * in its own onDestroy.
	 */
	public void addSubscription(Subscription subscription) {
		_compositeSubscription.add(subscription);
	}
}
