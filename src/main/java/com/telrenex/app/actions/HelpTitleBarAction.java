/*
 * Supplies an icon-only right-hand title bar action that opens a help web page. A click fetches
 * the loan configuration through LoanService. When the reply's result is "1" (compared ignoring
 * case) and it carries data, its help page URL is wrapped in WebViewData and shown in
 * WebViewActivity. Any other parsed reply opens nothing, and a parse failure shows a network error
 * toast.
 */
package com.telrenex.app.actions;

import android.content.Intent;
import android.view.View;

import com.telrenex.R;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.consume.beans.response.GetBorrowConfigResp;

import cz.msebera.android.httpclient.Header;

/**
 * web端的帮助中心
 */
public class HelpTitleBarAction implements TitleBar.RightAction {
    @Override
    public String getText() {
        // No label text is supplied; only the icon resource below is given.
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ask;
    }

    @Override
    public void onClick(View v) {
        openHelpPage();
    }

    private void openHelpPage() {
        // The request is sent with a null argument and handled asynchronously, so the click
        // returns at once and the page opens only when onParsed runs.
        LoanService.getInstance().getLoanConfig(null, new JsonResponseHandler<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetBorrowConfigResp getBorrowConfigResp) {
                ToastUtils.dismissLoading();
                if ("1".equalsIgnoreCase(getBorrowConfigResp.result) && getBorrowConfigResp.data != null) {
                    // The intent is built on the application's base context because the handler
                    // has no Activity. Android throws from startActivity on a non-Activity context
                    // unless FLAG_ACTIVITY_NEW_TASK is set.
                    Intent intent = new Intent(AppContext.getApplication().getBaseContext(), WebViewActivity.class);
                    WebViewData data = new WebViewData(getBorrowConfigResp.data.helpPageH5Url);
                    intent.putExtra("data", data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从非Activity启动，加上该行
                    AppContext.getApplication().startActivity(intent);
                }

            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A parse failure shows the network error toast through the application context,
                // as this action has no Activity of its own.
                ToastUtils.dismissLoading();
                ToastUtils.showNetworkError(AppContext.getApplication());
            }
        });

    }
}
