/*
 * Wraps runtime permission checks and requests where a request code is an index into PERMISSIONS,
 * except CODE_MULTI_PERMISSION, which stands for the whole array. The overlay entry is checked
 * with Settings.canDrawOverlays instead of checkSelfPermission, and its settings page is opened by
 * openFloatWindowPermission, which hands off to MIUIUtil when SystemUtil.isMIUI() is true. A
 * PermissionGrant is called back synchronously only when everything asked for is already held;
 * otherwise the outcome arrives through the activity's own permission or activity-result
 * callbacks.
 */
package com.mivivel.voice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限工具类：权限码是 PERMISSIONS 的下标（0 录音，8 写存储，10 悬浮窗）
 */
public class PermissionUtil {

    /**
     * Must stay equal to the index of SYSTEM_ALERT_WINDOW in PERMISSIONS.
     */
    public static final int CODE_SYSTEM_ALERT_WINDOW = 10;
    /**
     * Lies outside the array's index range 0..10, so it cannot clash with a single-permission
     * code.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Order is part of the contract: each position is the request code callers pass, so inserting
     * an entry shifts every later code.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 是否已有该权限；悬浮窗权限按 Settings.canDrawOverlays 判断
     */
    public static boolean ifHasPermission(Activity activity, int requestCode) {
        // Any other requestCode must be within 0..10 for the array lookup in
        // selfPermissionGranted.
        if (requestCode == CODE_SYSTEM_ALERT_WINDOW) {
            return Settings.canDrawOverlays(activity);
        }
        return selfPermissionGranted(activity, requestCode);
    }

    public static boolean selfPermissionGranted(Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, PERMISSIONS[requestCode]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 已有权限时直接回调，否则发起申请
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (ifHasPermission(activity, requestCode)) {
            grant.onPermissionGranted(requestCode);
            return;
        }
        // Only this one permission is requested, and requestCode comes back with the result so the
        // activity can tell which request finished; grant is not called on this path.
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
    }

    /**
     * 一次申请全部权限，结果下标与权限码一致
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        boolean allGranted = true;
        for (int code = 0; code < PERMISSIONS.length; code++) {
            // &= does not short-circuit, so every entry is checked even after a miss; index 10
            // goes through canDrawOverlays.
            allGranted &= ifHasPermission(activity, code);
        }
        if (allGranted) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            return;
        }
        // Requests the whole array, including entries already held, under one code.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, CODE_MULTI_PERMISSION);
    }

    /**
     * 是否有悬浮窗权限，isOpenSetting 为 true 且没有时打开设置页
     */
    public static boolean isHasFloatWindowPermission(Activity activity, boolean isOpenSetting) {
        boolean hasPermission = ifHasPermission(activity, CODE_SYSTEM_ALERT_WINDOW);
        if (!hasPermission && isOpenSetting) {
            openFloatWindowPermission(CODE_SYSTEM_ALERT_WINDOW, activity);
        }
        // The value is from before any settings page opened, so a caller has to check again after
        // the user returns.
        return hasPermission;
    }

    /**
     * 打开本应用的悬浮窗权限设置页，MIUI 使用其权限编辑页
     */
    public static void openFloatWindowPermission(int requestCode, Activity activity) {
        if (SystemUtil.isMIUI()) {
            MIUIUtil.openMiuiPermissionActivity(activity, requestCode);
            return;
        }
        // The package: URI opens the overlay page for this app; the outcome comes back to the
        // activity under requestCode.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
