/*
 * Shows the details of one points-exchange order passed in by the caller. loadArguments takes the
 * order id and shipping status from the serialized jfInfo extra; loadExchangeDetail then fetches
 * the order by that id through AppApi and fills the goods, recipient and shipping views. The fetch
 * runs from onResume, so the data reloads each time the screen comes back to the foreground. The
 * shipping label comes from the status in the extra, not from the fetched response.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class ExchangeDetailActivity extends BaseMXActivity {

	@ViewInject(R.id.iv_credits_goods)
	private ImageView goodsImage;
	
	@ViewInject(R.id.tv_goods_name)
	private TextView goodsName;
	
	@ViewInject(R.id.tv_goods_num)
	private TextView goodsNum;
	
	@ViewInject(R.id.tv_goods_score)
	private TextView goodsScore;
	
	@ViewInject(R.id.tv_credits_exchange_date)
	private TextView exchangeDate;
	
	@ViewInject(R.id.tv_name)
	private TextView recipientName;
	
	@ViewInject(R.id.tv_phone_num)
	private TextView phoneText;
	
	@ViewInject(R.id.tv_address)
	private TextView addressText;
	
	@ViewInject(R.id.tv_delivery_num)
	private TextView deliveryText;

	/**
	 * jfOrderId stays 0 and status stays null when no jfInfo extra is supplied; the request is
	 * still sent, with id "0".
	 */
	private int jfOrderId;
	private String status;
	private BitmapUtils bitmapUtils;
	private JfOrderListResp.Data.JfInfo jfInfo;
	
	@Override
	public int setLayoutResId() {
		return R.layout.activity_exchange_detail;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情");
		bitmapUtils = new BitmapUtils(AppContext.getContext());
	}

	@Override
	public void loadData() {
		loadArguments();
	}
	
	private void loadArguments() {
		Bundle args = getIntent().getExtras();
		if (null != args) {
			jfInfo = (JfOrderListResp.Data.JfInfo) args.getSerializable("jfInfo");
		}
		if (null != jfInfo && !TextHelper.isBlank("" + jfInfo.id)) {
			jfOrderId = jfInfo.id;
			status = jfInfo.status;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadExchangeDetail();
	}
	
	/**
	 * 获取兑换详情
	 */
	private void loadExchangeDetail() {
		ToastUtils.showLoading(this);
		FindExchangeDetailReq request = new FindExchangeDetailReq();
		request.jfOrderId = "" + jfOrderId;
		AppApi.getInstance().findExchangeDetail(request, new JsonResponseHandler<FindExchangeDetailResp>(FindExchangeDetailResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, FindExchangeDetailResp t) {
				ToastUtils.dismissLoading();
				// Only a result of "1" counts as success; a null response or any other result
				// shows the busy-server toast.
				if (t != null && "1".equalsIgnoreCase(t.result)) {
					// Views are filled only for orderType 1; any other type dismisses the loader
					// and leaves the layout's defaults in place.
					if (t.data.orderType == 1) {
						// The image URL is joined as path + "/" + picUrl, so a path that already
						// ends in a slash yields a double slash.
						bitmapUtils.display(goodsImage, t.data.path + "/" + t.data.picUrl);
						goodsName.setText(TextHelper.isBlank(t.data.eventName) ? "" : t.data.eventName);
						goodsNum.setText(TextHelper.isBlank(t.data.itemCount ) ? "" : "" + t.data.itemCount);
						goodsScore.setText(TextHelper.isBlank(t.data.score) ? "" : "消费积分：" + t.data.score + " 积分");
						// createTime is passed to new Date, which reads it as milliseconds since
						// the epoch.
						exchangeDate.setText("参加时间：" + DateFormatUtil.formatDate(new Date(t.data.createTime), "MEDIUM"));
						recipientName.setText(TextHelper.isBlank(t.data.name) ? "" : t.data.name);
						phoneText.setText(TextHelper.isBlank(t.data.phone) ? "" : "" + t.data.phone);
						addressText.setText(TextHelper.isBlank(t.data.address) ? "" : t.data.address);

						// Status "0" shows the pending label in blue; any other value, including
						// null when no extra was given, shows the shipped label in green. Both
						// colors are opaque ARGB values.
						if ("0".equalsIgnoreCase(status)) {
							deliveryText.setText("待发货");
							deliveryText.setTextColor(0xff398de3);
						} else {
							deliveryText.setText("已发货");
							deliveryText.setTextColor(0xff50d73a);
						}
					}
				} else {
					showLongToast("服务器繁忙，请稍后重试！");
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String throwable, Throwable extra) {
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		});
	}

	@Override
	@OnClick({ R.id.iv_topbar_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		default:
			break;
		}
	}
}
