/*
 * Formats seconds as zero-padded minutes and seconds, e.g. 125 gives "02:05" and 3600 gives
 * "60:00".
 */
package com.mivivel.voice.utils;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 秒数转为 "mm:ss"
     */
    public static String getStringTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
