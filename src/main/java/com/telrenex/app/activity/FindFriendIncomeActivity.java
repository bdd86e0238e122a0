/*
 * Shows the signed-in user's friend-contribution summary. loadData requests the figures for the
 * current user id. bindResponse then either switches to the empty view, when both list entries
 * report zero users, or fills two groups of views: type "1" rows go to the top group and type "2"
 * rows to the bottom. For each amount it starts an animated progress bar. setBarByBalance picks a
 * bucket maximum for the amount, and animateProgress steps the bar every 50 ms through one lazily
 * created Timer that all four bars share and that onDestroy cancels. The two buttons open either
 * the invite web page or the friend-list screen.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.actions.InviteBottomAction;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindFriendContributeReq;
import com.telrenex.app.beans.response.FindFriendContributeResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.app.view.NumberProgressBar;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 好友贡献
 */
public class FindFriendIncomeActivity extends BaseMXActivity {
    //头像
    @ViewInject(R.id.iv_friend_friend)
    private ImageView iv_friend_friend;
    @ViewInject(R.id.iv_friend_touxiang)
    private ImageView iv_friend_touxiang;
    @ViewInject(R.id.tv_total_income)
    private MagicTextView tv_total_income;

    //好友人数
    @ViewInject(R.id.tv_total_first_friends)
    private TextView tv_total_first_friends;
    //投资次数
    @ViewInject(R.id.tv_total_first_income_count)
    private TextView tv_total_first_income_count;
    //累计收益
    @ViewInject(R.id.tv_total_first_income_num)
    private TextView tv_total_first_income_num;
    //用户当前收益
    @ViewInject(R.id.tv_income_first_current_top)
    private TextView tv_income_first_current_top;
    @ViewInject(R.id.tv_income_second_current_top)
    private TextView tv_income_second_current_top;
    //好友人数
    @ViewInject(R.id.tv_total_second_friends)
    private TextView tv_total_second_friends;
    //投资次数
    @ViewInject(R.id.tv_total_second_income_count)
    private TextView tv_total_second_income_count;
    //累计收益
    @ViewInject(R.id.tv_total_second_income_num)
    private TextView tv_total_second_income_num;
    //用户当前收益
    @ViewInject(R.id.tv_income_first_current_bottom)
    private TextView tv_income_first_current_bottom;
    @ViewInject(R.id.tv_income_second_current_bottom)
    private TextView tv_income_second_current_bottom;

    @ViewInject(R.id.tv_friend_username)
    private TextView tv_friend_username;

    @ViewInject(R.id.rl_no_friend)
    private LinearLayout rl_no_friend;
    @ViewInject(R.id.sv_add_friend)
    private ScrollView sv_add_friend;

    @ViewInject(R.id.pb_income_first_current_top)
    private NumberProgressBar pb_income_first_current_top;
    @ViewInject(R.id.pb_income_second_current_top)
    private NumberProgressBar pb_income_second_current_top;
    @ViewInject(R.id.pb_income_first_current_bottom)
    private NumberProgressBar pb_income_first_current_bottom;
    @ViewInject(R.id.pb_income_second_current_bottom)
    private NumberProgressBar pb_income_second_current_bottom;

    /**
     * One Timer is shared by every bar animation. It is created by the first animateProgress call
     * that actually animates and is cancelled in onDestroy. Until then its tasks keep firing, and
     * each does nothing once its bar has reached its amount.
     */
    private Timer timer;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("好友贡献", new OnTitleMiddleClickListener[0]).setIsListenNetwork(true);
        // Gives the four bars their look once, independent of any loaded data.
        initProgressbar();
    }

    @Override
    public void loadData() {
        loadFriendContribute();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.add_friend_introduce_activity_detal;
    }

    @OnClick({R.id.bt_check_friend_detail, R.id.bt_add_friend})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_add_friend:
                // Records a tracking point before navigating; the other button records a different
                // point.
                notePointUmeng("yq_02_02_01_01");
                // The intent is built on the application context rather than this activity, so it
                // needs the new-task flag added below.
                Intent intent = new Intent(AppContext.getApplication().getBaseContext(), WebViewActivity.class);
                WebViewData webViewData = new WebViewData(AppConfig.INVITE_FRIEND_URL);
                // The web page gets the invite URL and a bottom action whose button carries the
                // invite text; both travel under the "data" extra.
                webViewData.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                intent.putExtra("data", webViewData);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws when startActivity is called.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getApplication().startActivity(intent);
                break;
            case R.id.bt_check_friend_detail:
                notePointUmeng("yq_02_01_01_01");
                startActivity(CheckMyFriendActivity.class);
                break;
        }

    }

    /**
     * 获取好友贡献信息
     */
    private void loadFriendContribute() {
        // The loading dialog opened here is dismissed on both outcomes: first thing in
        // bindResponse, and in the error lambda below.
        ToastUtils.showLoading(this);
        FindFriendContributeReq friendContributeReq = new FindFriendContributeReq();
        friendContributeReq.userId = app.getUserId();
        // Results are observed on the main thread because bindResponse writes directly to views.
        addSubscription(ReactiveApiClient.getService()
                .findPhoneFriendContribute(RequestBuilder.build(friendContributeReq, "phoneFriend/findPhoneFriendContribute.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> bindResponse(response), throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void bindResponse(FindFriendContributeResp friendContributeResp) {
        ToastUtils.dismissLoading();
        // Only an outer data.result of "1" counts as success. A null response, null data or any
        // other result shows the no-network toast instead.
        if (friendContributeResp != null && friendContributeResp.data != null && "1".equalsIgnoreCase(friendContributeResp.data.result)) {
            // Entries 0 and 1 are read by index, so the list is expected to hold at least two
            // rows. The empty layout is shown only when both report userNumber "0".
            if (friendContributeResp.data != null && "0".equals(friendContributeResp.data.list.get(0).userNumber) && "0".equals(friendContributeResp.data.list.get(1).userNumber)) {
                sv_add_friend.setVisibility(View.GONE);
                rl_no_friend.setVisibility(View.VISIBLE);

            } else {
                sv_add_friend.setVisibility(View.VISIBLE);
                rl_no_friend.setVisibility(View.GONE);

                //头像
                iv_friend_touxiang.setImageResource("1".equals(friendContributeResp.data.sex) ? R.drawable.check_friend_top_man : R.drawable.check_friend_top_woman);

                //真实姓名
                tv_friend_username.setText(friendContributeResp.data.realName);

                //累计收益
                tv_total_income.setValue(Double.parseDouble(friendContributeResp.data.totalIncome));
                // The value is set before start(). totalIncome goes through Double.parseDouble, so
                // a null or non-numeric string throws here.
                tv_total_income.start();

                // Rows are matched by type, not by position. Type "1" fills the top group, type
                // "2" the bottom, and any other type is ignored. A repeated type overwrites the
                // views filled by the earlier row.
                for (int i = 0; i < friendContributeResp.data.list.size(); i++) {
                    if ("1".equals(friendContributeResp.data.list.get(i).type)) {

                        //设置数字
                        tv_total_first_friends.setText(friendContributeResp.data.list.get(i).userNumber + "位");
                        tv_total_first_income_count.setText("投资" + friendContributeResp.data.list.get(i).investNumber + "次");
                        tv_total_first_income_num.setText(friendContributeResp.data.list.get(i).income + "元");
                        tv_income_first_current_top.setText(friendContributeResp.data.list.get(i).thisMonthInocme + "元");
                        // The same string is shown as text and parsed for the bar; for example
                        // "1234" displays "1234元" and animates a bar with maximum 2000.
                        double m1 = Double.parseDouble(friendContributeResp.data.list.get(i).thisMonthInocme);
                        setBarByBalance(pb_income_first_current_top, m1);

                        tv_income_second_current_top.setText(friendContributeResp.data.list.get(i).lastMonthIncome + "元");
                        double m2 = Double.parseDouble(friendContributeResp.data.list.get(i).lastMonthIncome);
                        setBarByBalance(pb_income_second_current_top, m2);

                    } else if ("2".equals(friendContributeResp.data.list.get(i).type)) {
                        // The "no friend" icon variant is used when this row's user count is
                        // exactly "0".
                        iv_friend_friend.setImageResource("0".equals(friendContributeResp.data.list.get(i).userNumber) ? R.drawable.check_friend_last_man_nofriend : R.drawable.check_friend_last_man);
                        tv_total_second_friends.setText(friendContributeResp.data.list.get(i).userNumber + "位");
                        tv_total_second_income_count.setText("投资" + friendContributeResp.data.list.get(i).investNumber + "次");
                        tv_total_second_income_num.setText(friendContributeResp.data.list.get(i).income + "元");

                        tv_income_first_current_bottom.setText(friendContributeResp.data.list.get(i).thisMonthInocme + "元");
                        double m1 = Double.parseDouble(friendContributeResp.data.list.get(i).thisMonthInocme);
                        setBarByBalance(pb_income_first_current_bottom, m1);

                        tv_income_second_current_bottom.setText(friendContributeResp.data.list.get(i).lastMonthIncome + "元");
                        double m2 = Double.parseDouble(friendContributeResp.data.list.get(i).lastMonthIncome);
                        setBarByBalance(pb_income_second_current_bottom, m2);
                    }
                }
            }
        } else {
            showNoNetWorkToast();
        }
    }

    /**
     * Buckets the amount into a bar maximum and a lower bound. For example, 75 gets max 100 with
     * bound 50, 1200 gets max 2000 with bound 500, and 0 gets max 50 with bound 0. Anything 10000
     * or more, and any negative amount (every range check fails), falls to max 100000 with bound
     * 10000.
     */
    private void setBarByBalance(final NumberProgressBar bar, final double balance) {
        if (0 <= balance && balance < 50) {
            animateProgress(balance, 50, bar, 0);
        } else if (50 <= balance && balance < 100) {
            animateProgress(balance, 100, bar, 50);
        } else if (100 <= balance && balance < 500) {
            animateProgress(balance, 500, bar, 100);
        } else if (500 <= balance && balance < 2000) {
            animateProgress(balance, 2000, bar, 500);
        } else if (2000 <= balance && balance < 10000) {
            animateProgress(balance, 10000, bar, 2000);
        } else {
            animateProgress(balance, 100000, bar, 10000);
        }
    }

    /**
     * 用定时器逐步推进进度条，步长随最大值而定
     */
    private void animateProgress(final double balance, final int max, final NumberProgressBar bar, final int lowerBound) {
        // The maximum is applied even when no animation follows, so the bar's scale always matches
        // its bucket.
        bar.setMax(max);
        // No task is scheduled when the amount equals its bucket's lower bound, e.g. exactly 0, 50
        // or 100. The bar then keeps its current progress.
        if (balance != lowerBound) {
            // Only called from bindResponse on the main thread, so this lazy creation is not
            // raced.
            if (timer == null) {
                FindFriendIncomeActivity.this.timer = new Timer();
            }
            // The task runs immediately and then every 50 ms on the Timer thread. Each tick hops
            // to the UI thread because the bar is a view.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The int progress is compared with the double amount, so the bar
                            // stops at the first step that reaches or passes it. For 1234 with max
                            // 2000 and step 40, it stops at 1240 after 31 ticks, about 1.55 s.
                            if (bar.getProgress() < balance) {
                                int count = 0;
                                // Each step is max/50 (100000→2000, 10000→200, 2000→40, 500→10,
                                // 100→2, 50→1), so any bar fills its whole range in at most 50
                                // ticks, about 2.5 s.
                                if (max == 100000) {
                                    count = 2000;
                                } else if (max == 10000) {
                                    count = 200;
                                } else if (max == 2000) {
                                    count = 40;
                                } else if (max == 500) {
                                    count = 10;
                                } else if (max == 100) {
                                    count = 2;
                                } else if (max == 50) {
                                    count = 1;
                                } else {
                                    count = 1;
                                }
                                bar.incrementProgressBy(count);
                            }
                        }
                    });
                }
            }, 0, 50);
        }
    }


    /**
     * 设置进度条
     */
    private void initProgressbar() {
        // Reached and unreached parts get the same height, and the percentage text is hidden on
        // all four bars.
        pb_income_first_current_top.setReachedBarHeight(40);
        pb_income_first_current_top.setUnreachedBarHeight(40);
        pb_income_first_current_top.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        pb_income_second_current_top.setReachedBarHeight(40);
        pb_income_second_current_top.setUnreachedBarHeight(40);
        pb_income_second_current_top.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        pb_income_first_current_bottom.setReachedBarHeight(40);
        pb_income_first_current_bottom.setUnreachedBarHeight(40);
        pb_income_first_current_bottom.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        pb_income_second_current_bottom.setReachedBarHeight(40);
        pb_income_second_current_bottom.setUnreachedBarHeight(40);
        pb_income_second_current_bottom.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops every scheduled tick, so no task posts bar updates after the activity
        // is gone. The field is cleared as well.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
