/*
 * Groups permission-name arrays for app features and wraps permission requests. Runtime requests
 * for an activity or fragment are delegated to PermissionGen with a caller-chosen request code.
 * The draw-over-other-apps permission is handled separately through the system settings screen.
 */
package com.telrenex.reactive.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.app.mobile.base.util.AppLog;

import kr.co.namee.permissiongen.PermissionGen;

public class PermissionHelper {

    // READ_PHONE_STATE
    public final static String[] READ_PHONE_STATE_PERMS = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    // 后台用模态对话框
    public final static String[] OVERLAY_PERMS = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW};

    // 摄像摄像
    public final static String[] CAMERA_STORAGE_PERMS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 读取通讯录
    public final static String[] CONTACTS_PERMS = new String[]{
            Manifest.permission.READ_CONTACTS};

    // 写入储存
    public final static String[] WRITE_STORAGE_PERMS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds the same single permission as WRITE_STORAGE_PERMS.
     */
    public final static String[] WRITE_STORAGE_PERM_GROUP = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final static String[] CALL_PHONE_PERMS = new String[]{
            Manifest.permission.CALL_PHONE};

    /**
     * Four permissions requested together in one call.
     */
    public final static String[] CALL_RECORD_CAMERA_PERMS = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public interface Callback {
        void run();
    }

    /**
     * The callback run when the user declines a permission.
     */
    public interface PermissionCallback extends Callback {
    }

    /**
     * Invoked only when the overlay permission is already granted at the moment of the request.
     */
    public interface OverlayResultCallback {
        void onGranted();
    }

    /**
     * The request code is passed through unchanged so the caller can match the result to this
     * request.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        PermissionGen.needPermission(activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions) {
        PermissionGen.needPermission(fragment, requestCode, permissions);
    }

    public static void requestOverlayPermission(Activity activity, OverlayResultCallback callback) {
        // Settings.canDrawOverlays exists only from API 23 on, hence the version guard; below M
        // this method only logs a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                // Opens the system settings page for this app's package via startActivityForResult
                // with request code 11; the callback is not invoked on this path.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), 11);
            } else {
                callback.onGranted();
            }
        } else {
            AppLog.logCategory5("SYSTEM_ALERT_WINDOW not do some thing");
        }
    }
}
