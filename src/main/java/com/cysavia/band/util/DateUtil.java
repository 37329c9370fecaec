/*
 * Converts between the band's 7-byte time, the text form yyyy-MM-dd HH:mm:ss, milliseconds and
 * seconds. Parsing and formatting both use the device's default time zone, and a new
 * SimpleDateFormat is made on each call because that class is not thread-safe.
 */
package com.cysavia.band.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。手环的时间为7个字节：年(2字节，大端)、月、日、时、分、秒；
 * 其中前4个字节是日期，后3个字节是一天中的时刻。
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 7字节时间转 yyyy-MM-dd HH:mm:ss */
    public static String getMyTime(byte[] time) {
        // Needs at least 7 bytes: bytes 0 to 3 are used as the date and bytes 4 to 6 as the time
        // of day.
        return getMyTimeNew(time, new byte[] { time[4], time[5], time[6] });
    }

    /** 4字节日期加3字节时刻转 yyyy-MM-dd HH:mm:ss */
    public static String getMyTimeNew(byte[] day, byte[] time) {
        // Year is high byte × 256 + low byte, so bytes 0x01, 0x02 give 258. Each field is masked,
        // so values from 128 to 255 don't turn negative.
        int year = ((day[0] & 0xFF) << 8) | (day[1] & 0xFF);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, day[2] & 0xFF, day[3] & 0xFF,
                time[0] & 0xFF, time[1] & 0xFF, time[2] & 0xFF);
    }

    /** 当前时间的7字节形式 */
    public static byte[] getMyByteCrtTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. The year is split into a high and a low byte
        // to match getMyTimeNew.
        return new byte[] { (byte) (year >> 8), (byte) year, (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
    }

    /** yyyy-MM-dd HH:mm:ss 转毫秒，无法解析时为0 */
    public static long timeStr2L(String time) {
        try {
            // Uses the default time zone.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // A string that cannot be parsed gives 0, the same as the epoch itself.
            return 0;
        }
    }

    /** yyyy-MM-dd HH:mm:ss 转秒 */
    public static double timeStr2D2(String time) {
        // Divides by 1000.0 so milliseconds survive as a fraction; a parse failure gives 0.0.
        return timeStr2L(time) / 1000.0;
    }

    /** 秒转 yyyy-MM-dd HH:mm:ss */
    public static String doubleChangeTime(double seconds) {
        // Casting to long drops anything below one millisecond. The output is local time and has
        // no time zone marker.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date((long) (seconds * 1000)));
    }
}
