/*
 * Shows a singleton dropdown menu below an anchor view with four entries: a message center screen,
 * a guide page, a help page and customer service. Each show() inflates a new PopupWindow and list,
 * refreshes the guide icon from a stored flag, and rotates the anchor to 135 degrees. On dismissal
 * it rotates the anchor back, then calls the DismissCallback when that collapse animation ends.
 * The guide and help entries ask the server for a link through loadConfigLink; currentType records
 * which page is awaited until openConfigPage opens the returned URL in WebViewActivity.
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import com.app.mobile.base.util.DensityUtils;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.nineoldandroids.animation.ObjectAnimator;
import com.telrenex.R;
import com.telrenex.app.adapter.PopTitleAdapter;
import com.telrenex.app.activity.CustomServiceActivity;
import com.telrenex.app.activity.InformationCenterActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Singleton popup menu with four fixed entries. Each show() builds a new PopupWindow, ListView and
 * animator sets; the adapter is kept only while shows come from the same activity.
 */
public class TabTitlePopup {
	/** the items of the popup. */
	private ListView listView;
	private RelativeLayout popupLayout;
	/**
	 * Static and shared across shows; show() cancels the old collapse set before replacing both
	 * sets.
	 */
	private static com.nineoldandroids.animation.AnimatorSet expandAnimator = new com.nineoldandroids.animation.AnimatorSet().setDuration(300);;
	private static com.nineoldandroids.animation.AnimatorSet collapseAnimator = new com.nineoldandroids.animation.AnimatorSet().setDuration(300);;
	Intent intent;
	/**
	 * Assigned in show() once the window is displayed, before any click can use it while
	 * dismissing.
	 */
	private static TranslateAnimation slideOutAnimation;

	private static TabTitlePopup instance = null;

	private TabTitlePopup() {
	}
	private DismissCallback dismissCallback;

	/** PopupWindow */
	public PopupWindow popupWindow;

	/** view of the popup. */
	View contentView;

	private PopTitleAdapter adapter;
	/**
	 * Weak, so this singleton does not keep the activity reachable; show() compares it with the
	 * calling activity to decide whether to rebuild the adapter.
	 */
	private WeakReference<Activity> adapterActivity;
	/** height of a single item. */
	private int itemHeightDp = 45;
	public interface DismissCallback {
		public void onDismissed();
	}
	/**
	 * Index i pairs titles[i] with icons[i] and with case i in onItemClick, so the three must stay
	 * in the same order.
	 */
	private String [] titles =  new String[]{"消息中心" , "新手引导" , "帮助中心" , "咨询客服"};//包含的字符串
	// 主页中相应的标题图标
	int[] icons = new int[]{R.drawable.nav_tanc_no_message , R.drawable.nav_tanc_xsyd_ts , R.drawable.nav_tanc_help , R.drawable.nav_tanc_kefu};
	/**
	 * The anchor argument is not read; the first call creates the shared instance and later calls
	 * return it.
	 */
	public static TabTitlePopup getInstance(View anchor) {
		if (instance == null)
			return instance = new TabTitlePopup();
		return instance;
	}

	public void show(View v_anchor, final Activity activity, View view) {
		/*没点击 一次 更新图标*/
		updateGuideIcon();
		int[] location = new int[2];
		// The anchor's screen X becomes the popup's X, while Y is fixed at 72 dp from the top.
		v_anchor.getLocationOnScreen(location);
		/* 获取自定义布局文件.xml的视图 */
		contentView = LayoutInflater.from(activity).inflate(R.layout.tab_title_popupwindow, null);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes only move events, so drags inside the popup are swallowed while taps
				// reach the click listener below.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the content outside the list rows closes the popup and plays the
				// slide-out on the list.
				if (popupWindow != null){
					popupWindow.dismiss();
					listView.clearAnimation();
					listView.setLayoutAnimation(new LayoutAnimationController(slideOutAnimation , 1000f));
					listView.startLayoutAnimation();
				}

			}
		});


		popupWindow = new PopupWindow(contentView,
				DensityUtils.dp2px(activity, 130), DensityUtils.dp2px(activity, 350), true);
		// A background is set because PopupWindow commonly needs one before outside touches and
		// back can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());


		listView = (ListView) contentView.findViewById(R.id.title_pop_list);
		popupLayout = (RelativeLayout) contentView.findViewById(R.id.rl_tab_title_popupwindow);
		ViewGroup.LayoutParams layoutParams = popupLayout.getLayoutParams();


		// Sizes the container to fit every row: with 4 titles, 4 x 45 dp + 4 dp = 184 dp inside a
		// 350 dp window.
		layoutParams.height = DensityUtils.dp2px(activity , itemHeightDp) * titles.length + DensityUtils.dp2px(activity, 4);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position){
					case 0:
						// 消息中心
						AnalyticsTracker.onEvent(AppContext.getContext(), "sy_01_02_07_01");
						intent = new Intent(activity , InformationCenterActivity.class);
						activity.startActivity(intent);
						break;
					case 1:{
						// 新手引导
						// 存入新手引导图标
						SettingsStore.put(AppContext.getContext() , "newClientGuide" , true);
						loadConfigLink(2);
						break;
					}
					case 2:
						// 帮助中心
						loadConfigLink(13);
						break;
					case 3:
						// 咨询客服
						AnalyticsTracker.onEvent(AppContext.getContext(), "sy_01_02_06_01");
						activity.startActivity(new Intent(activity , CustomServiceActivity.class));
						break;
				}
				// Every selection closes the popup after acting, which also starts the collapse
				// rotation and the dismiss callback.
				if (popupWindow != null && popupWindow.isShowing()) {
					listView.clearAnimation();
					listView.setLayoutAnimation(new LayoutAnimationController(slideOutAnimation , 1000f));
					listView.startLayoutAnimation();
					popupWindow.dismiss();
				}
			}
		});

		// The adapter is rebuilt whenever the activity changes. Later shows from the same activity
		// only refresh it after updateGuideIcon has rewritten icons.
		if (adapter == null || adapterActivity == null || adapterActivity.get() != activity){
			adapter = new PopTitleAdapter(activity , titles , icons, itemHeightDp);
			adapterActivity = new WeakReference<>(activity);
		}
		else {
			adapter.notifyDataSetChanged();
		}
		/* 把Adapter和PopupWindow相关联 */
		if(adapter != null){
			listView.setAdapter(adapter);
		}

		// view supplies only the window token; the position comes from the anchor X and the fixed
		// 72 dp.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				(int) PixelUtils.dipToPixels(activity.getResources(),72));
		slideOutAnimation= new TranslateAnimation(0, 0, 0, -500);
		OvershootInterpolator interpolator = new OvershootInterpolator();
		// rotate turns the anchor from 135 back to 0 and plays on dismiss; rotatedown turns it
		// from 0 to 135 and plays on show.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(v_anchor, "rotation",
				135F, 0F);
		ObjectAnimator rotatedown = ObjectAnimator.ofFloat(v_anchor, "rotation",
				0F, 135F);
		rotate.setInterpolator(interpolator);
		rotatedown.setInterpolator(interpolator);
		// Stops any collapse still running, builds fresh sets for this anchor, starts the expand
		// and keeps the collapse idle until dismissal.
		collapseAnimator.cancel();
		expandAnimator = new com.nineoldandroids.animation.AnimatorSet().setDuration(300);
		collapseAnimator = new com.nineoldandroids.animation.AnimatorSet().setDuration(300);
		expandAnimator.play(rotatedown);
		collapseAnimator.play(rotate);
		expandAnimator.start();
		collapseAnimator.cancel();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing first leaves a single listener on the collapse set, so the callback is
				// not stacked across shows.
				collapseAnimator.removeAllListeners();
				collapseAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
					}
					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
						if (dismissCallback!=null){
							dismissCallback.onDismissed();
						}
					}
					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {
					}
					@Override
					public void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {
					}
				});
				collapseAnimator.start();
				expandAnimator.cancel();
			}
		});
	}

	/**
	 * 更新头部图标
	 */
	private void updateGuideIcon() {
		// Finds the guide entry by its label and chooses the icon from the stored flag; the flag
		// defaults to false, which selects the unread icon.
		for (int i = 0 ; i < titles.length ; ++i){
			if ("新手引导".equals(titles[i]) ){
				if (SettingsStore.get(AppContext.getContext() , "newClientGuide" , false)){
					// 是已读过的
					icons[i] = R.drawable.nav_tanc_xsyd;
				}else {
					icons[i] = R.drawable.nav_tanc_xsyd_ts;
				}

				break;
			}
		}
	}

	public void setDismissCallback(DismissCallback d) {
		this.dismissCallback = d;
	}


	/**
	 * 进行网络请求的类型
	 */
	private String currentType = "1";
	/**
	 * Types other than 2 and 13 leave typeSign unset and currentType unchanged. Results are
	 * delivered on the main thread, and the empty error handler drops failures, so nothing opens.
	 */
	private void loadConfigLink(int type) {
		SettingH5UrlReq request = new SettingH5UrlReq();
		switch (type) {
			case 2:// 新手引导
				request.typeSign = "1,2,3";
				currentType = "1";
				break;

			case 13: // 帮助中心
				request.typeSign = "13";
				currentType = "2";
				break;
		}
		ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(request , "borrowApp/findAppConfLink.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::openConfigPage , (onError) -> {
				});

	}
	private void openConfigPage(SettingH5UrlResp response) {
		// Opens nothing unless the response reports result "1", ignoring case, and carries data.
		if (response == null || !"1".equalsIgnoreCase(response.result) ||
				response.data == null || TextHelper.isBlank(currentType))
			return;

		if ("1".equals(currentType)){
			//新手引导
			String h5url = response.data.newClientGuide;
			WebViewData data = new WebViewData(h5url, "新手引导");
			// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(AppContext.getContext() , WebViewActivity.class);
			intent.putExtra("data" , data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入新的栈
			AppContext.getContext().startActivity(intent);

		} else if ("2".equals(currentType)){
			//帮助中心
			String h5url = response.data.appHelpCenterUrl;
			WebViewData data = new WebViewData(h5url, "帮助中心");
			Intent intent = new Intent(AppContext.getContext() , WebViewActivity.class);
			intent.putExtra("data" , data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入新的栈
			AppContext.getContext().startActivity(intent);
		}

	}

}
