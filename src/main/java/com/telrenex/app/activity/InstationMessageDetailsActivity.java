/*
 * Loads one in-station message by its id and shows its title, send time and HTML content. initView
 * reads messageId from the extras, and loadData requests the message through the reactive client
 * for the current user, registering the subscription with the activity. showMessage handles the
 * reply on the main thread, while a failure dismisses the loading dialog and shows the no-network
 * toast.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.MessageDetailsReq;
import com.telrenex.app.beans.response.MessageDetailsResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class InstationMessageDetailsActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_title_time)
    private TextView timeView;
    @ViewInject(R.id.tv_content)
    private TextView contentView;

    /**
     * Id from the intent extras; it stays null when no extras were passed and is sent unchanged.
     */
    private String messageId;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_instation_message_details;
    }

    @Override
    public void loadData() {
        // Uses the messageId read in initView, so initView must have run first.
        loadMessage();
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("站内消息");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            messageId = bundle.getString("messageId");
        }
    }

    /**
     * 加载消息的详情
     */
    private void loadMessage(){
        ToastUtils.showLoading(this);
        MessageDetailsReq messageDetailsReq = new MessageDetailsReq();
        messageDetailsReq.userId = app.getUserId();
        messageDetailsReq.messageId = messageId;
        // observeOn moves the reply onto the main thread, because showMessage updates views.
        addSubscription(ReactiveApiClient.getService()
                .readMessage(RequestBuilder.build(messageDetailsReq, "message/app/readMessage.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageDetailsResp -> showMessage(messageDetailsResp),
                        throwable ->{
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void showMessage(MessageDetailsResp messageDetailsResp){
        ToastUtils.dismissLoading();
        // Content is shown only when both the outer result and data.result are "1"; an outer
        // failure shows the server message, and an inner failure leaves the screen empty.
        if (messageDetailsResp != null && "1".equalsIgnoreCase(messageDetailsResp.result)){
            if (messageDetailsResp.data != null && "1".equalsIgnoreCase(messageDetailsResp.data.result)) {
                titleView.setText(messageDetailsResp.data.title);
                String content = messageDetailsResp.data.content;
                // Blank content is replaced with an empty string before it is parsed as HTML.
                if (TextHelper.isBlank(content)) {
                    content = "";
                }
                contentView.setText(Html.fromHtml(content));

                String timeString = "";
                // An empty sendTime leaves the time line blank; otherwise it is parsed as a long
                // and formatted by TimeFormatter.
                if (!messageDetailsResp.data.sendTime.isEmpty()) {
                    timeString = TimeFormatter.formatDateTimeMinutes(Long.valueOf(messageDetailsResp.data.sendTime));
                }
                timeView.setText(timeString);
            }
        }else if (messageDetailsResp != null){
            showShortToast(messageDetailsResp.errorMsg);
        }
    }
}
