/*
 * Gathers app and device values, mostly those NetWork.getLastUrl places in every request's query
 * string: version name, package name, a stored pseudo device id, Android id, OS version, model,
 * channel and two constants. Most methods read the PackageManager, Build fields or system settings
 * fresh on each call. getIMEI keeps state: it generates an id once and stores it through
 * PreferencesUtil.
 */
package com.mivivel.voice.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.mivivel.voice.base.BaseApplication;

import java.util.Objects;
import java.util.Random;

public class AppParametersUtil {

    private static final String SETTING = "SETTING";

    /**
     * 返回application中指定的meta-data.
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public static String getApplicationMetadata(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key gives null, as a missing metaData or a failed lookup does.
            return Objects.toString(info.metaData.get(key), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context ctx) {
        // Starts as "", so a failed package lookup yields an empty av parameter instead of an
        // exception.
        String versionName = "";
        try {
            PackageInfo packageinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            versionName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取IMEI，没有时生成并保存一个
     */
    public static String getIMEI() {
        // The value is not read from the phone. It is the current time in milliseconds followed by
        // a random number from 0 to 9999, with no zero padding: 1700000000000 and 42 give
        // "170000000000042", so the length varies. It is saved on first use, and later calls
        // return the stored string.
        String imei = PreferencesUtil.getDeviceInfo(Information.IMEI);
        if (TextUtils.isEmpty(imei)) {
            imei = String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt(10000));
            PreferencesUtil.setDeviceInfo(Information.IMEI, imei);
        }
        return imei;
    }

    /**
     * 获取包名
     */
    public static String getBundleID(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * 获取安卓系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        // The channel is read from the installed APK by the Walle library and logged on every
        // call.
        String channel = WalleChannelReader.getChannel(BaseApplication.getInstance());

         Log.i("CHANNEL","channel: "+channel);
        return channel;
    }

    /**
     * 获取安卓id
     */
    public static String getAndroidId() {
        return Settings.System.getString(BaseApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取系统号
     */
    public static String getPId() {
        // Constant sent as the pid parameter on every request.
        return "1";
    }

    /**
     * 签名参数
     */
    public static String getSng() {


        // Constant sent as the sng parameter; it is the same for every request, whatever the URL
        // or body.
        return  "YOUR_SNG_KEY";
    }

    /**
     * 存储键名
     */
    private static class Information {

        /**
         * Preference key names for stored device info; getIMEI reads and writes its generated id
         * under IMEI.
         */
        private static final String IMEI = "IMEI";

        private static final String LIVE = "LIVE";

        private static final String SHARE = "SHARE";

        private static final String USE_WIFI = "USE_WIFI";

        private static final String UPDATE = "UPDATE";

        private static final String USER_TYPE = "USER_TYPE";

        private static final String NUMBER = "NUMBER";

        private static final String CONFIG = "CONFIG";

        private static final String ADDRESS = "CITY";

        private static final String ADDRESS_CK = "CITY_NEW_CK";

        private static final String LAST_UPDATE = "LAST_UPDATE";

        private static final String MODULE_CK = "MODULE_CK";

        private static final String USER_DATA = "USER_DATA";

        private static final String MODULE_DATA = "MODULE_DATA";

        private static final String TOKEN_DATA = "TOKEN_DATA";

        private static final String SIGN_IN = "SIGN_IN";

        private static final String GAME_WIFI = "GAME_WIFI";

        private static final String JARRING = "JARRING";

        private static final String COUNT_DOWN = "COUNT_DOWN";

        private static final String PROBLEM = "PROBLEM";

        private static final String ADS_BEAN = "ADS_BEAN";

        private static final String POINT_BEAN = "POINT_BEAN";

        private static final String SOUND = "SOUND";

        private static final String BACKGROUND_MUSIC = "BACKGROUND_MUSIC";

        private static final String SEND_TIP = "SEND_TIP";

        private static final String IS_HAS_TIP = "IS_HAS_TIP";
    }
}
