/*
 * Hosts a WebviewFragment that receives the launching intent's extras as its arguments and is
 * placed in content_fragment. Key presses are routed to that fragment.
 */
package com.telrenex.app.activity;

import android.view.KeyEvent;

import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.fragment.WebviewFragment;

public class WebViewActivity extends BaseMXActivity {

    private WebviewFragment webviewFragment;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        webviewFragment = new WebviewFragment();
        webviewFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_fragment, webviewFragment)
                .commit();
    }

    @Override
    public void loadData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webviewFragment != null) {
            // Once the fragment exists, every key press goes to it and its return value is used as
            // is; super.onKeyDown is not called.
            return webviewFragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
