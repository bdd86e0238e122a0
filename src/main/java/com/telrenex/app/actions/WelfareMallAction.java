/*
 * Opens SmallCreditBigShopActivity for any link, ignoring the URL, with the extra "from" set to
 * "0" and a fixed "title" string; IntegralMallAction opens the same activity with "from" set to
 * "1" and another title.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.SmallCreditBigShopActivity;

/**
 * 小积分大福利
 */
public class WelfareMallAction extends BaseWebAction {

    public WelfareMallAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "0");
        bundle.putString("title", "小积分 大福利");
        startActivity(SmallCreditBigShopActivity.class,bundle);
    }
}
