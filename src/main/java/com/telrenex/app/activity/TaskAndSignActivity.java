/*
 * Drives a sign-in and task screen, which is built from four server calls whose results share
 * state through the activity's fields. loadData sends the sign request, and a successful response
 * fills the calendar, the score labels and continuousDays/todayScore, then either shows a sign
 * dialog or loads prizes. Dismissing that dialog also loads prizes, and a non-empty prize list
 * opens a dialog whose confirm button saves the prizes. Each resume reloads the task list into
 * taskContainer, where tapping a row expands only that row and may mark its task read. The
 * taskItems order must match the child order of taskContainer, because rows are looked up by
 * index.
 */
package com.telrenex.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.CalendarAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.SingnInReq;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.app.view.CalendarView;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.reactive.beans.request.FindUserTaskListReq;
import com.telrenex.reactive.beans.request.FindUserTaskPrizeListReq;
import com.telrenex.reactive.beans.request.SaveUserTaskPrizesReq;
import com.telrenex.reactive.beans.request.UpdateUserTaskReadFlagReq;
import com.telrenex.reactive.beans.response.FindUserTaskListResp;
import com.telrenex.reactive.beans.response.FindUserTaskPrizeListResp;
import com.telrenex.reactive.beans.response.SaveUserTaskPrizesResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Uses itself as the pull-to-refresh listener, so a pull runs onRefresh, which reloads prizes and
 * tasks but not the sign data.
 */
public class TaskAndSignActivity extends BaseMXActivity implements
        PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.calendarView)
    private CalendarView calendarView;
    @ViewInject(R.id.tv_date)
    private TextView dateText;
    @ViewInject(R.id.tv_total_score)
    private MagicTextView totalScoreText;
    @ViewInject(R.id.tv_score_info)
    private TextView scoreInfoText;
    @ViewInject(R.id.tv_sign_score)
    private TextView signScoreText;
    @ViewInject(R.id.tv_sign_month_score)
    private TextView signMonthScoreText;
    @ViewInject(R.id.tv_sign_info)
    private TextView signInfoText;
    @ViewInject(R.id.ll_task_lobby)
    LinearLayout taskLobbyLayout;
    @ViewInject(R.id.sv_scroll)
    PullToRefreshScrollView refreshScrollView;

    @ViewInject(R.id.container_task)
    LinearLayout taskContainer;

    /**
     * The calendar's own adapter, cast in initView. handleSignInResponse writes sign data into it,
     * and the calendar item click reads that data back by position.
     */
    CalendarAdapter adapter;

    /**
     * Stays null until a sign response passes every success check, so a tap on rl_score before
     * then starts SignActivity with a null "signInfo" extra.
     */
    private SignInResp.Data signData;
    /**
     * Server time parsed from the sign response. It positions the calendar, and the value 0 gives
     * an empty date label.
     */
    private long timestamp;
    /**
     * Read from the launching intent. Bundle.getInt returns 0 when the key is absent, and 0 makes
     * a successful sign response open the sign dialog rather than go straight to the prize list.
     */
    private int todayIsSign;
    /**
     * Starts empty rather than null so that the string compares in showSignDialog and the text
     * concatenations need no null check. It is rewritten from continuousSignCount on each
     * successful sign response.
     */
    private String continuousDays = "";
    private String todayScore = "";
    /**
     * Replaced by every successful prize-list response. PrizeAdapter reads it on each getCount and
     * getView, so the dialog always shows the latest list.
     */
    private ArrayList<FindUserTaskPrizeListResp.Prize> prizes;

    /**
     * rl_score_manager and tv_score_name both open the points detail screen. rl_score forwards
     * whatever signData is held at that moment.
     */
    @Override
    @OnClick({R.id.rl_score_manager, R.id.tv_score_name, R.id.rl_score})
    public void onClick(View view) {// 按钮 点击事件
        switch (view.getId()) {
            case R.id.rl_score_manager:
            case R.id.tv_score_name:
                startActivity(IntegralDetailActivity.class);
                break;
            case R.id.rl_score:
                Intent intent = new Intent(TaskAndSignActivity.this,
                        SignActivity.class);
                intent.putExtra("signInfo", signData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_taskandsign;
    }

    /**
     * Sets up the top bar, whose right icon opens the invite screen, then captures the calendar
     * adapter and the intent flag and configures pull-to-refresh; it issues no requests of its
     * own.
     */
    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("签到", new BaseMXActivity.OnTitleMiddleClickListener[0])
                .setTopbarBackgroundColor(
                        getResources().getColor(R.color.light_orange))
                .setTitleRightDrawable(R.drawable.sign_share,
                        () -> startActivity(SnsInviteFriendsActivity.class));
        adapter = (CalendarAdapter) calendarView.getAdapter();
        readIntentExtras();
        setupPullToRefresh();
    }

    /**
     * Pull is allowed only from the top (PULL_FROM_START), and the last-updated label starts at
     * the current time and is reset after each refresh.
     */
    private void setupPullToRefresh() {
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                new Date().toLocaleString());
        refreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");// 刷新时
        refreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * A missing bundle leaves todayIsSign at its default of 0.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            todayIsSign = bundle.getInt("todayIsSign");
        }
    }

    /**
     * Picks one of two dialog layouts from the consecutive-sign count. The counts "7", "15" and
     * "28" get the ticket layout with a matching coupon image, and any other count, including an
     * empty string, gets the plain layout showing only the day's points. Both dialogs call
     * loadPrizeList when dismissed, so closing with the close icon or through the share button
     * still leads on to the prize check.
     */
    private void showSignDialog() {
        if (continuousDays.equalsIgnoreCase("7")
                || continuousDays.equalsIgnoreCase("15")
                || continuousDays.equalsIgnoreCase("28")) {
            DialogUtils
                    .showCustomDialog(this,
                            R.layout.dialog_signandtask_sign_ticket, true,
                            new DialogUtils.ViewInitializer() {
                                @Override
                                public void onInflate(final AlertDialog dialog, View view) {
                                    ImageView iv_close = (ImageView) view
                                            .findViewById(R.id.iv_close);
                                    ImageView ivSignTicket = (ImageView) view
                                            .findViewById(R.id.iv_sign_ticket);
                                    Button btnShare = (Button) view
                                            .findViewById(R.id.btn_share);
                                    TextView tvSignTicketInfo = (TextView) view
                                            .findViewById(R.id.tv_sign_ticket_info);
                                    TextView tvSignScore = (TextView) view
                                            .findViewById(R.id.tv_sign_score2);
                                    tvSignScore.setText("+" + todayScore);
                                    tvSignTicketInfo.setText("连续签到满"
                                            + continuousDays + "天得");
                                    // The outer condition admits only these three values, so one
                                    // case always matches here.
                                    switch (continuousDays) {
                                        case "7":
                                            ivSignTicket.setImageResource(R.drawable.sign_coupon_ten);
                                            break;
                                        case "15":
                                            ivSignTicket.setImageResource(R.drawable.sign_coupon_twenty);
                                            break;
                                        case "28":
                                            ivSignTicket.setImageResource(R.drawable.sign_coupon_fifty);
                                            break;
                                    }
                                    iv_close.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });

                                    btnShare.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            startActivity(SnsInviteFriendsActivity.class);
                                            dialog.cancel();
                                        }
                                    });
                                    // This dismiss listener links the sign dialog to the prize
                                    // dialog: loadPrizeList runs only after the user closes this
                                    // one, so the two never stack.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface arg0) {
                                            loadPrizeList();
                                        }

                                    });
                                }
                            }, new int[]{260, 250});
        } else {
            DialogUtils.showCustomDialog(this,
                    R.layout.dialog_signandtask_sign, true, new DialogUtils.ViewInitializer() {
                        @Override
                        public void onInflate(final AlertDialog dialog, View view) {
                            ImageView iv_close = (ImageView) view
                                    .findViewById(R.id.iv_close);
                            TextView tvSignScore = (TextView) view
                                    .findViewById(R.id.tv_dialog2);
                            Button btnShare = (Button) view
                                    .findViewById(R.id.btn_share);
                            tvSignScore.setText("+" + todayScore);
                            iv_close.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });

                            btnShare.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startActivity(SnsInviteFriendsActivity.class);
                                    dialog.cancel();
                                }
                            });
                            // Same link as in the ticket branch: prizes are fetched only after
                            // this dialog goes away.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface arg0) {
                                    loadPrizeList();
                                }
                            });
                        }
                    }, new int[]{260, 230});
        }

    }

    /**
     * Runs after the adapter has received the new signDatas. It moves the calendar to the server
     * timestamp, shows the current month only with all rows and a title, and lays it out in seven
     * columns.
     */
    private void setupCalendar() {
        calendarView.setDateTime(timestamp);
        calendarView.setMonthShowMode(CalendarView.MonthShowMode.CURRENT_MONTH_ONLY);
        calendarView.setRowsShowMode(CalendarView.RowsShowMode.ALL);
        calendarView.setTitleShowMode(CalendarView.TitleShowMode.YES);
        calendarView.setNumColumns(7);
        // A tap on a day shows that day's reminder as a toast. Days without sign data, or whose
        // reminder is blank, do nothing.
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                if (adapter.getSignData(position) != null) {
                    String reminder = adapter.getSignData(position).reminder;
                    if (!TextHelper.isBlank(reminder)) {
                        TaskAndSignActivity.this.showShortToast(reminder);
                    }
                }
            }
        });
    }

    /**
     * Only the sign request starts here; the task list comes from onResume instead.
     */
    @Override
    public void loadData() {
        requestSignInfo();
    }

    /**
     * The task list is fetched on every resume, so it is rebuilt from the first page whenever the
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTaskList();
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }

    /**
     * Sends the user id with status 1. Responses are handled on the main thread, and any error
     * only shows the no-network toast.
     */
    private void requestSignInfo() {
        SingnInReq req = new SingnInReq();
        req.userId = app.getUserId();
        req.status = 1;

        addSubscription(ReactiveApiClient
                .getService()
                .sendJfandTicketByUserSign(RequestBuilder.build(req, "userSign/sendJfandTicketByUserSign.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SignInResp>() {
                    @Override
                    public void call(SignInResp resp) {
                        handleSignInResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNoNetWorkToast();
                    }
                })
        );
    }

    /**
     * Applies the data only when three values agree: the outer result equals "1", and the inner
     * result and sign both equal 1. An outer failure toasts errorMsg, and an inner failure toasts
     * data.msg. On success it updates fields, the calendar and the labels, then opens either the
     * sign dialog or the prize check.
     */
    private void handleSignInResponse(SignInResp resp) {
        if ("1".equals(resp.result)) {
            if (resp.data.result == 1 && resp.data.sign == 1) {

                signData = resp.data;

                // Kept as strings because showSignDialog compares them as text and the dialogs
                // print them after a plus sign. For example, a count of 7 becomes "7" and picks
                // the ticket dialog with the ten coupon image.
                continuousDays = "" + signData.continuousSignCount;
                todayScore = "" + signData.todaySendJf;

                // timeStamp and totalJf arrive as strings and are parsed here, so a non-numeric
                // value throws inside this handler.
                timestamp = Long.parseLong(signData.timeStamp);
                String dateLabel = timestamp == 0 ? "" : TimeFormatter
                        .formatChineseYearMonth(timestamp);

                // The adapter must hold the new data before setupCalendar redraws and rebinds the
                // click listener, which calls getSignData.
                adapter.signDatas = signData.calendarDatas;
                adapter.notifyDataSetChanged();

                setupCalendar();
                // The total-points view receives the range 0 to totalJf before start is called,
                // and it is set up again on every successful response.
                totalScoreText.setRange(0, Integer.parseInt(signData.totalJf));
                totalScoreText.start();
                scoreInfoText.setText(signData.tomorrowJf);
                signScoreText.setText("+" + todayScore);
                signInfoText.setText(continuousDays);
                signMonthScoreText.setText("" + signData.monthSendJf);
                dateText.setText(dateLabel);

                // With todayIsSign at 0, the prize list waits for the sign dialog to close; any
                // other value fetches prizes at once.
                if (todayIsSign == 0) {
                    showSignDialog();
                } else {
                    loadPrizeList();
                }

            } else {
                showShortToast(resp.data.msg);
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * Starts both reloads and then ends the refresh animation straight away, so the spinner stops
     * before either response arrives.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadPrizeList();
        loadTaskList();
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                new Date().toLocaleString());
        refreshScrollView.onRefreshComplete();
    }

    /**
     * Inflates one task row and appends it to taskContainer, so rows appear in the order of the
     * list given to loadTaskList. The whole row is the click target, and taskClick finds it again
     * by its child index.
     */
    public void addTaskView(FindUserTaskListResp.Data.TaskItem taskItem) {
        View view = View.inflate(this, R.layout.task_item_layout, null);

        LinearLayout llPullDown = (LinearLayout) view
                .findViewById(R.id.ll_pull_down);
        ImageView ivStatement = (ImageView) view
                .findViewById(R.id.im_task_statement);
        TextView tvJiangPing = (TextView) view.findViewById(R.id.tv_jiang_pin);
        TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
        TextView tvPullDownJiangPing = (TextView) view
                .findViewById(R.id.tv_pull_down_jiang_pin);
        TextView tvTeskContent = (TextView) view
                .findViewById(R.id.tv_tesk_content);
        TextView tvActiviteEnd = (TextView) view
                .findViewById(R.id.tv_activity_end);
        TextView tvPriceTitle = (TextView) view
                .findViewById(R.id.tv_price_title);
        ImageView ivNewTask = (ImageView) view.findViewById(R.id.iv_new_task);
        ImageView ivImageGift = (ImageView) view
                .findViewById(R.id.iv_image_gift);
        String endTimeString;

        view.setOnClickListener(this::taskClick);

        ivStatement.setImageResource(R.drawable.carried_out);
        tvTaskName.setText(taskItem.taskName);
        tvJiangPing.setText(taskItem.rewardPrizeName);
        tvTeskContent.setText(taskItem.taskRuleDesc);
        tvPullDownJiangPing.setText(taskItem.rewardPrizeDesc);
        AppContext.getImageLoader().displayImage(taskItem.rewardIconUrl, ivImageGift);
        // The new-task badge shows only for unread tasks (readFlag 0); markTaskRead hides it
        // later.
        ivNewTask.setVisibility(taskItem.readFlag == 0 ? View.VISIBLE : View.GONE);

        // status sets the icon and the end text: statuses 1, 3 and 4 show the formatted endTime
        // followed by " 结束", status 2 shows a countdown built from leftValidTime, and any other
        // status shows no end text.
        switch (taskItem.status) {
            case 1:
                ivStatement.setImageResource(R.drawable.complete_gre);
                endTimeString = TimeFormatter.formatDate(taskItem.endTime)
                        + " " + "结束";
                break;
            case 2:
                ivStatement.setImageResource(R.drawable.carried_out);
                endTimeString = "";
                String str = "";
                // leftValidTime is treated as seconds, with 86400 seconds in a day. For 90000 this
                // gives "1天", the remainder 3600 adds "1小时后结束", and the result is "1天1小时后结束".
                // Exactly 86400 leaves a remainder of 0, so only "1天" is shown.
                if ((taskItem.leftValidTime / (60L * 60 * 24)) >= 1) {
                    str = (taskItem.leftValidTime / (60L * 60 * 24)) + "天";
                }
                if (((taskItem.leftValidTime % (60L * 60 * 24)) >= 60L * 60)
                        && ((taskItem.leftValidTime % (60L * 60 * 24)) < 60 * 60 * 24)) {
                    str += (taskItem.leftValidTime % (60L * 60 * 24)) / (60L * 60) + "小时后结束";
                }
                endTimeString = str;
                // These later checks overwrite the day-and-hour text. A value under an hour
                // becomes whole minutes, so 1800 gives "30分钟后结束", and a value that is zero or
                // negative falls back to the formatted endTime.
                if ((taskItem.leftValidTime >= 60) && (taskItem.leftValidTime < 60 * 60)) {
                    endTimeString = (taskItem.leftValidTime % (60 * 60)) / (60) + "分钟后结束";
                }
                if ((taskItem.leftValidTime > 0) && (taskItem.leftValidTime < 60)) {
                    endTimeString = (taskItem.leftValidTime % (60 * 60)) / (60) + "分钟内结束";
                }
                if (taskItem.leftValidTime <= 0L) {
                    endTimeString = TimeFormatter.formatDate(taskItem.endTime) + "结束";
                }
                break;
            case 3:
                ivStatement.setImageResource(R.drawable.complete_gray);
                endTimeString = TimeFormatter.formatDate(taskItem.endTime)
                        + " " + "结束";
                break;
            case 4:
                ivStatement.setImageResource(R.drawable.overdue);
                endTimeString = TimeFormatter.formatDate(taskItem.endTime)
                        + " " + "结束";
                break;
            default:
                endTimeString = "";
                break;
        }
        tvActiviteEnd.setText(endTimeString);
        taskContainer.addView(view);
    }

    /**
     * Works like an accordion. The tapped row's pull-down section toggles between shown and
     * hidden, while every other row's section is hidden. Expanded state is read from each
     * section's tag ("GONE" or "VISIBLE"), not from its visibility.
     */
    public void taskClick(View view) {
        int index = taskContainer.indexOfChild(view);

        // After the pull-down section lays out, this scrolls the page when the section would be
        // cut off. For example, with a display 1920 px high, the section's top at y 1700 and its
        // height 300: 1920 − 1700 = 220, 220 − 300 = −80, so the page scrolls down by 80.
        view.findViewById(R.id.ll_pull_down).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                int[] windowLocation = new int[2];
                view.getLocationInWindow(windowLocation);
                int bottomToWindowHeight = 0;

                int bottomY = windowLocation[1];
                bottomToWindowHeight = getWindowManager().getDefaultDisplay().getHeight()
                        - bottomY;
                int offsetY = bottomToWindowHeight - view.getHeight();
                if (offsetY <= 0) {
                    refreshScrollView.getScrollView().smoothScrollBy(0, view.getHeight()
                            - bottomToWindowHeight);
                }
            }
        });

        // Walks the children from last to first, so i − 1 is the child index being checked.
        for (int i = taskContainer.getChildCount(); i > 0; --i) {
            View view2 = taskContainer.getChildAt(i - 1);
            View pullLayout = view2.findViewById(R.id.ll_pull_down);
            View iView = view2.findViewById(R.id.iv_new_task);
            if (i - 1 == index) {
                if (pullLayout.getTag().equals("GONE")) {
                    pullLayout.setVisibility(View.VISIBLE);
                    pullLayout.setTag("VISIBLE");
                    // taskItems and the container children share one index, because both come from
                    // the same response in loadTaskList. A read request is sent only when the
                    // tapped row is being expanded and its task is unread.
                    if (taskItems.get(index).readFlag == 0) {
                        markTaskRead(index);
                    }
                } else {
                    pullLayout.setVisibility(View.GONE);
                    pullLayout.setTag("GONE");
                }
            } else {
                pullLayout.setVisibility(View.GONE);
                pullLayout.setTag("GONE");
            }
        }
    }

    /**
     * Opens a non-cancelable dialog listing the current prizes through a new PrizeAdapter. The
     * confirm button saves the prizes and closes the dialog, and it is the only way out offered in
     * this code.
     */
    public void showPrizeDialog() {
        final PrizeAdapter adapter = new PrizeAdapter();
        DialogUtils.showCustomDialog(this, R.layout.task_dialog_layout, false, new DialogUtils.ViewInitializer() {
            @Override
            public void onInflate(final AlertDialog dialog, View view) {
                final ListView prizeList = (ListView) view
                        .findViewById(R.id.lv_jiang_li);
                Button confirmButton = (Button) view
                        .findViewById(R.id.bt_confirm);
                prizeList.setScrollbarFadingEnabled(false);
                prizeList.setAdapter(adapter);

                // Sizes the list from its first laid-out children: it adds up the heights of at
                // most three visible rows and adds 30 dp. For example, five prizes with rows 120
                // px high give 360 px plus 30 dp, and the extra rows scroll inside the list.
                prizeList.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            boolean firstLayout = true;

                            @Override
                            public void onGlobalLayout() {
                                int childCount = prizeList.getChildCount();
                                if (childCount > 3) {
                                    childCount = 3;
                                }
                                int totalHeight = 0;
                                for (int i = 0; i < childCount; i++) {
                                    View listItem = prizeList.getChildAt(i);
                                    totalHeight += listItem.getHeight();
                                    AppLog.debug("i =" + i + "=============" + listItem.getHeight() + "========" + totalHeight);
                                }

                                // Height is applied only on the first layout pass, because
                                // setLayoutParams triggers another layout and this listener is
                                // never removed.
                                if (firstLayout) {
                                    ViewGroup.LayoutParams layoutParams = prizeList.getLayoutParams();
                                    layoutParams.height = ScreenUtils.dpToPx(TaskAndSignActivity.this, 30) + totalHeight;
                                    prizeList.setLayoutParams(layoutParams);
                                    firstLayout = false;
                                }
                            }
                        });
                // The save request is sent before the dialog is dismissed, and its result is not
                // shown to the user.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        saveTaskPrizes();
                        dialog.dismiss();
                    }
                });
            }
        });

        ShapeDrawable sd = new ShapeDrawable();
        Paint paint = sd.getPaint();
        paint.setColor(0x99999999);

    }

    /**
     * Sends the task's userTaskId and, on success, hides the new badge on the row at the same
     * index; failures are ignored. The index is captured when the request is made, so it assumes
     * the container has not been rebuilt before the reply arrives.
     */
    private void markTaskRead(final int index) {
        UpdateUserTaskReadFlagReq req = new UpdateUserTaskReadFlagReq();
        req.userTaskId = taskItems.get(index).userTaskId;

        addSubscription(ReactiveApiClient
                .getService()
                .updateUserTaskReadFlag(RequestBuilder.build(req, "task/updateUserTaskReadFlag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> taskContainer.getChildAt(index).findViewById(R.id.iv_new_task).setVisibility(View.GONE),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        })
        );
    }

    /**
     * Sends only the user id; neither success nor failure changes the screen.
     */
    private void saveTaskPrizes() {
        SaveUserTaskPrizesReq req = new SaveUserTaskPrizesReq();
        req.userId = app.getUserId();

        addSubscription(ReactiveApiClient
                .getService()
                .saveUserTaskPrizes(RequestBuilder.build(req, "task/saveUserTaskPrizes.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SaveUserTaskPrizesResp>() {
                    @Override
                    public void call(SaveUserTaskPrizesResp resp) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
        );
    }

    /**
     * The list from the latest successful task response, replaced whenever the first page loads.
     * taskClick and markTaskRead index into it using container child positions.
     */
    public ArrayList<FindUserTaskListResp.Data.TaskItem> taskItems;

    /**
     * Requests up to 100 tasks from page 1. On success it shows or hides the task area depending
     * on whether the list is empty, then rebuilds every row; a failed result shows errorMsg.
     */
    private void loadTaskList() {
        FindUserTaskListReq req = new FindUserTaskListReq();
        req.userId = app.getUserId();
        req.pageNo = "1";
        req.pageSize = "100";

        addSubscription(ReactiveApiClient
                .getService()
                .findUserTaskList(RequestBuilder.build(req, "task/findUserTaskList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindUserTaskListResp>() {
                    @Override
                    public void call(FindUserTaskListResp resp) {
                        if ("1".equals(resp.result)) {
                            if (resp.data.list.size() <= 0) {
                                taskLobbyLayout.setVisibility(View.GONE);
                            } else {
                                taskLobbyLayout.setVisibility(View.VISIBLE);
                            }

                            // pageNo is always "1" here, so every successful response replaces
                            // taskItems and clears the old rows before adding new ones, which
                            // keeps rows and items aligned by index.
                            if ("1".equals(req.pageNo)) {
                                taskItems = resp.data.list;
                                taskContainer.removeAllViews();
                                refreshScrollView.setBackgroundColor(Color
                                        .parseColor("#eef3f9"));
                            }

                            for (FindUserTaskListResp.Data.TaskItem taskItem : resp.data.list) {
                                addTaskView(taskItem);
                            }
                        } else {
                            showShortToast(resp.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNoNetWorkToast();
                    }
                })
        );
    }

    /**
     * Fetches the user's prizes. The dialog opens only when the list is non-empty, failures are
     * silent, and errorMsg is shown only when the server returns a non-"1" result.
     */
    private void loadPrizeList() {
        FindUserTaskPrizeListReq req = new FindUserTaskPrizeListReq();
        req.userId = app.getUserId();

        addSubscription(ReactiveApiClient
                .getService()
                .findUserTaskPrizeList(RequestBuilder.build(req, "task/findUserTaskPrizeList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindUserTaskPrizeListResp>() {
                    @Override
                    public void call(FindUserTaskPrizeListResp resp) {
                        if ("1".equals(resp.result)) {
                            // The field is replaced even when the new list is null or empty, so an
                            // open PrizeAdapter would then report zero rows.
                            prizes = resp.data;
                            if (resp.data != null && resp.data.size() > 0) {
                                showPrizeDialog();
                            }
                        } else {
                            showShortToast(resp.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
        );
    }

    /**
     * Inner adapter reading the activity's prizes field directly rather than its own copy. getItem
     * and getItemId return fixed placeholders, so only getView's rows carry data.
     */
    public class PrizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Treats a null list as empty, so the ListView can be bound before any prizes arrive.
            return prizes == null ? 0 : prizes.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses rows through a ViewHolder stored in the view's tag, so the two text views are
         * looked up only when a row is first inflated.
         */
        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TaskAndSignActivity.this,
                        R.layout.task_jiang_li_layout, null);

                holder.titleText = (TextView) convertView
                        .findViewById(R.id.activity_titile);
                holder.priceText = (TextView) convertView
                        .findViewById(R.id.tv_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FindUserTaskPrizeListResp.Prize prize = prizes.get(arg0);

            // The label depends on prizeType. For example, type "1" with amount "10" gives "￥10
            // 现金券", type "2" gives a percent label, type "4" a points label and type "5" a cash
            // label. Types "3" and "6", and any unknown type, leave the text empty.
            String priceText = "";
            switch (prize.prizeType) {
                case "1":
                    priceText = "￥" + prize.prizeAmount + " " + "现金券";
                    break;
                case "2":
                    priceText = prize.prizeAmount + "%" + " " + "加息券";
                    break;
                case "3":
                    break;
                case "4":
                    priceText = prize.prizeAmount + " " + "积分";
                    break;
                case "5":
                    priceText = "￥" + prize.prizeAmount + " " + "现金";
                    break;
                case "6":
                    break;
            }
            // Enlarges the first occurrence of the amount to 30 dp, since the true argument makes
            // the size device-independent. For "￥10 现金券", indexOf finds "10" at 1, so the span
            // covers characters 1 to 3.
            SpannableString ss = new SpannableString(priceText);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(30, true);
            // the amount is missing from the text for prize types without a label
            if (priceText.indexOf(prize.prizeAmount) >= 0) {
                ss.setSpan(ass, priceText.indexOf(prize.prizeAmount),
                        priceText.indexOf(prize.prizeAmount)
                                + prize.prizeAmount.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.priceText.setText(ss);
            holder.titleText.setText(prize.taskDesc);

            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            TextView priceText;
        }
    }

}
