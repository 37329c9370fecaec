/*
 * A plain holder for one alarm's hour, minute, on flag, title and repeat text; it does not check
 * the time ranges or the format of the repeat string.
 */
package com.fenvetix.platform.device.entity;

/**
 * An alarm: its time, whether it is on, its title and the repeat slots (space-separated indexes).
 */
public class AlarmClockRecord {
    private int hour;
    private int minute;
    private boolean open;
    private String title;
    /**
     * Kept as a single string; nothing in this class splits it into slots or validates it.
     */
    private String repeat;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
