/*
 * Opens SmallCreditBigShopActivity for any link, ignoring the URL, with the extra "from" set to
 * "1" and a fixed "title" string; WelfareMallAction starts the same activity with "from" set to
 * "0".
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.SmallCreditBigShopActivity;

/**
 * 小积分大商城
 */
public class IntegralMallAction extends BaseWebAction {

    public IntegralMallAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1");
        bundle.putString("title", "小积分 大商城");
        startActivity(SmallCreditBigShopActivity.class, bundle);
    }
}
