/*
 * Builds a debug drawer panel in code: a fixed heading above one text block that lists version,
 * channel, endpoint URL, device, OS, screen, network and the login state, taken from AppContext
 * and EndpointManager. onCreateView builds the views and fills the text once, and onOpened fills
 * it again; the other lifecycle hooks do nothing.
 */
package com.telrenex.app.debug;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.app.base.AppContext;

import io.palaima.debugdrawer.base.DebugModule;

/**
 * Debug panel with the general facts of this install: version, channel, endpoint, device and the
 * logged-in user. They are read again each time the drawer opens.
 */
public class GeneralDebugModule implements DebugModule {

    /**
     * Null until onCreateView runs, which is why onOpened checks it before refreshing.
     */
    private TextView infoText;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The views are built in code rather than inflated from a layout: a vertical column with
        // the heading first and the info text below it.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(parent.getContext());
        title.setText("General");
        layout.addView(title);
        infoText = new TextView(parent.getContext());
        layout.addView(infoText);
        // Must come after infoText is created, since refresh writes into it.
        refresh();
        return layout;
    }

    /**
     * Rebuilds the whole text each time, one "label: value" line per fact with no newline after
     * the last. Values are appended as returned, so a null name prints as "null" and the login
     * flag as true or false.
     */
    private void refresh() {
        AppContext app = AppContext.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("版本: ").append(app.getVersionName()).append('\n');
        sb.append("渠道: ").append(app.getChannelCode()).append('\n');
        sb.append("接口地址: ").append(EndpointManager.getInstance().getUrl()).append('\n');
        sb.append("设备: ").append(app.getDeviceModel()).append('\n');
        sb.append("系统: ").append(app.getOsVersion()).append('\n');
        sb.append("分辨率: ").append(app.getScreenResolution()).append('\n');
        sb.append("网络: ").append(app.getNetworkType()).append('\n');
        sb.append("登录: ").append(app.isLoggedIn()).append('\n');
        sb.append("用户ID: ").append(app.getUserId()).append('\n');
        sb.append("用户名: ").append(app.getUserName());
        infoText.setText(sb.toString());
    }

    @Override
    public void onOpened() {
        // Skips the refresh when the drawer opens before any view has been created.
        if (infoText != null) {
            refresh();
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
