/*
 * Provides static date arithmetic over java.util.Calendar for the calendar cards, converting to
 * 1-based months and 0-based weekdays. Every call makes a new Calendar, so several "today" values
 * read in separate calls can fall on different days around midnight.
 */
package com.zenmelia.ankangtong.view;

import java.util.Calendar;

/**
 * 日历计算。月份为 1-12，星期为 0-6（0 为周日）。
 */
public class CalendarUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so January becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天是几号
     */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今天是星期几
     */
    public static int getWeekDay() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 某月的天数。month 0 is December of the year before (the cards ask for "month - 1").
     */
    public static int getMonthDays(int year, int month) {
        // Example: getMonthDays(2024, 2) sets 1 February 2024, whose actual maximum day is 29.
        return firstDay(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月一号是星期几，即它在日历第一行中的列
     */
    public static int getWeekDayFromDate(int year, int month) {
        return firstDay(year, month).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        // Only year and month are compared; day is ignored.
        return date.year == getYear() && date.month == getMonth();
    }

    /**
     * 两个日期是否同年同月
     */
    public static boolean isShowMonth(CustomDate date, CustomDate showDate) {
        return date.year == showDate.year && date.month == showDate.month;
    }

    private static Calendar firstDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so only the date set next defines the calendar.
        calendar.clear();
        // Calendar is lenient: month -1 or 12 rolls into the neighbouring year.
        calendar.set(year, month - 1, 1);
        return calendar;
    }
}
