/*
 * Shows the detail of a points-exchange order. initView reads the order from the intent's "jfInfo"
 * extra and keeps its id. Each onResume requests the exchange detail for that id. For orderType 0
 * the reply fills the image, name, count and time, then lists each comma-separated ticket number
 * as a read-only row whose long press opens a copy popup. For orderType 2 it hides the
 * delivery-number row and fills the same fields. orderType 1 leaves the screen unchanged.
 */
package com.telrenex.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtil;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindExchangeDetailReq;
import com.telrenex.app.beans.response.FindExchangeDetailResp;
import com.telrenex.app.beans.response.JfOrderListResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

/**
 * 兑换详情
 * */

public class TwoDimensionCodeActivity extends BaseMXActivity {
    @ViewInject(R.id.iv_img)
    private ImageView qrImage;
    @ViewInject(R.id.rl_delivery_num)
    private RelativeLayout deliveryNumLayout;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.ll_num)
    private LinearLayout numLayout;
    @ViewInject(R.id.tv_count)
    private TextView countText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;

    /**
     * Holds the most recent copy popup so its click handler can dismiss it. Each long press
     * replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Stays 0 when the intent has no jfInfo, and the request then sends "0".
     */
    private int orderId;
    private JfOrderListResp.Data.JfInfo jfInfo;

    private BitmapUtils bitmapUtils;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_exchange_details_item;
    }

    @Override
    public void initView() {
        readIntentData();
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情");
        // Created here, before the onResume request whose callback uses it.
        bitmapUtils = new BitmapUtils(AppContext.getContext());

    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, not just on first display.
        loadExchangeDetail();
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jfInfo = (JfOrderListResp.Data.JfInfo) bundle.getSerializable("jfInfo");
        }
        if (jfInfo != null && !TextHelper.isBlank(jfInfo.id + "")) {
            orderId = jfInfo.id;
        }
    }

    private void loadExchangeDetail() {
        ToastUtils.showLoading(this);
        FindExchangeDetailReq request = new FindExchangeDetailReq();
        request.jfOrderId = orderId + "";
        AppApi.getInstance().findExchangeDetail(request, new JsonResponseHandler<FindExchangeDetailResp>(FindExchangeDetailResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindExchangeDetailResp responseData) {
                // The loading dialog is dismissed in both branches, so it always closes on a
                // parsed reply.
                if (responseData != null && "1".equalsIgnoreCase(responseData.result)) {
                    ToastUtils.dismissLoading();
                    if (responseData.data.orderType == 0) {
                        deliveryNumLayout.setVisibility(View.VISIBLE);
                        fillOrderDetail(responseData);

                        //逐条显示券号
                        String[] ticketNum = responseData.data.ticketNum.split(",");

                        // Clears the old rows so that a refetch from onResume does not duplicate
                        // them.
                        numLayout.removeAllViews();

                        // Each comma-separated piece becomes one row. For example, "A1,B2" gives
                        // two rows, and an empty ticketNum still gives one empty row.
                        for (int i = 0; i < ticketNum.length; i++) {
                            final EditText ticketEdit = new EditText(TwoDimensionCodeActivity.this);
                            ticketEdit.setBackgroundDrawable(null);
                            // The field is not focusable and shows no cursor, so it displays the
                            // ticket number without accepting edits. Copying goes through the long
                            // press.
                            ticketEdit.setFocusable(false);
                            ticketEdit.setCursorVisible(false);
                            ticketEdit.setText(ticketNum[i]);
                            ticketEdit.setTextSize(14);
                            ticketEdit.setGravity(Gravity.RIGHT);

                            ticketEdit.setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    showCopyPopup(v, ticketEdit.getText().toString());
                                    // Returning true consumes the long press, so no default
                                    // long-press action runs after the popup.
                                    return true;
                                }
                            });
                            // Inserting at index i keeps the rows in the same order as the split
                            // string.
                            numLayout.addView(ticketEdit, i);
                        }
                    } else if (responseData.data.orderType == 1) {

                    } else if (responseData.data.orderType == 2) {
                        deliveryNumLayout.setVisibility(View.GONE);
                        // The image address is path and picUrl joined with "/", the same as in
                        // fillOrderDetail.
                        bitmapUtils.display(qrImage,responseData.data.path +"/"+ responseData.data.picUrl);
                        nameText.setText(TextHelper.isBlank(responseData.data.eventName) ? "" : responseData.data.eventName);
                        countText.setText(responseData.data.itemCount);
                        // createTime is passed to Date as milliseconds since the epoch.
                        timeText.setText(DateFormatUtil.formatDate(new Date(responseData.data.createTime), "MEDIUM"));
                    }
                } else {
                    ToastUtils.dismissLoading();
                    // This shows for a null reply as well as for any result other than "1".
                    showLongToast("服务器繁忙，请稍后重试！");
                }


            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String rawJsonData, Throwable e) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Inflates a small popup below the pressed row. Clicking the popup copies the given text to
     * the clipboard, closes the popup and confirms with a toast.
     */
    private void showCopyPopup(View anchor, final String text) {

        View view = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.popupwindow_copy, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberUtil.copyToClipboard(text, AppContext.getApplication().getBaseContext());
                if (popupWindow != null) popupWindow.dismiss();
                showShortToast("该电子券已复制到剪贴板");
            }
        });

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // With outside touch enabled and a background drawable set, a touch outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int xoffInPx = location[0];
        int yoffInPx = location[1];
        // The x position is halved with integer division before being passed to dpToPx. For
        // example, 301 becomes 150.
        int xoffInDp = NumberUtil.dpToPx(getApplicationContext(), (float) (xoffInPx / 2));
        // Anchored at the window's top-left, with a vertical offset of 100 pixels below the
        // anchor's top.
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, xoffInDp, yoffInPx + 100);


        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(200);
        // The scale pivot is the view's left edge at half its height, so the popup grows rightward
        // from there over 200 ms while fading from 0.5 to full alpha.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        // false lets each animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);

    }

    /**
     * Used by the orderType 0 branch. The orderType 2 branch repeats the same four assignments
     * inline.
     */
    public void fillOrderDetail(FindExchangeDetailResp responseData) {
        bitmapUtils.display(qrImage,responseData.data.path +"/"+ responseData.data.picUrl);
        nameText.setText(TextHelper.isBlank(responseData.data.eventName) ? "" : responseData.data.eventName);
        countText.setText(responseData.data.itemCount);
        timeText.setText(DateFormatUtil.formatDate(new Date(responseData.data.createTime), "MEDIUM"));
    }

}
