/*
 * Holds four integer settings (a start time, an end time, a repeat count and a repeat interval)
 * with plain getters and setters and no range checks.
 */
package com.landicorp.android.landibandb3sdk.bean;

public class LDSittingRemind {

    private int remindStartTime;    // 提醒开始时间
    private int remindEndTime;      // 提醒结束时间
    private int remindRepeateCount; // 提醒的重复次数
    private int remindRepeatenterval;   // 提醒的重复间隔


    /**
     * Returns a new instance with all four fields set to zero. The contents of data are never
     * read, so any array, including null, gives the same result.
     */
    public static LDSittingRemind createByFenveTixData(byte[] data) {
        LDSittingRemind result = new LDSittingRemind();
        result.remindStartTime = 0;
        result.remindEndTime = 0;
        result.remindRepeateCount = 0;
        result.remindRepeatenterval = 0;
        return result;
    }

    public int getRemindEndTime() {
        return remindEndTime;
    }

    public int getRemindRepeateCount() {
        return remindRepeateCount;
    }

    public int getRemindRepeatenterval() {
        return remindRepeatenterval;
    }

    public int getRemindStartTime() {
        return remindStartTime;
    }

    public byte[] parseToLandiData() {
        return null;
    }

    public void setRemindEndTime(int remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public void setRemindRepeateCount(int remindRepeateCount) {
        this.remindRepeateCount = remindRepeateCount;
    }

    public void setRemindRepeatenterval(int remindRepeatenterval) {
        this.remindRepeatenterval = remindRepeatenterval;
    }

    public void setRemindStartTime(int remindStartTime) {
        this.remindStartTime = remindStartTime;
    }
}
