package com.mivivel.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivivel.voice.base.BaseApplication;

public class PackageUtil {

    /**
     * Launches another installed app by package name from the application context; any exception
     * is printed and toasted as a failure to open.
     */
    public static void gotoPackage(String packageName) {
        try {
            Context ctx = BaseApplication.getInstance().getBaseContext();
            if (hasInstalled(ctx, packageName)){
                // getLaunchIntentForPackage can return null for a package with no launcher
                // activity; the resulting exception is caught and toasted below.
                Intent intent = ctx.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                // NEW_TASK is required because the start comes from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } else {
                ToastUtil.show("打开应用失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("打开应用失败");
        }
    }

    /**
     * 检查应用是否安装
     * @param ctx : android.content.Context
     * @param packageName : (应用包名；例如“com.MobileTicket”)
     * @return boolean : 返回检测结果，true : 已安装、false ： 未安装
     */
    public static boolean hasInstalled(Context ctx,String packageName){
        boolean flag = false;

        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // The lookup is serialized on the class lock, so concurrent callers run one at a time.
            synchronized (PackageUtil.class) {
                packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                if (packageInfo != null)
                    flag = true;
            }

        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

}
