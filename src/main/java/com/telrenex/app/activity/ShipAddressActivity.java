/*
 * Shows the signed-in user's shipping addresses, fetched from the server on every onResume into
 * one shared list that the adapter renders. The "request" extra read in loadData decides what
 * tapping a row does. Mode "2" returns the row with result code 2, mode "1" returns it with result
 * code 1, and any other value opens a dialog to set it as default, edit it or delete it.
 * Set-default and delete each send a request and, on success, reload the whole list. In mode "2",
 * the back button and back key both return the current default address instead of a tapped row.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.ShipAddressAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.DeleteJfAddressReq;
import com.telrenex.app.beans.request.FindJfAddressVoListReq;
import com.telrenex.app.beans.request.SetDefaultJfAddressVoReq;
import com.telrenex.app.beans.response.DeleteJfAddressResp;
import com.telrenex.app.beans.response.FindJfAddressVoListResp;
import com.telrenex.app.beans.response.SetDefaultJfAddressVoResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class ShipAddressActivity extends BaseMXActivity {

    // 收货地址列表
    @ViewInject(R.id.lv_ship_address)
    private ListView addressListView;
    // 收货地址列表
    private ArrayList<FindJfAddressVoListResp.AddressItem> addresses = new ArrayList<>();
    // 收货地址列表适配器
    private ShipAddressAdapter addressAdapter;

    // 请求页面类型
    private String requestType;
    /**
     * Set by onAddressListLoaded to the last row whose defaultFlag is "1". It stays null until a
     * load finds such a row, and a later load with no default row does not clear it.
     */
    private FindJfAddressVoListResp.AddressItem defaultAddress;

    @Override
    public int setLayoutResId() {
        return R.layout.ship_address_activity;
    }

    @Override
    public void initView() {
        // The add screen is opened without extras; a newly added address appears because onResume
        // reloads the list when this screen comes back.
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("\u6536\u8d27\u5730\u5740")
                .setTitleRightText("\u6dfb\u52a0\u5730\u5740", () -> {
                    ShipAddressActivity.this.startActivity(ShipAddressAddActivity.class);
                });

        // The adapter is built on this exact list instance, so later loads must clear and refill
        // it in place; assigning a new list would leave the adapter showing the old rows.
        addresses = new ArrayList<FindJfAddressVoListResp.AddressItem>();
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null requestType (no extras, or no "request" key) falls through to the action
                // dialog.
                if ("2".equals(requestType)) {
                    returnSelectedAddress(position);
                } else if ("1".equals(requestType)) {
                    returnAddressResult(position);
                } else {
                    showAddressActionDialog(position);
                }
            }
        });
        addressAdapter = new ShipAddressAdapter(addresses);
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 请求页面类型
            this.requestType = bundle.getString("request");
        }
    }

    /**
     * 设为默认/编辑/删除地址操作窗
     *
     * @param position
     */
    public void showAddressActionDialog(int position) {
        // Each option closes the dialog before running its action for the row position captured
        // from the original click.
        DialogUtils.showCustomDialog(this, R.layout.edit_address_layout, true, (dialog, dialogView) -> {
            // 设为默认地址
            TextView tvSetDefault = (TextView) dialogView.findViewById(R.id.tv_set_default_address);
            // 编辑地址
            TextView tvEdit = (TextView) dialogView.findViewById(R.id.tv_edit_address);
            // 删除地址
            TextView tvDelete = (TextView) dialogView.findViewById(R.id.tv_delete_address);
            // 设为默认地址
            tvSetDefault.setOnClickListener((v) -> {
                dialog.dismiss();
                setDefaultAddress(position);
            });
            // 编辑地址
            tvEdit.setOnClickListener((v) -> {
                dialog.dismiss();
                editAddress(position);
            });
            // 删除地址
            tvDelete.setOnClickListener((v) -> {
                dialog.dismiss();
                deleteAddress(position);
            });
        });
    }

    /**
     * 编辑地址
     *
     * @param position
     */
    protected void editAddress(int position) {
        Bundle bundle = new Bundle();
        // Puts the add screen into edit mode with the row under "address"; the edited row shows up
        // through the onResume reload.
        bundle.putString("requestCode", "2");
        // 地址数据
        bundle.putSerializable("address", addresses.get(position));
        startActivity(ShipAddressAddActivity.class, bundle);
    }

    /**
     * 删除地址
     *
     * @param position
     */
    private void deleteAddress(int position) {
        DeleteJfAddressReq deleteJfAddressReq = new DeleteJfAddressReq();
        // Concatenating with "" turns the id into a string, e.g. id 15 is sent as "15".
        deleteJfAddressReq.addressId = addresses.get(position).id +
                "";
        ToastUtils.showLoading(this);
        // Results are observed on the main thread so the handlers can touch views and toasts. Any
        // error closes the loading indicator and shows the no-network toast.
        addSubscription(ReactiveApiClient.getService()
                .deleteJfAddressVo(RequestBuilder.build(deleteJfAddressReq, "jfAddress/deleteJfAddressVo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onDeleteResponse(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }
                ));
    }

    /**
     * 删除响应
     */
    private void onDeleteResponse(DeleteJfAddressResp resp) {
        ToastUtils.dismissLoading();
        // Result "1" means success. The list is emptied and the adapter notified at once, so the
        // deleted row vanishes before the reload finishes; any other result shows the server's
        // errorMsg.
        if ("1".equals(resp.result)) {
            addresses.clear();
            addressAdapter.notifyDataSetChanged();
            loadAddressList();
            showShortToast("\u5220\u9664\u6210\u529f");
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * 加载收货地址列表
     */
    private void loadAddressList() {
        FindJfAddressVoListReq reqParam = new FindJfAddressVoListReq();
        reqParam.userId = app.getUserId();
        ToastUtils.showLoading(this);

        addSubscription(ReactiveApiClient.getService()
                .findJfAddressVoList(RequestBuilder.build(reqParam, "jfAddress/findJfAddressVoList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onAddressListLoaded(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }
                ));
    }

    /**
     * 收货地址列表加载处理
     */
    private void onAddressListLoaded(FindJfAddressVoListResp resp) {
        ToastUtils.dismissLoading();
        // A null response shows the no-data toast. A response whose list is null leaves the
        // current rows as they are.
        if (resp != null) {
            if (resp.data.list != null) {
                addresses.clear();
                addresses.addAll(resp.data.list);
                // Re-setting the same adapter rebinds the ListView to it before the change
                // notification.
                addressListView.setAdapter(addressAdapter);
                addressAdapter.notifyDataSetChanged();
                // The loop does not stop at the first match, so the last flagged row wins, e.g.
                // flags "0","1","1" pick the row at index 2.
                for (int i = 0; i < addresses.size(); i++) {
                    if ("1".equals(addresses.get(i).defaultFlag)) {
                        defaultAddress = addresses.get(i);
                    }
                }
            }
        } else {
            showShortToast(getResources().getString(R.string.no_data));
        }
    }

    /**
     * 返回选择的地址
     */
    protected void returnSelectedAddress(int position) {
        // Result code 2 matches the "2" request mode that routes taps here.
        Intent intent = new Intent();
        intent.putExtra("address", addresses.get(position));
        //设置返回码和返回携带的数据
        setResult(2, intent);
        //关闭Activity
        finish();
    }

    /**
     * 设为默认地址
     */
    protected void setDefaultAddress(int position) {
        SetDefaultJfAddressVoReq reqParam = new SetDefaultJfAddressVoReq();
        reqParam.userId = app.getUserId();
        reqParam.addressId = addresses.get(position).id + "";
        ToastUtils.showLoading(this);

        addSubscription(ReactiveApiClient.getService()
                .setDefaultJfAddressVo(RequestBuilder.build(reqParam, "jfAddress/setDefaultJfAddressVo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onSetDefaultResponse(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }
                ));
    }

    /**
     * 设置默认处理
     */
    private void onSetDefaultResponse(SetDefaultJfAddressVoResp resp) {
        ToastUtils.dismissLoading();
        // On success the list is reloaded so the default marks refresh. On failure a fixed message
        // is shown rather than a server message.
        if ("1".equals(resp.result)) {
            showShortToast("\u8bbe\u7f6e\u9ed8\u8ba4\u6210\u529f");
            loadAddressList();
        } else {
            showShortToast("\u8bbe\u7f6e\u9ed8\u8ba4\u5931\u8d25");
        }
    }

    /**
     * 返回选择地址
     */
    protected void returnAddressResult(int position) {
        // Result code 1 matches the "1" request mode that routes taps here.
        Intent intent = new Intent();
        intent.putExtra("address", addresses.get(position));
        //设置返回码和返回携带的数据
        setResult(1, intent);
        //关闭Activity
        finish();
    }

    @Override
    @OnClick({R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                // In mode "2" the caller still gets code 2 with defaultAddress, even when it is
                // null. Other modes finish without setting a result.
                if ("2".equals(requestType)) {
                    Intent intent = new Intent();
                    intent.putExtra("address", defaultAddress);
                    //设置返回码和返回携带的数据
                    setResult(2, intent);
                    //关闭Activity
                    finish();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume covers the first display and returns from the add and edit
        // screens.
        super.onResume();

        // 加载收货地址列表
        loadAddressList();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean flag = false;
        // In mode "2" only the back key is handled, returning the default address. Other keys in
        // that mode return false without reaching super, and other modes defer fully to super.
        if ("2".equals(requestType)) {
            switch (KeyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Intent intent = new Intent();
                    intent.putExtra("address", defaultAddress);
                    //设置返回码和返回携带的数据
                    setResult(2, intent);
                    //关闭Activity
                    finish();
                    break;
            }
        } else {
            flag = super.onKeyDown(KeyCode, event);
        }

        return flag;
    }
}
