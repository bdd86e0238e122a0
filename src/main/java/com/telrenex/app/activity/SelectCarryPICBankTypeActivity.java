/*
 * Lets the user pick a bank card type from a server list and returns the choice to the caller. The
 * list starts empty. loadData fetches the types, and the callback hands the returned list to the
 * adapter. Tapping a row puts that entry in the "bankCard" extra, sets result code 1 and finishes.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.BankCardTypeAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

public class SelectCarryPICBankTypeActivity extends BaseMXActivity {

    @ViewInject(R.id.ll_bank_list)
    ListView bankListView;

    private BankCardTypeAdapter bankAdapter;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_carry_picbank_type;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行卡",new OnTitleMiddleClickListener[0]);
        // Starts empty until loadBankTypes fills bankCardTypes.
        bankAdapter = new BankCardTypeAdapter(null);
        bankListView.setAdapter(bankAdapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Indexes bankCardTypes directly. The list must be non-null whenever rows exist.
                data.putExtra("bankCard", bankAdapter.bankCardTypes.get(position));
                // The caller receives result code 1 with the chosen entry in the "bankCard" extra.
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        loadBankTypes();
    }

    public void loadBankTypes(){
        AppApi.getInstance().getBankCardType("bankCard/findBankNameListOfYeePay.mxd?type=bank",
                new JsonResponseHandler<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers, GetBankCardTypeResp resp) {
                        // A response without data shows its errorMsg and stops, leaving the list
                        // as it was.
                        if (null == resp || null == resp.data){
                            SelectCarryPICBankTypeActivity.this.showShortToast(resp.errorMsg);
                            return;
                        }

                        // Only a non-empty list replaces the adapter's list, so an empty answer
                        // keeps the current rows.
                        if (null != resp.data.list && resp.data.list.size() > 0){
                            bankAdapter.bankCardTypes = resp.data.list;
                            bankAdapter.notifyDataSetChanged();;
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                        SelectCarryPICBankTypeActivity.this.showNoNetWorkToast();
                    }
                });
    }

}
