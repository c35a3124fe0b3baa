/*
 * Identifies the device vendor from Build.MANUFACTURER or from a system build property.
 */
package com.mivivel.voice.utils;

import android.os.Build;

import java.io.IOException;

/**
 * 系统（厂商）判断
 */
public class SystemUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isOppo() {
        // Putting the literal first keeps a null manufacturer from throwing.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMIUI() {
        try {
            // Rereads build.prop on each call; a read failure counts as false.
            return BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_NAME, null) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
