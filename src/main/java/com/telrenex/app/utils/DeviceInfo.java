package com.telrenex.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.app.mobile.base.util.AppLog;

/**
 * 收集手机信息的工具类
 */
public class DeviceInfo {

    /**
     * 获取Android系统版本号
     */
    public static String getOsVersion() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenSize(@NonNull Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String size = dm.widthPixels + "*" + dm.heightPixels;
        // String concatenation never yields null, so the "blank" fallback is never used.
        if (size == null) {
            size = "blank";
        }
        return size;
    }

    /**
     * 获取设备的唯一标识符
     */
    public static String getDeviceUniqueId(@NonNull Context context) {
        // Concatenates two values that may each be "blank", so different devices can produce the
        // same identifier.
        return getWifiMacAddress(context) + getAndroidId(context);
    }

    /**
     * 获取WiFi的Mac地址
     */
    public static String getWifiMacAddress(@NonNull Context context) {
        String macAddr = "blank";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                // The platform may return null or a fixed placeholder address here, so the result
                // can be null.
                macAddr = connectionInfo.getMacAddress();
            }
        }
        return macAddr;
    }

    /**
     * 获取AndroidId（6.0以上），否则获取设备的IMEI或MEID码
     */
    public static String getAndroidId(@NonNull Context context) {
        String uniqueId;
        // From API 23 on, ANDROID_ID is used. Below that, the telephony device ID is used. Both
        // fall back to "blank" when the value is null or the call throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (uniqueId == null) {
                    uniqueId = "blank";
                }
            } catch (Exception e) {
                uniqueId = "blank";
            }
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uniqueId = tm.getDeviceId();
                if (uniqueId == null) {
                    uniqueId = "blank";
                }
            } catch (Exception e) {
                uniqueId = "blank";
            }
        }
        return uniqueId;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(@NonNull Context context) {
        // "1" means wifi, "2" means any other active network, and "0" means none or lookup
        // failure.
        String netType;
        try {
            //获取手机所有连接管理对象.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取网络连接的信息
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                String typename = info.getTypeName(); // WIFI
                String name = typename.toLowerCase();// wifi
                if (name.indexOf("wifi") != -1) {
                    netType = "1";//wifi
                } else {
                    netType = "2";//wap or net
                }
            } else {
                netType = "0"; //none netWorkType
            }
        } catch (Exception e) {
            AppLog.logException("", e);
            netType = "0";//none netWorkType
        }
        return netType;
    }


}
