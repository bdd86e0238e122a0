/*
 * Shows one promoted loan listing together with its rule text and a recommended fund. Creating the
 * view injects the widgets and requests the rule text; onLoadData resets the progress ring and
 * requests the listing, whose first entry fills the title, rate, amounts and progress ring, and
 * then shows either a countdown or the buy button. A valid listing also triggers a fund-id
 * request, which can open the recommended-fund dialog. Buying needs a login and an auth check,
 * then opens the purchase screen with the borrowId and restrictionAmount taken from the listing.
 * onStop hides the rule text, clears the progress ring and cancels the countdown.
 */
package com.telrenex.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.FundDetailActivity;
import com.telrenex.app.activity.TimelyBenefitsBuyActivity;
import com.telrenex.app.adapter.MeasuredTextAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ActiveReq;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.response.ActiveResp;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.FindBorrowRuleResp;
import com.telrenex.app.beans.response.FindFundIdResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.view.ImageProgress;
import com.telrenex.app.view.TimeCountDownLayout;
import com.telrenex.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 描述:活动标的 fragment
 */
public class ActiveFragment extends BaseMinXinFragment {

    @ViewInject(R.id.image_progress)
    private ImageProgress imageProgress;
    @ViewInject(R.id.im_recomment_fund)
    private ImageView recommendFundImage;

    /**
     * Copied from the first listing entry and passed to the purchase screen as "activeId"; stays 0
     * until a listing has loaded.
     */
    private int borrowId; //标的id
    /**
     * Read from the fragment arguments in onCreate and not used again in this class.
     */
    private int position;
    private View rootView;
    /**
     * Mirrors onHiddenChanged: true while the fragment is shown, false while it is hidden.
     */
    public boolean visible = false;
    /**
     * Stays null until loadFundId gets a non-blank fundId; the dialog's image click checks it
     * before opening the fund detail screen.
     */
    private String recommendFundId; // 推荐基金id
    /**
     * Flipped on each toggleActiveText call and decides whether the next call shows or hides the
     * rule layout.
     */
    private boolean activeTextVisible; // 活动文案是否可见
    /**
     * Must be true for loadFundId to open the recommended-fund dialog by itself; the floating
     * image still opens it on click.
     */
    boolean shouldShowRecommend = false;
    /**
     * Pixel height reported by the rule list adapter; scrollHandler scrolls by one fifteenth of it
     * per step.
     */
    private int listHeight;
    /**
     * Rule content split on "|", with one entry per list row.
     */
    private String[] ruleTexts;
    /**
     * Limits the re-request made on empty rule content to one per fragment instance.
     */
    private boolean ruleRetried;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_active, container, false);
        // Fills the @ViewInject fields from rootView, so it must run before initView, which uses
        // them.
        ViewUtils.inject(this, rootView);
        initView();
        // The rule request starts when the view is created, separately from the listing request in
        // onLoadData.
        loadBorrowRule();
        return rootView;
    }

    @Override
    public void initView() {
        recommendFundImage.setImageResource(R.anim.active_fund_animation);
        imageProgress.setBitmap(R.drawable.money_home_none);
        // On a 0..100 scale, so the investPercentInt value of the listing is used directly as the
        // ring's progress.
        imageProgress.setMaxProgress(100);
        imageProgress.setProgress(0);
        imageProgress.setRingWidth((int) getResources().getDimension(R.dimen.active_ring_with));
        imageProgress.setmRingBgColor(Color.LTGRAY);
        imageProgress.setmRingColor(Color.parseColor("#FFba25"));
        // Returning false lets the scroll view handle each touch as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt gives 0 if the arguments lack "position"; if no arguments were set at all,
        // getArguments() returns null and this line throws.
        position = getArguments().getInt("position");

    }

    public void loadActiveData() {
        ActiveReq activeReq = new ActiveReq();
        // Requests one listing; only its first entry is used below.
        activeReq.num = "1";
        AppApi.getInstance().findBorrowListRedemp(activeReq, new JsonResponseHandler<ActiveResp>(ActiveResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, ActiveResp resp) {
                // Two checks: the outer result must be "1", and then data must be present with its
                // own result "1" and a non-empty list; each failure branch disables buying.
                if ("1".equalsIgnoreCase(resp.result)) {
                    if (resp.data != null && "1".equalsIgnoreCase(resp.data.result) && resp.data.RedemptionVoList != null
                            && !resp.data.RedemptionVoList.isEmpty()) {
                        // Started before the views are filled; its callback reads the first entry
                        // of this same response.
                        loadFundId(resp);
                        // Only the first entry of RedemptionVoList is used. An empty list is
                        // excluded by the check above.
                        bannerTitleText.setText(resp.data.RedemptionVoList.get(0).title);
                        imageProgress.setProgress(resp.data.RedemptionVoList.get(0).investPercentInt);
                        // The rate is shown with one decimal and the amounts with two, e.g.
                        // annualRate 0.085 gives "8.5", and amount 100000 with investAmount
                        // 25000.5 gives an available amount of "74999.50元".
                        DecimalFormat rateFormat = new DecimalFormat("###########0.0");
                        DecimalFormat moneyFormat = new DecimalFormat("###########0.00");
                        perPercentText.setText("" + rateFormat.format(resp.data.RedemptionVoList.get(0).annualRate * 100.0));
                        totalCountText.setText(moneyFormat.format(resp.data.RedemptionVoList.get(0).amount) + "元");
                        usableCountText.setText(moneyFormat.format(resp.data.RedemptionVoList.get(0).amount - resp.data.RedemptionVoList.get(0).investAmount) + "元");
                        borrowId = resp.data.RedemptionVoList.get(0).borrowId;
                        restrictionAmount = resp.data.RedemptionVoList.get(0).restrictionAmount;
                        long leaveToInvest = resp.data.RedemptionVoList.get(0).leaveToInvest;
                        // leaveToInvest is used as a count of seconds until investing opens; a
                        // value above 1 shows the countdown instead of the button, while 0 or 1
                        // goes to the status check.
                        if (leaveToInvest > 1) {
                            countDownContainer.setVisibility(View.VISIBLE);
                            buyNowButton.setVisibility(View.GONE);
                            // When the countdown ends, its finish listener enables the button
                            // without re-checking the listing status.
                            countDownLayout.setImagePrefix("nw_yellow_")
                                    .setTotalSeconds(leaveToInvest)
                                    .setOnFinishListener(() -> {
                                        countDownContainer.setVisibility(View.GONE);
                                        buyNowButton.setVisibility(View.VISIBLE);
                                        buyNowButton.setEnabled(true);
                                        buyNowButton.setText("立即投标");
                                    });
                        } else {
                            countDownContainer.setVisibility(View.GONE);
                            buyNowButton.setVisibility(View.VISIBLE);
                            // Statuses 6, 7 and 9 are shown as the full state, with a disabled
                            // button, the full image and white text; any other status gets the
                            // enabled button and yellow text.
                            if (resp.data.RedemptionVoList.get(0).status == 6
                                    || resp.data.RedemptionVoList.get(0).status == 7
                                    || resp.data.RedemptionVoList.get(0).status == 9) {
                                buyNowButton.setEnabled(false); //按钮不可点击
                                buyNowButton.setText("标已满");
                                moneyHomeImage.setImageResource(R.drawable.money_home_full);
                                perPercentText.setTextColor(Color.WHITE);
                                perSymbolText.setTextColor(Color.WHITE);
                                descriptionText.setTextColor(Color.WHITE);
                            } else {
                                buyNowButton.setEnabled(true);
                                buyNowButton.setText("立即投标");
                                moneyHomeImage.setImageResource(R.drawable.money_home_none);
                                perPercentText.setTextColor(Color.parseColor("#FFba25"));
                                perSymbolText.setTextColor(Color.parseColor("#FFba25"));
                                descriptionText.setTextColor(Color.parseColor("#FFba25"));
                            }
                        }
                    } else {
                        // Uses the message from data if data is present, otherwise the top-level
                        // errorMsg.
                        showShortToast(resp.data != null ? resp.data.msg : resp.errorMsg);
                        buyNowButton.setEnabled(false); //按钮不可点击
                        countDownContainer.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                    buyNowButton.setEnabled(false); //按钮不可点击
                    countDownContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorMsg, Throwable error) {
                // When the response can't be parsed, the loading indicator is dismissed and buying
                // is disabled.
                ToastUtils.dismissLoading();
                buyNowButton.setEnabled(false); //按钮不可点击
                countDownContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds clicks on these three views to onClick.
     */
    @OnClick({
            R.id.ib_know_active,
            R.id.bt_buy_now,
            R.id.im_recomment_fund,
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_buy_now:
                // A user who is not logged in goes to the login screen; the auth check runs only
                // for a logged-in session.
                if (!userSession.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    checkAuthAndBuy();
                }
                break;
            case R.id.ib_know_active:
                trackEvent("lb_25_02_01_01", new HashMap[0]);
                // Also starts the auto-scroll of the rule text when this makes it visible.
                toggleActiveText();
                break;
            case R.id.im_recomment_fund:
                showRecommendFundDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the full-screen recommended-fund dialog. The image slides
     * down 409dp on open and back up on close.
     */
    private void showRecommendFundDialog() {
        // Both slides last 1000 ms; the close button runs animation2, and the dialog is dismissed
        // only when that animation ends.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f,
                -PixelUtils.dipToPixels(getResources(), 409f), 0f);
        animation.setDuration(1000);

        TranslateAnimation animation2 = new TranslateAnimation(0f, 0f,
                0f, -PixelUtils.dipToPixels(getResources(), 409f));
        animation2.setDuration(1000);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_layout_recommend_fund, null);
        ImageView fundImage = (ImageView) view.findViewById(R.id.im_fund_image);
        ImageView closeImage = (ImageView) view.findViewById(R.id.im_close);
        fundImage.startAnimation(animation);
        fundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the image closes the dialog at once, without the slide-out.
                dialog.dismiss();
                if (TextHelper.isBlank(recommendFundId)) {
                    showShortToast("未获取到推荐基金。");
                } else {
                    Bundle bundle = new Bundle();
                    // The id is passed as a string under "fnFundId", with type 1, to the fund
                    // detail screen.
                    bundle.putString("fnFundId", "" + recommendFundId);
                    bundle.putInt("type", 1);
                    openActivity(FundDetailActivity.class, bundle);
                }
            }
        });

        closeImage.setOnClickListener(v -> fundImage.startAnimation(animation2));
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The dialog is shown first, and then its window content is replaced with the custom
        // layout.
        dialog.show();
        dialog.getWindow().setContentView(view);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the window to the full display width and height so the layout fills the screen.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Each message scrolls down by listHeight / 15 and posts another message 10 ms later, until
     * the bottom of the content is visible; e.g. listHeight 600 scrolls 40 px per step.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (scrollView.getChildAt(0).getMeasuredHeight() > scrollView.getScrollY() + scrollView.getHeight()) {
                scrollView.scrollBy(0, listHeight / 15);
                scrollHandler.sendEmptyMessageDelayed(0, 10);
            }

        }
    };

    public void toggleActiveText() {
        // Sets the visibility from the old flag and then flips the flag, so the flag always gives
        // the state the last toggle set.
        activeTextLayout.setVisibility(activeTextVisible ? View.GONE : View.VISIBLE);
        activeTextVisible = !activeTextVisible;
        if (activeTextLayout.getVisibility() == View.VISIBLE) {
            // Removes pending scroll messages first, so that repeated toggles don't run several
            // scroll loops at once.
            scrollHandler.removeCallbacksAndMessages(null);
            // Posted so that the first scroll runs after the layout has measured the now-visible
            // list.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    private void loadBorrowRule() {
        // Requests the rule of borrowType 5.
        AppApi.getInstance().findBorrowRule("app/borrowRule/findBorrowRule.mxd?borrowType=5",
                new JsonResponseHandler<FindBorrowRuleResp>(FindBorrowRuleResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers, FindBorrowRuleResp resp) {
                        if (resp.data != null && "1".equalsIgnoreCase(resp.result)) {
                            // The "know active" toggle becomes clickable only after a successful
                            // rule response and is made unclickable on a parse failure.
                            knowActiveLayout.setClickable(true);
                            if (TextUtils.isEmpty(resp.data.ruleContent)) {
                                // An empty rule content triggers one immediate re-request.
                                if (!ruleRetried) {
                                    ruleRetried = true;
                                    loadBorrowRule();
                                }
                            } else {
                                // Each "|"-separated part becomes one list row; e.g. "a|b" gives
                                // the two rows "a" and "b".
                                ruleTexts = resp.data.ruleContent.split("\\|");
                                // The height is set very large before the adapter is attached, so
                                // that every row is laid out; the adapter callback then sets the
                                // list's real height and listHeight.
                                activeTextList.getLayoutParams().height = Integer.MAX_VALUE;
                                activeTextList.setAdapter(new MeasuredTextAdapter(getActivity(), ruleTexts, new OnValueChangedListener() {
                                    @Override
                                    public void onValueChanged(int i, Object o) {
                                        activeTextList.getLayoutParams().height = (Integer) o;
                                        listHeight = (Integer) o;
                                    }
                                }));
                            }
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String errorMsg, Throwable error) {
                        knowActiveLayout.setClickable(false);
                    }
                });
    }

    @Override
    public void onLoadData() {
        // imageProgress is null until onCreateView has run, so an early call does nothing;
        // otherwise the ring is reset before the listing reloads.
        if (imageProgress != null) {
            imageProgress.setProgress(0);
            loadActiveData();
        }
    }

    private String recommendFundName = "";

    private void loadFundId(ActiveResp activeResp) {
        AppApi.getInstance().getFundId("borrowApp/findFundId.mxd", new JsonResponseHandler<FindFundIdResp>(FindFundIdResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindFundIdResp findFundIdResp) {
                // data is checked for null before fundId is read.
                if ("1".equals(findFundIdResp.result) && findFundIdResp.data != null
                        && !TextHelper.isBlank(findFundIdResp.data.fundId)) {
                    recommendFundImage.setVisibility(View.VISIBLE);
                    recommendFundId = findFundIdResp.data.fundId;
                    recommendFundName = findFundIdResp.data.fundName;
                    // 读取上次已弹窗的活动标识
                    String title = SettingsStore.get(getActivity(), "active_titile", "");
                    // Builds the same value by string concatenation, e.g. borrowId 12 with userId
                    // "34" gives "1234"; a match means this listing already opened the dialog for
                    // this user.
                    if (!(activeResp.data.RedemptionVoList.get(0).borrowId + userSession.getUserId()).equals(title)) {
                        // 活动已满，或距离投标时间不少于6小时，且允许弹窗时，显示推荐基金弹窗
                        if ((activeResp.data.RedemptionVoList.get(0).status == 6
                                || activeResp.data.RedemptionVoList.get(0).status == 7
                                || activeResp.data.RedemptionVoList.get(0).status == 9
                                || activeResp.data.RedemptionVoList.get(0).leaveToInvest / 3600 >= 6)
                                && shouldShowRecommend) {
                            // The key is saved before the dialog is shown, so the same listing and
                            // user do not open it again automatically.
                            SettingsStore.put(getActivity(), "active_titile", activeResp.data.RedemptionVoList.get(0).borrowId + userSession.getUserId());
                            showRecommendFundDialog();
                        }
                    }
                } else {
                    recommendFundImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        activeTextLayout.setVisibility(View.GONE);
        imageProgress.setProgress(0);
        // Cancelling the timer stops the finish listener from changing the button after the
        // fragment has stopped.
        countDownLayout.cancelTimer();
    }

    private void checkAuthAndBuy() {
        AuthInfoReq authInfoReq = new AuthInfoReq();
        authInfoReq.userId = userSession.getUserId();
        // Requests auth type "2" for the current user; the loading indicator shown next is
        // dismissed in both callbacks.
        authInfoReq.authTypeId = "2";
        ToastUtils.showLoading(getActivity());
        AppApi.getInstance().findAuth(authInfoReq, new JsonResponseHandler<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AuthInfoResp resp) {
                ToastUtils.dismissLoading();
                if (null != resp.data) {
                    // Status "9" opens the purchase screen and any other status opens the
                    // real-name dialog; a response without data only dismisses the loading
                    // indicator.
                    if (resp.data.status.equals("9")) {
                        trackEvent("lb_25_01_01_01", new HashMap[0]);
                        Bundle bundle = new Bundle();
                        // Both values come from the last loadActiveData response and are 0 if none
                        // has loaded yet.
                        bundle.putDouble("restrictionAmount", restrictionAmount);
                        bundle.putInt("activeId", borrowId);
                        Intent intent = new Intent(getActivity(), TimelyBenefitsBuyActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        DialogUtils.showRealNameDialog(getActivity(), false);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorMsg, Throwable error) {
                ToastUtils.dismissLoading();
            }
        });
    }

    @ViewInject(R.id.ll_time_count_down)
    private TimeCountDownLayout countDownLayout;
    @ViewInject(R.id.rl_time_ount_down)
    private RelativeLayout countDownContainer;
    @ViewInject(R.id.lv_active_text)
    private ListView activeTextList;
    @ViewInject(R.id.rl_active_text)
    private RelativeLayout activeTextLayout;
    @ViewInject(R.id.ib_know_active)
    private LinearLayout knowActiveLayout;
    public double restrictionAmount; //活动限购金额
    @ViewInject(R.id.bt_buy_now)
    private Button buyNowButton;
    @ViewInject(R.id.iv_money_home)
    private ImageView moneyHomeImage;
    @ViewInject(R.id.sv)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_total_count)
    private TextView totalCountText;
    @ViewInject(R.id.tv_useable_count)
    private TextView usableCountText;
    @ViewInject(R.id.tv_per)
    private TextView perPercentText;
    @ViewInject(R.id.tv_per_fuhao)
    private TextView perSymbolText;
    @ViewInject(R.id.tv_miaoshu)
    private TextView descriptionText;
    @ViewInject(R.id.tv_active_banner_img)
    private TextView bannerTitleText;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.logInfo("-----------" + hidden);
        if (!hidden) {
            visible = true;
        } else {
            visible = false;
        }
    }
}
