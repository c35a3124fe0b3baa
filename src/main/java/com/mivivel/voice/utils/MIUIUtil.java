/*
 * Detects MIUI major versions from the ro.miui.ui.version.name build property and opens MIUI's
 * permission screens. Each version check creates a new BuildProperties, reads the name with a null
 * default and does a substring match on a "V" label. A missing property or an IOException counts
 * as false. openMiuiPermissionActivity uses these checks to pick a security-center activity and
 * its package extra, and it launches that activity only if isIntentAvailable finds a match.
 * checkOp queries AppOpsManager by reflection for this app, and the float-window and flash/camera
 * helpers call it with fixed op codes on KitKat and later.
 */
package com.mivivel.voice.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * MIUI Util
 */
public class MIUIUtil {
    // 小米系统版本
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Check MIUI V5, V6, V7 and V8 Version
     * @return true: Have valid version and contain V5, V6, V7 or V8
     */
    public static boolean isMIUIV5orV6orV7orV8() {
        // This is a substring match, so "V8" or "V7.5" gives true and "V10" or "V12" gives false;
        // a null property falls through to false.
        try {
            // 检查系统版本号
            BuildProperties buildProperties = BuildProperties.newInstance();
            String miuiVersion = buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null);
            if (null != miuiVersion) {
                if (miuiVersion.contains("V5")
                    || miuiVersion.contains("V6")
                    || miuiVersion.contains("V7")
                    || miuiVersion.contains("V8")) {
                    return true;
                }
            }
        } catch (final IOException e) {
            return false;
        }

        return false;
    }

    /**
     * Check MIUI V5 Version
     * @return true: Have valid version and contain V5
     */
    public static boolean isMIUIV5() {
        // True only when the name is present and contains "V5"; V6, V7 and V8 below follow the
        // same pattern with their own label.
        try {
            // 检查系统版本号
            BuildProperties buildProperties = BuildProperties.newInstance();
            String miuiVersion = buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null);
            return miuiVersion != null && miuiVersion.contains("V5");
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Check MIUI V7 Version
     * @return true: Have valid version and contain V7
     */
    public static boolean isMIUIV7() {
        try {
            // 检查系统版本号
            BuildProperties buildProperties = BuildProperties.newInstance();
            String miuiVersion = buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null);
            return miuiVersion != null && miuiVersion.contains("V7");
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Check MIUI V8 Version
     * @return true: Have valid version and contain V8
     */
    public static boolean isMIUIV8() {
        try {
            // 检查系统版本号
            BuildProperties buildProperties = BuildProperties.newInstance();
            String miuiVersion = buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null);
            return miuiVersion != null && miuiVersion.contains("V8");
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Check MIUI V6 Version
     * @return true: Have valid version and contain V6
     */
    public static boolean isMIUIV6() {
        try {
            // 检查系统版本号
            BuildProperties buildProperties = BuildProperties.newInstance();
            String miuiVersion = buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null);
            return miuiVersion != null && miuiVersion.contains("V6");
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Builds the APP_PERM_EDITOR intent, then narrows it by version. V5 targets the
     * settings-package editor and passes the app uid. V6, V7 and V8 target the security-center
     * editor and pass the package name. On any other version the intent keeps only its action, so
     * the launch depends on whether some activity answers that action alone.
     */
    public static void openMiuiPermissionActivity(Activity context, int requestcode) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

        // Checks run in this order and each one re-reads the build property; the first match wins,
        // so a name containing both "V5" and "V6" takes the V5 branch.
        if (isMIUIV5()) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        } else if (isMIUIV6() || isMIUIV7()) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else if (isMIUIV8()) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }

        // Resolving the intent first keeps startActivity from throwing ActivityNotFoundException
        // when no activity matches.
        if (isIntentAvailable(context, intent)) {
            if (context instanceof Activity) {
                context.startActivityForResult(intent, requestcode);
            } else {
                context.startActivity(intent);
            }

            // The hint toast appears after the launch, and only on V8 with SDK_INT above 20.
            if (isMIUIV8() && Build.VERSION.SDK_INT > 20) {
                Toast.makeText(context, "打开权限管理，设置允许显示悬浮窗", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 主动检测小米miui通用
    /**
     * 通过反射调用AppOpsManager.checkOp查看权限状态
     */
    public static boolean checkOp(Context appContext, int opType) {
        // Below KitKat this method never calls AppOpsManager and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                AppOpsManager manager = (AppOpsManager) appContext.getSystemService("appops");
                Class[] parameterTypes = new Class[3];
                parameterTypes[0] = Integer.TYPE;
                parameterTypes[1] = Integer.TYPE;
                parameterTypes[2] = String.class;
                // The method is looked up by reflection with the (int, int, String) signature so
                // that a raw integer op code can be passed; any failure in lookup or invoke is
                // swallowed and gives false.
                Method method = AppOpsManager.class.getMethod("checkOp", parameterTypes);
                Object[] args = new Object[3];
                args[0] = Integer.valueOf(opType);
                args[1] = Integer.valueOf(Binder.getCallingUid());
                args[2] = appContext.getApplicationContext()
                        .getPackageName();
                Object mode = method.invoke(manager, args);

                // The returned Object is unboxed, and only MODE_ALLOWED counts as granted, so
                // ignored, errored or default modes all give false.
                return (Integer) mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
            }

        }
        return false;
    }

    /**
     * 4.4以上通过AppOps检测悬浮窗权限
     */
    public static boolean isFloatWindowOpAllowed(Context appContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Delegates with a fixed op code; the result is true only when checkOp reports
            // MODE_ALLOWED.
            return checkOp(appContext, 24);
        }
        return (appContext.getApplicationInfo().flags & 0x8000000) == 1;
    }

    public static boolean isMiuiFlashOrCameraOpAllowed(Context appContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(appContext, 26);
        }
        return (appContext.getApplicationInfo().flags & 0x8000000) == 1;
    }

    /**
     * True when the package manager resolves at least one activity for the intent; a null intent
     * gives false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null)
            return false;
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES).size() > 0;
    }
}
