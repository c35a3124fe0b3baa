/*
 * Static date and time helpers built on Calendar, SimpleDateFormat and Android's time settings,
 * using the default time zone and locale except where a Context supplies the locale. getAfterDay
 * shifts a date and passes it to getDayStart to get that day's midnight. The Date overloads of
 * isSameDay, isMonth and isYear convert to Calendars and combine the field checks. getTimestamp
 * supplies the seconds value that NetWork puts in each request URL.
 */
package com.mivivel.voice.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final int DAY = 1;
    public static final int MONTH = 2;
    public static final int YEAR = 3;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The product fits in an int before it is widened to
     * long.
     */
    public static final long DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Uses the characters 年, 月 and 日 after the year, month and day, unlike the dash-separated
     * patterns below.
     */
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy年MM月dd日 HH:mm:ss";
    public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String yyyy_MM_dd = "yyyy-MM-dd";
    public static final String TIME_FORMAT_STRING_12 = "hh:mm"; //time format 12 mode.
    public static final String TIME_FORMAT_STRING_24 = "HH:mm"; //time format 24 mode.
    public static final String WEEK = "EEEE";


    /**
     * 获取指定日期diffDay天后那一天的起始时间<p>
     * 小时、分钟、秒、毫秒都会置成0<p>
     *
     * @param date 起始日期
     * @param diffDay 传入-1：前一天，传入0：当天，传入1：后一天，以此类推
     * @return 对应那一天零点的Date
     */
    public static Date getAfterDay(Date date, int diffDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add carries across month and year ends, so the 31st plus 1 is the 1st of the next month.
        // The result is then cut to 00:00:00.000 of that day.
        cal.add(Calendar.DATE, diffDay);
        return getDayStart(cal).getTime();
    }


    /**
     * 获取当前日期字符串
     *
     * @return 当前日期 yyyy-MM-dd，出错时返回空串
     */
    public static String getCurrentDay() {
        try {
            Date day = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(TimeZone.getDefault());
            return df.format(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Changes and returns the same Calendar, so the caller's object is altered. The year, month
     * and day lines write back their current values; only the four time fields change, each set to
     * its minimum, 0.
     */
    public static Calendar getDayStart(Calendar cal) {
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
        return cal;
    }

    /**
     * All three checks are needed. isSameDay on Calendars compares only the day of the month, so
     * the 5th of two different months would otherwise match.
     */
    public static boolean isSameDay(Date date1, Date date2) {

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        boolean isSameYear = isYear(cal1, cal2);
        boolean isSameMonth = isMonth(cal1, cal2);
        boolean isSameDate = isSameDay(cal1, cal2);
        return isSameYear && isSameMonth && isSameDate;

    }

    /**
     * Compares the day of the month only, ignoring month and year.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }

    public static boolean isMonth(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        boolean isSameYear = isYear(cal1, cal2);
        boolean isSameMonth = isMonth(cal1, cal2);
        return isSameYear && isSameMonth;
    }

    /**
     * Compares the 0-based month field only, ignoring the year.
     */
    public static boolean isMonth(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    public static boolean isYear(Date date1, Date date2) {

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return isYear(cal1, cal2);
    }

    public static boolean isYear(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * 返回当前是上午还是下午
     *
     * @return 0：上午，1：下午
     */
    public static int AmOrPm() {
        // From noon on it returns 1; from midnight to 11:59 it returns 0.
        return new GregorianCalendar().get(Calendar.AM_PM);
    }

    /**
     * 获取系统的12/24小时制设置
     */
    public static String is_24(Context mContext) {
        // Returns the raw setting string, which can be null when the user never chose one.
        // is24Hour instead returns a boolean that falls back to the locale default.
        return android.provider.Settings.System.getString(mContext.getContentResolver(), android.provider.Settings.System.TIME_12_24);
    }

    public static String getLocalTime(Context context) {
        // Formats the current time with the device's 12/24-hour choice and locale.
        DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        return dateFormat.format(new Date());
    }

    /**
     * 返回当前系统是24小时制还是12小时制
     */
    public static boolean is24Hour(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    //判断是不是上午
    public static boolean isAm(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        return gc.get(Calendar.AM_PM) == 0;
    }

    public static String getSystemDate(String formatStr) {

        String currentTime = "";
        Date date = new Date();

        try {

            // An invalid pattern makes the constructor throw. The empty catch keeps currentTime as
            // "", so callers get an empty string instead of an error.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    formatStr);
            currentTime = dateFormat.format(date);
        } catch (Exception e) {
        }

        return currentTime;
    }

    /**
     * 获得当前系统时间的月日
     * 如：05/10
     */
    public static String getNowMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 按当前语言环境格式化日期
     *
     * @param context 上下文
     * @param date    要显示的日期
     * @param format  日期格式
     * @return String
     */
    public static String formatByLocal(Context context, Date date, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        // Only month and weekday names follow the app's configured locale. The pattern is used as
        // given, and the time zone is the default.
        Locale locale = context.getResources().getConfiguration().locale;
        sf.setDateFormatSymbols(new DateFormatSymbols(locale));
        return sf.format(date);
    }

    /**
     * 时间戳转换为简单时间字符串
     */
    public static String timeStampToShortString(long time, String DateFormatString) {

        // time is in milliseconds, unlike getTimestamp's seconds; a seconds value must be
        // multiplied by 1000 first.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatString);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 获取当前时间的时间戳（秒）
     * @return  时间戳
     */
    public static long getTimestamp(){

        // Integer division drops the milliseconds: 1,700,000,000,999 ms gives 1,700,000,000.
        return System.currentTimeMillis()/1000;
    }

}
