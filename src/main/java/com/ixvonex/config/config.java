/*
 * Keeps app-wide settings as public static fields that start empty, zero or false, except
 * isOpenAd, which starts true. init assigns the app key, a splash activity class name, the popup
 * flag, the app name and the tenant id, and leaves every other field at its default.
 */
package com.ixvonex.config;

public class config {
    public static String appkey = "";
    public static String pkg = "";
    public static String key = "";
    public static int adsInterval = 0;
    public static int adsPoptime = 0;
    public static int tablescrTimes = 0;
    public static int rateTolerance = 0;
    public static int spreaddlRate = 0;
    public static int tablescrdlRate = 0;
    public static boolean[] tableAdjust = new boolean[9];
    public static boolean isOpenAd = true;
    public static String ispopup = "";
    public static String appname = "";
    public static String token = "";
    public static String TENANT_ID = "";
    public static void init() {
        try {
            appkey = "YOUR_APP_KEY";
            pkg = "com.mivivel.voice.business.splash.SplashActivity";
            ispopup = "n";
            appname = "王者变声器";
            TENANT_ID = "1";
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
