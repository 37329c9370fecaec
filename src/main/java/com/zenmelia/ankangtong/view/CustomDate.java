package com.zenmelia.ankangtong.view;

/**
 * 日历上的一天。month 为 1-12，week 为一周中的位置，0 为周日（与日历卡片的列一致）。
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * 今天
     */
    public CustomDate() {
        this(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay());
        week = CalendarUtil.getWeekDay();
    }

    /**
     * The cards pass month 0 for a day of the month before January and 13 for one after
     * December; these roll over into the neighbouring year.
     */
    public CustomDate(int year, int month, int day) {
        if (month < 1) {
            month += 12;
            year--;
        } else if (month > 12) {
            month -= 12;
            year++;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 同年同月的另一天
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        return new CustomDate(date.year, date.month, day);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
