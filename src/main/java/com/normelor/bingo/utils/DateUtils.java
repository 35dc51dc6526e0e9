/*
 * Time helpers built on the device clock: a seconds timestamp, a timestamp saved to preferences by
 * refreshTime, calendar-day comparison, and formatDate, which parses a server time string into
 * relative or short display text. parse accepts numeric epoch values and three date patterns, and
 * formatDate and its two aliases all go through it.
 */
package com.normelor.bingo.utils;

import com.normelor.bingo.common.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {
    private static final String KEY_CURRENT_TIME = "KEY_CURRENT_TIME";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间（秒）
     */
    public static String getTimestamp() {
        // Whole seconds since the epoch, truncated, as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 记下本次请求的时间，请求认证头和签名用它
     */
    public static void refreshTime() {
        // Overwrites the stored value on every call, so readers always get the time of the latest
        // call.
        PrefsHelper.putString(KEY_CURRENT_TIME, getTimestamp());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares calendar days in the device's default time zone, so 23:59 and 00:01 the next
        // morning are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 服务器时间转成显示用的文字：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd / yyyy-MM-dd。
     * 认不出的格式原样返回
     */
    public static String formatDate(String datetime) {
        Date date = parse(datetime);
        if (date == null) {
            // Input that cannot be parsed is shown as given; null becomes the empty string.
            return datetime == null ? "" : datetime;
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        long diff = now - time;
        // Each relative form needs diff >= 0, so a time in the future skips them and falls through
        // to the yesterday or date forms.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Example: 90 seconds ago gives 90000 / 60000 = 1 minute.
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && isSameDay(time, now)) {
            // Reached only for times at least an hour old on the same calendar day; e.g. 3h20m ago
            // gives 3.
            return diff / HOUR + "小时前";
        }
        // now - DAY lies on the previous calendar day, so any time on that day matches.
        if (isSameDay(time, now - DAY)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == getCurrentYear()) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatTime(String datetime) {
        return formatDate(datetime);
    }

    public static String getTimeString(String datetime) {
        return formatDate(datetime);
    }

    // 支持秒/毫秒时间戳和 yyyy-MM-dd HH:mm[:ss] / yyyy-MM-dd
    private static Date parse(String datetime) {
        if (datetime == null) {
            return null;
        }
        String s = datetime.trim();
        // Nine or ten digits are read as seconds and multiplied by 1000; eleven to thirteen digits
        // are used as milliseconds.
        if (s.matches("\\d{9,13}")) {
            long value = Long.parseLong(s);
            return new Date(s.length() <= 10 ? value * 1000 : value);
        }
        // Longest pattern first: parse ignores trailing text, so trying yyyy-MM-dd first would
        // accept a full date-time and drop its time of day.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling
                // over.
                format.setLenient(false);
                return format.parse(s);
            } catch (ParseException ignore) {
            }
        }
        return null;
    }
}
