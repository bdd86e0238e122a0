/*
 * Lets the user confirm a points exchange for one event: choose a quantity, pick a shipping
 * address and submit. On load it fetches the user's address list and preselects one; the address
 * screens return a choice through onActivityResult. Confirming runs two requests in sequence,
 * jfEvent/checkExchangePri and then jfEvent/exchange, each carrying eventId, the count from
 * countText and addressId. countText holds the quantity as text and is parsed on every change, and
 * the confirm button is made unclickable while either request is in flight.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckExchangePriReq;
import com.telrenex.app.beans.request.ExchangeReq;
import com.telrenex.app.beans.request.FindJfAddressVoListReq;
import com.telrenex.app.beans.response.CheckExchangePriResp;
import com.telrenex.app.beans.response.ExchangeResp;
import com.telrenex.app.beans.response.FindJfAddressVoListResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class ExchangeActivity extends BaseMXActivity {
	@ViewInject(R.id.ib_plus)
	private ImageButton btnPlus;
	
	@ViewInject(R.id.tv_exchange_acount)
	private TextView countText;
	
	@ViewInject(R.id.rl_add_address)
	private RelativeLayout addAddressLayout;
	
	@ViewInject(R.id.bt_confirm_exchange)
	private Button confirmButton;
	
	@ViewInject(R.id.rl_default_address)
	private RelativeLayout defaultAddressLayout;
	
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	
	@ViewInject(R.id.tv_phone_number)
	private TextView phoneText;
	
	@ViewInject(R.id.tv_address_info)
	private TextView addressText;
	
	/**
	 * eventId and channel come from the launching intent; addressId -1 means no address has been
	 * chosen, and addressCount -1 means the list has not loaded yet.
	 */
	private String eventId = "-1";
	private String channel = "";
	
	private int addressId = -1;
	private int addressCount = -1;

	@Override
	public int setLayoutResId() {
		return R.layout.exchange_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情");
		
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			eventId = bundle.getString("eventId");
			// The key read is exactly "channle"; a caller that writes a different key leaves
			// channel null and the plus button enabled.
			channel = bundle.getString("channle");
			if("限时抢兑".equals(channel)) {
				//抢兑 不可以增加数量
				btnPlus.setEnabled(false);
			}
		}
	}

	@Override
	public void loadData() {
		loadAddressList();
	}

	@Override
	@OnClick({R.id.iv_topbar_left,R.id.rl_add_address,R.id.rl_default_address,R.id.ib_subtract,R.id.ib_plus,R.id.bt_confirm_exchange,R.id.tv_call})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		case R.id.rl_add_address:
			// Before the list loads, addressCount is -1, so a tap opens the picker rather than the
			// add screen. Request code 2 marks the add path so that onActivityResult reloads the
			// list.
			if(addressCount == 0) {//没有收货地址 点击添加一个
				Intent intent = new Intent(this,ShipAddressAddActivity.class);
				startActivityForResult(intent,2);
			} else {
				Intent intent = new Intent(this,ShipAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("request", "1");
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
			}
			break;
		case R.id.rl_default_address:
			Intent intent = new Intent(this,ShipAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("request", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent,1);
			break;
		case R.id.ib_subtract://减
			// The decremented value is only checked: for text "1" the count becomes 0, the toast
			// shows and the text stays "1", so the quantity never drops below 1.
			int count = Integer.parseInt(countText.getText().toString());
			count--;
			if(count < 1) {
				showShortToast("兑换数量最少为 1");
			} else {
				countText.setText(""+count);
			}
			break;
		case R.id.ib_plus://加
			// No upper limit is applied here; the quantity is sent as it stands in checkExchange.
			count = Integer.parseInt(countText.getText().toString());
			count++;
			countText.setText(""+count);
			break;
		case R.id.bt_confirm_exchange:// 兑换商品
			if(addressId == -1) {
				showShortToast("请选择收货地址");
			} else {
				checkExchange();
			}
			break;
		default:
			break;
		}
	}
	
	private void loadAddressList() {
		FindJfAddressVoListReq req = new FindJfAddressVoListReq();
		req.userId = app.getUserId();
		ToastUtils.showLoading(this);
		addSubscription(ReactiveApiClient.getService().findJfAddressVoList(
			RequestBuilder.build(req, "jfAddress/findJfAddressVoList.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
			resp -> {
				onAddressListLoaded(resp);
			},
			error -> {
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		));
	}
	
	private void onAddressListLoaded(FindJfAddressVoListResp resp) {
		ToastUtils.dismissLoading();
		// If the list is null, addressCount keeps its earlier value and nothing is shown.
		if (null == resp.data.list)
			return;
		
		addressCount = resp.data.list.size();
		
		ArrayList<FindJfAddressVoListResp.AddressItem> list = resp.data.list;
		// A single address is selected whatever its defaultFlag holds.
		if(addressCount == 1) {
			//如果只有一个地址 初始化并设置为默认地址
			FindJfAddressVoListResp.AddressItem addressBean = list.get(0);
			addAddressLayout.setVisibility(View.GONE);
			defaultAddressLayout.setVisibility(View.VISIBLE);
			nameText.setText(addressBean.name);
			phoneText.setText(addressBean.phone);
			addressText.setText(addressBean.province + addressBean.address);
			
			addressId = addressBean.id;
			return;
		}
		FindJfAddressVoListResp.AddressItem bean = null;
		// With several addresses, the first one flagged "1" is selected; if none is flagged, the
		// add-address row stays visible and addressId keeps its earlier value, so on first load
		// confirming asks for an address.
		for (int i = 0; i < list.size(); i++) {
			bean = list.get(i);
			if ("1".equals(bean.defaultFlag)) {

				addAddressLayout.setVisibility(View.GONE);
				defaultAddressLayout.setVisibility(View.VISIBLE);
				nameText.setText(bean.name);
				phoneText.setText(bean.phone);
				addressText.setText(bean.province + bean.address);
				
				addressId = bean.id;
				break;
			}
		}
	}
	
	/**
	 * 验证兑换信息
	 */
	private void checkExchange() {
		CheckExchangePriReq req = new CheckExchangePriReq();
		req.userId = app.getUserId();
		req.eventId = eventId;
		req.itemCount = countText.getText().toString();
		req.addressId = "" + addressId; 
		ToastUtils.showLoading(this);
		// Blocking clicks while the request runs keeps a second tap from sending a duplicate
		// check; both the error handler and onCheckExchangeResult re-enable the button.
		confirmButton.setClickable(false);
		addSubscription(ReactiveApiClient.getService().checkExchangePri(
			RequestBuilder.build(req, "jfEvent/checkExchangePri.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
			resp -> {
				onCheckExchangeResult(resp);
			},
			error -> {
				confirmButton.setClickable(true);
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		));
	}

	private void onCheckExchangeResult(CheckExchangePriResp resp) {
		confirmButton.setClickable(true);
		ToastUtils.dismissLoading();
		if (resp != null) {
			// Only a successful check leads to submitExchange; errMsg is HTML and is rendered to
			// plain text for the toast.
			if (resp.data.success) {
				submitExchange();
			} else {
				showShortToast(Html.fromHtml(resp.data.errMsg).toString());  
			}
		}
	}
	
	/**
	 * 提交兑换请求
	 */
	private void submitExchange() {
		ExchangeReq req = new ExchangeReq();
		req.userId = app.getUserId();
		req.eventId = eventId;
		req.itemCount = countText.getText().toString();
		req.addressId = "" + addressId; 
		// The loading indicator dismissed in onCheckExchangeResult is not shown again here, so
		// this request runs without it.
		confirmButton.setClickable(false);
		addSubscription(ReactiveApiClient.getService().exchange(
			RequestBuilder.build(req, "jfEvent/exchange.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
			resp -> {
				onExchangeResult(resp);
			},
			error -> {
				confirmButton.setClickable(true);
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		));
	}
	
	private void onExchangeResult(ExchangeResp resp) {
		confirmButton.setClickable(true);
		if (resp != null) {
			String result = resp.result;
			ToastUtils.dismissLoading();
			// Success here is the top-level result "0", unlike the check step, which reads
			// data.success; the toast is raised after finish().
			if ("0".equals(result)) {
				finish();
				showShortToast("您兑换已完成\n您可以在积分账户中进行查看");
			} else {
				showShortToast(Html.fromHtml(resp.data.errMsg).toString());  
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch tests resultCode, not requestCode: any returning screen that sets result
		// code 1 is expected to supply the chosen item under the "address" extra.
		if (resultCode == 1) {//选择收货地址后返回选中的地址信息
			FindJfAddressVoListResp.AddressItem address = (FindJfAddressVoListResp.AddressItem) data.getSerializableExtra("address");
			addAddressLayout.setVisibility(View.GONE);
			defaultAddressLayout.setVisibility(View.VISIBLE);
			nameText.setText(address.name);
			phoneText.setText(address.phone);
			addressText.setText(address.province + address.address);
			
			addressId = address.id;
		} else if (requestCode == 2) {// 添加收货地址成功 请求列表显示
			loadAddressList();
		}
	}
}
