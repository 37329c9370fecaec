/*
 * Static helpers that convert between date strings, SimpleDateFormat patterns and epoch
 * milliseconds, compute whole years elapsed, and shift yyyy-MM-dd dates by a number of days; parse
 * failures fall back to 0 or an empty string, except in addLessDate, which throws.
 */
package com.zenmelia.ankangtong.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtils {


    public static String getSystemTime(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(System.currentTimeMillis());
        return sf.format(d);
    }

    public static String getTargetTime(String formats, long times){

        SimpleDateFormat sf = new SimpleDateFormat(formats);
        Date d = new Date(times);

        return sf.format(d);
    }


    /**
     * Returns 0 when time or format is null or the text does not parse, so callers cannot tell
     * failure from the epoch instant.
     */
    public static long getDataToLong(String time, SimpleDateFormat format){
        Long times = 0l;
        Date d = new Date();
        if(time != null && format != null){
            try {
                d = format.parse(time);
                times = d.getTime();
            } catch (ParseException e) {
                times = 0l;
                e.printStackTrace();
            }
        }

        return times;
    }

    public static int getAge(String time, SimpleDateFormat format){
        Long times = getDataToLong(time, format);
        // milliseconds in 365.25 days
        Long years = 31557600000l;
        Long cur = System.currentTimeMillis();

        // Integer division truncates: a difference of 47336400000 ms, which is 1.5 such years,
        // gives 1. A null or unparsable birth string leaves times at 0, so the result counts years
        // since the epoch.
        return (int) ((cur-times)/years);
    }

    /**
     * Returns an empty string when any argument is null or time does not match oldFormat.
     */
    public static String changeFormat(String time, SimpleDateFormat oldFormat, SimpleDateFormat newFormat){
        String times = "";

        Date d = new Date();
        if(time != null && oldFormat != null && newFormat != null){
            try {
                d = oldFormat.parse(time);
                times = newFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return times;
    }

    public static String addLessDate(String dateStr, int dayNum){

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (Exception e) {
            // Any parsing exception is rethrown as IllegalArgumentException carrying the rejected
            // input.
            throw new IllegalArgumentException("Invalid date: " + dateStr, e);
        }
        c.setTime(date);
        // Calendar carries overflow into month and year, so adding 1 to the last day of a month
        // yields the first day of the next; a negative dayNum moves backwards.
        c.add(Calendar.DATE, dayNum);
        return sf.format(c.getTime());
    }
}
