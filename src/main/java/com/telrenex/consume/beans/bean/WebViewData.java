/*
 * Carries what a web view screen needs: the url to load, an optional title, a right title-bar
 * action, a bottom action and an Activity. Each constructor sets the url, optionally with the
 * title and right action. The setters fill in the rest afterwards, and any field not set stays
 * null.
 */
package com.telrenex.consume.beans.bean;

import android.app.Activity;

import com.telrenex.app.actions.inter.BottomAction;
import com.telrenex.app.view.TitleBar;

import java.io.Serializable;

public class WebViewData implements Serializable {
    public String url;
    public String titleText;
    public TitleBar.RightAction rightAction;
    public BottomAction bottomAction;
    public Activity activity;

    /**
     * Leaves the title, both actions and the activity null until the setters are called.
     */
    public WebViewData(String url) {
        this.url = url;
    }

    public WebViewData(String url, String titleText) {
        this.url = url;
        this.titleText = titleText;
    }

    public WebViewData(String url, String titleText, TitleBar.RightAction action) {
        this.url = url;
        this.titleText = titleText;
        this.rightAction = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setRightAction(TitleBar.RightAction rightAction) {
        this.rightAction = rightAction;
    }

    public void setBottomAction(BottomAction bottomAction) {
        this.bottomAction = bottomAction;
    }
}
