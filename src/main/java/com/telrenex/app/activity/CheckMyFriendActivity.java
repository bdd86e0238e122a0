/*
 * Shows the user's invited friends and the income they produced. loadData starts three independent
 * requests. The user-info call sets userType, which decides whether friend names are masked. The
 * income call fills the summary counters. The list call fetches a page of five friends and appends
 * them as rows under a header row that initView builds first. Tapping "view more" advances pageNo,
 * appends the next page and scrolls to the bottom. pageNo, loadedCount and totalRows carry paging
 * state across requests. Because the responses can arrive in any order, a page built before the
 * user info arrives uses the default userType of 0.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.actions.InviteBottomAction;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindFriendIncomeReq;
import com.telrenex.app.beans.request.FindFriendReq;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.response.FindFriendIncomeResp;
import com.telrenex.app.beans.response.FindFriendResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class CheckMyFriendActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_income_num)
    private TextView tvIncomeNum;
    @ViewInject(R.id.tv_total_person)
    private TextView tvTotalPerson;
    @ViewInject(R.id.tv_total_income_num)
    private TextView tvTotalIncome;
    @ViewInject(R.id.tbl)
    private TableLayout friendTable;
    @ViewInject(R.id.tv_myfriend_count)
    private TextView tvFriendCount;
    @ViewInject(R.id.tv_finance_count)
    private TextView tvFinanceCount;
    @ViewInject(R.id.tv_contribute_income_count)
    private TextView tvContributeIncome;
    @ViewInject(R.id.sv)
    private ScrollView scrollView;

    /**
     * Zero until the user-info response arrives; any value outside 1–6 causes longer friend names
     * to be masked.
     */
    private int userType = 0;
    /**
     * One instance shared by every data cell; changing it later changes the margins that all those
     * cells hold.
     */
    private TableRow.LayoutParams rowParams;
    /**
     * A TableRow.LayoutParams held under its LinearLayout parent type, with a fixed height of 40dp
     * converted to pixels; that height is also reused as the explicit cell height.
     */
    private LinearLayout.LayoutParams cellParams;
    private int pageNo = 1;
    /**
     * Running total of rows received across all pages, compared against totalRows to decide
     * whether a page is appended.
     */
    private int loadedCount;
    /**
     * Server-reported total number of friends from the latest list response.
     */
    private int totalRows;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_check_my_friend;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("查看好友");
        rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParams.setMargins(1, 1, 1, 0);
        cellParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, NumberUtil.dpToPx(this, 40.0F));
        // Added before any data loads, so the header is always the table's first child and later
        // pages are appended below it.
        addHeaderRow();
    }

    @Override
    public void loadData() {
        // The three requests run concurrently with no ordering between their responses; each
        // handler touches different views.
        loadFriendUserInfo();
        loadFriendIncome();
        loadFriendList();
    }

    /**
     * 用户信息
     */
    public void loadFriendUserInfo() {
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService().findUserInfo(RequestBuilder.build(req, "userInfo/findUserInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onUserInfoLoaded(resp),
                        throwable -> showNoNetWorkToast()));
    }

    /**
     * Only a successful response with data changes userType; otherwise the default of 0 stays and
     * names stay masked.
     */
    private void onUserInfoLoaded(FindUserInfoResp resp){
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                userType = resp.data.userType;
            }
        }
    }


    /**
     * 好友收益
     */
    private void loadFriendIncome() {
        ToastUtils.showLoading(this);
        FindFriendIncomeReq req = new FindFriendIncomeReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService().findPhoneFriendIncome(RequestBuilder.build(req, "phoneFriend/findPhoneFriendIncome.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onFriendIncomeLoaded(resp),
                        throwable -> showNoNetWorkToast()));
    }

    private void onFriendIncomeLoaded(FindFriendIncomeResp resp){
        ToastUtils.dismissLoading();
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            // The summary fields update only when data.result is also "1"; otherwise they keep
            // their previous text and no toast is shown.
            if (resp != null && "1".equalsIgnoreCase(resp.data.result)) {
                tvIncomeNum.setText(resp.data.list.totalIncome + "元");
                tvFriendCount.setText(resp.data.list.totalPeopleNumber + "人");
                tvFinanceCount.setText(resp.data.list.investNumber + "笔");
                tvContributeIncome.setText(resp.data.list.twoInome + "元");
            }
        } else {
            showNoNetWorkToast();
        }
    }


    /**
     * 好友列表
     */
    public void loadFriendList() {
        ToastUtils.showLoading(this);
        FindFriendReq req = new FindFriendReq();
        // The page number and the fixed page size of 5 are sent as strings.
        req.pageNo = "" + pageNo;
        req.userId = app.getUserId();
        req.pageSize = "5";
        addSubscription(ReactiveApiClient.getService().findPhoneFriend(RequestBuilder.build(req, "phoneFriend/findPhoneFriend.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onFriendListLoaded(resp),
                        throwable ->{
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onFriendListLoaded(FindFriendResp resp){
        ToastUtils.dismissLoading();
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp != null && resp.data.list != null) {
                friendTable.setVisibility(View.VISIBLE);
                // Adds this page's size before the comparison below. For example, with totalRow
                // 12, pages of 5, 5 and 2 bring loadedCount to 5, 10 and 12, and each page is
                // appended. An empty fourth page leaves it at 12, which still passes, so nothing
                // is added and no toast appears. The "no more friends" toast shows only when the
                // running count goes past totalRow on a page after the first.
                loadedCount += resp.data.list.size();
                totalRows = resp.data.totalRow;
                tvTotalPerson.setText("共" + resp.data.totalRow + "人");
                tvTotalIncome.setText("收益：" + resp.data.total + "元");//好友收益
                if (loadedCount <= resp.data.totalRow) {
                    addFriendRows(resp);
                } else if (pageNo != 1) {
                    showShortToast("目前无更多好友，请点击按钮邀请!");
                }
            } else {
                // A null list hides the whole table, including the header row.
                friendTable.setVisibility(View.GONE);
            }
        } else {
            showNoNetWorkToast();
            friendTable.setVisibility(View.GONE);
        }
    }

    /**
     * 添加行
     */
    private void addFriendRows(FindFriendResp resp){
        for (int i = 0; i < resp.data.list.size(); i++) {
            TableRow tableRow = new TableRow(this);
            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(cellParams);
            ll.setPadding(1, 0, 1, 0);
            tableRow.setGravity(Gravity.CENTER);

            TextView tvName = new TextView(this);
            // A row that has just been created has not been laid out, so getHeight() returns 0
            // here and at the other getHeight() calls below.
            tvName.setHeight(tableRow.getHeight());
            tvName.setGravity(Gravity.CENTER);
            tvName.setBackgroundColor(Color.WHITE);
            tvName.setLayoutParams(rowParams);

            TextView tvInvestNum = new TextView(this);
            tvInvestNum.setHeight(cellParams.height);
            tvInvestNum.setBackgroundColor(Color.WHITE);
            tvInvestNum.setGravity(Gravity.CENTER);
            tvInvestNum.setLayoutParams(rowParams);

            TextView tvDeadline = new TextView(this);
            tvDeadline.setHeight(tableRow.getHeight());
            tvDeadline.setGravity(Gravity.CENTER_HORIZONTAL);
            tvDeadline.setBackgroundColor(Color.WHITE);
            tvDeadline.setLayoutParams(rowParams);
            tvDeadline.setGravity(Gravity.CENTER);

            TextView tvIncome = new TextView(this);
            // This mutates the shared rowParams, so every cell already assigned it, in this and
            // earlier rows, now carries margins of 0,0,1,1.
            rowParams.setMargins(0, 0, 1, 1);
            tvDeadline.setLayoutParams(rowParams);
            tvName.setLayoutParams(rowParams);
            tvInvestNum.setLayoutParams(rowParams);
            tvIncome.setLayoutParams(rowParams);
            tvIncome.setHeight(tableRow.getHeight());
            tvIncome.setGravity(Gravity.CENTER_HORIZONTAL);
            tvIncome.setBackgroundColor(Color.WHITE);
            tvIncome.setLayoutParams(rowParams);
            tvIncome.setGravity(Gravity.CENTER);
            // Each of the four columns gets a quarter of the screen width after 30px are taken
            // off; a 1080px screen gives (1080-30)/4 = 262px per column.
            tvName.setWidth((getScreenWidth() - 30) / 4);
            tvInvestNum.setWidth((getScreenWidth() - 30) / 4);
            tvIncome.setWidth((getScreenWidth() - 30) / 4);
            tvDeadline.setWidth((getScreenWidth() - 30) / 4);

            //userType 在 1~6 之间或名字少于4个字时显示全名，否则打码
            String friendName = resp.data.list.get(i).name;
            // Full names are shown for userType 1–6 or names under four characters. Longer names
            // keep their first two and last two characters around "**", so "ABCDEF" becomes
            // "AB**EF" and "ABCD" becomes "AB**CD".
            if((userType>0&&userType<7) || friendName.length() < 4){
                tvName.setText(friendName);
            }else{
                tvName.setText(new StringBuffer().append(friendName.substring(0,2)).append("**").append(friendName.substring(friendName.length()-2, friendName.length())).toString());
            }
            tvInvestNum.setText(resp.data.list.get(i).investNumber);
            tvDeadline.setText(resp.data.list.get(i).deadline.trim());
            tvIncome.setText(resp.data.list.get(i).income);
            tvName.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            tvIncome.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            tvDeadline.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            tvInvestNum.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            // The column order (name, deadline, invest count, income) must match the header order
            // in addHeaderRow.
            tableRow.addView(tvName);
            tableRow.addView(tvDeadline);
            tableRow.addView(tvInvestNum);
            tableRow.addView(tvIncome);
            ll.addView(tableRow);
            friendTable.addView(ll);
        }
        // The first page stays at the top; later pages scroll down so the newly appended rows are
        // visible.
        if (pageNo != 1) {
            scrollToBottom();
        }
    }

    /**
     * 添加标题行
     */
    private void addHeaderRow(){
        // Header cells use cellParams.height for their height and the same quarter-width formula
        // as the data rows, so the columns line up.
        TableRow tableRow = new TableRow(this);
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(cellParams);
        TextView tvName = new TextView(this);
        tableRow.setPadding(1, 1, 1, 1);
        tableRow.setGravity(Gravity.CENTER);
        tvName.setGravity(Gravity.CENTER);
        tvName.setHeight(tableRow.getHeight());
        tvName.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        tvName.setText("我的好友");
        TextView tvDeadline = new TextView(this);
        tvDeadline.setGravity(Gravity.CENTER);
        tvDeadline.setHeight(tableRow.getHeight());
        tvDeadline.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        tvDeadline.setText("好友到期时间");
        tvDeadline.setHeight(cellParams.height);
        TextView tvStatus = new TextView(this);
        tvStatus.setHeight(tableRow.getHeight());
        tvStatus.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setText("投资笔数");
        TextView tvProfit = new TextView(this);
        tvProfit.setHeight(tableRow.getHeight());
        tvProfit.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        tvProfit.setGravity(Gravity.CENTER);
        tvProfit.setText("创造收益");
        tvName.setHeight(cellParams.height);
        tvStatus.setHeight(cellParams.height);
        tvProfit.setHeight(cellParams.height);
        tvName.setWidth((getScreenWidth() - 30) / 4);
        tvProfit.setWidth((getScreenWidth() - 30) / 4);
        tvStatus.setWidth((getScreenWidth() - 30) / 4);
        tvDeadline.setWidth((getScreenWidth() - 30) / 4);
        tvName.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        tvDeadline.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        tvStatus.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        tvProfit.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        tableRow.addView(tvName);
        tableRow.addView(tvDeadline);
        tableRow.addView(tvStatus);
        tableRow.addView(tvProfit);
        ll.addView(tableRow);
        friendTable.addView(ll);
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.bt_invite_my_friend_now, R.id.rl_check_more})
    public void onClick(View v) {
        switch (v.getId()) {
            //查看更多
            case R.id.rl_check_more:
                // The page number is advanced before the request, and the new rows are appended
                // under those already shown.
                pageNo++;
                loadFriendList();
                break;
            //我要邀请
            case R.id.bt_invite_my_friend_now:
                notePointUmeng("yq_03_01_01_01");
                // The activity is started from the application context rather than this activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added below.
                Intent intent = new Intent(AppContext.getApplication().getBaseContext(), WebViewActivity.class);
                WebViewData webViewData = new WebViewData(AppConfig.inviteUrl);
                webViewData.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                intent.putExtra("data", webViewData);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getApplication().startActivity(intent);
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void scrollToBottom(){
        if (loadedCount <= totalRows) {
            // The scroll is posted so that it runs after the newly added rows have been laid out;
            // scrolling right away would use the old content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        }
    }

    public int getScreenWidth() {
        // Returns the default display's width in pixels; the column-width calculations subtract
        // from this value.
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

}
