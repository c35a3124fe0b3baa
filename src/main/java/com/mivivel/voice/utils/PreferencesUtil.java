/*
 * Wraps the application's private SharedPreferences for integer and string values and builds typed
 * settings on them. Each typed setting lives in its own preferences file under a short key.
 * Booleans are stored as 1 or 0, so an unset key, which reads back as 0, means false. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background. Device
 * info is a separate string file whose missing keys read as null rather than the empty string.
 */
package com.mivivel.voice.utils;

import android.content.SharedPreferences;

import com.mivivel.voice.MainApplication;

/**
 * Manage SharedPreferences
 */
public class PreferencesUtil {
    private static final String PLAY_DELAY_DURATION = "PlayDelayDuration";
    private static final String FLOAT_WINDOW_STATUS = "FloatWindowStatus";
    private static final String AGREEMENT_SETTING = "Agreement";

    private static boolean defFloatWindowStatus = false;

    /**
     * Get SharedPreferences Integer Value with default value 0
     * @param fileName
     * @param valueName
     * @return
     */
    public static int getPreferences(String fileName, String valueName) {
        // Every call fetches the named file from the MainApplication instance; a missing key
        // yields 0.
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(fileName,
                MainApplication.MODE_PRIVATE);
        return spf.getInt(valueName, 0);
    }

    /**
     * Set SharedPreferences Integer Value
     */
    public static void setPreferences(String fileName, String valueName, int value) {
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(fileName,
                MainApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(valueName, value);
        // apply returns without waiting for the disk write, yet a read right after sees the new
        // value through the same in-memory preferences.
        editor.apply();

    }

    /**
     * Get SharedPreferences String Value with default value ""
     * @param fileName
     * @param valueName
     * @return
     */
    public static String getString(String fileName, String valueName) {
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(fileName,
                MainApplication.MODE_PRIVATE);
        return spf.getString(valueName, "");
    }

    /**
     * Set SharedPreferences String Value
     */
    public static void setString(String fileName, String valueName, String value) {
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(fileName,
                MainApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(valueName, value);
        editor.apply();
    }

    /**
     * DeviceInfo Set
     */
    private final static String DEVICE_INFO = "DeviceInfo";
    public static String getDeviceInfo(String key) {
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(DEVICE_INFO,
                MainApplication.MODE_PRIVATE);
        // Unlike getString, a missing key returns null here, so callers can tell an unset key from
        // an empty stored value.
        return spf.getString(key, null);
    }

    public static void setDeviceInfo(String key, String value) {
        SharedPreferences spf = MainApplication.getInstance().getSharedPreferences(DEVICE_INFO,
                MainApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Float Window Status Set
     */
    public static void setFloatWindowStatus(boolean isOn) {
        // True is stored as 1 and false as 0.
        int isOnNum = isOn ? 1 : 0;
        setPreferences(FLOAT_WINDOW_STATUS, "fws", isOnNum);
    }

    public static boolean getFloatWindowStatus() {
        int isOnNum = getPreferences(FLOAT_WINDOW_STATUS, "fws");
        // Any value other than 1, including the 0 returned for a missing key, reads as off.
        return isOnNum == 1;
    }

    /**
     * Play Delay Duration Set
     */
    public static void setPlayDelayDuration(int duration) {
        setPreferences(PLAY_DELAY_DURATION, "pdd", duration);
    }

    public static int getPlayDelayDuration() {
        // Returns 0 until a duration has been saved.
        return getPreferences(PLAY_DELAY_DURATION, "pdd");
    }

    /**
     * Agreement Setting
     */

    public static void setAgreementSetting(boolean isAgree) {
        int isAgreeNum = isAgree ? 1 : 0;
        setPreferences(AGREEMENT_SETTING,"as", isAgreeNum);
    }

    public static boolean getAgreementSetting() {
        int isAgreeNum =  getPreferences(AGREEMENT_SETTING, "as");
        // Returns false until setAgreementSetting(true) has been called, because an unset key
        // reads as 0.
        return isAgreeNum == 1;
    }
}
