package com.telrenex.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.mobile.base.util.AppLog;

/**
 * channel 工具类
 */
public class ChannelUtils {
    private static String channelName;

    /**
     * Looks up the channel once from the UMENG_CHANNEL manifest metadata and caches it. When the
     * key is missing, this returns null even if a default was given. The default is used only when
     * the metadata bundle is absent or the lookup fails.
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channelName)) {
            defaultChannel = channelName;
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    defaultChannel = appInfo.metaData.getString("UMENG_CHANNEL");
                    // A null or empty result is cached too, but it fails the isEmpty check, so the
                    // lookup is repeated on the next call.
                    channelName = defaultChannel;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.logException("", e);
            }
        }
        return defaultChannel;
    }
}
