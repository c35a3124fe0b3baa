/*
 * Holds process-wide static values (version name and code, package name and a signature string)
 * behind static getters and setters, so every caller shares one copy with no synchronization.
 */
package com.galnovel.csjsdk.Entity;

public class SDK {
    private static String versionName;
    private static String versionCode;
    private static String packageName;
    private static String sig;
    /**
     * These two flags are public with no accessors and stay false until some caller assigns them.
     */
    public static boolean coopen ;
    public static boolean tableScreen ;
    public static String getSig() { return sig; }

    public static void setSig(String sig) { SDK.sig = sig; }

    public static String getVersionName() { return versionName; }

    public static void setVersionName(String versionName) { SDK.versionName = versionName; }

    public static String getVersionCode() { return versionCode; }

    public static void setVersionCode(String versionCode) { SDK.versionCode = versionCode; }

    public static String getPackageName() { return packageName; }

    public static void setPackageName(String packageName) { SDK.packageName = packageName; }
}
