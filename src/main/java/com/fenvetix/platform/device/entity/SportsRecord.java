/*
 * Holds one day's sports data as a date plus a list of per-hour items. Each hour item is a mutable
 * bean of eight integer counters for total distance, walking, running and calories. Both classes
 * are filled through their setters. The outer record keeps references only: the list passed to
 * setRecord is the same list getRecord returns, so the hour items stay shared with the caller.
 */
package com.fenvetix.platform.device.entity;

import java.util.Date;
import java.util.List;

public class SportsRecord {
    private SportsRecord sportsRecord;
    /**
     * The day this record covers; it stays null until setDate runs, because neither constructor
     * assigns it.
     */
    private Date date;
    /**
     * The hourly breakdown for the day; it stays null until setRecord runs, because no constructor
     * creates a list.
     */
    private List<SportsRecordHourItem> record;

    public SportsRecord(){

    }

    public SportsRecord(byte[] data){

    }

    public static SportsRecord toDayItem(byte[] data){
        return null;
    }
    public static SportsRecordHourItem toHourItem(byte[] data){
        return null;
    }


    /**
     * Static nested, so hour items can be built without an enclosing SportsRecord; every counter
     * starts at Java's default of zero and changes only through the setters below.
     */
    public static class SportsRecordHourItem {
        private int distance;//距离
        private int walkDistance;//步行距离
        private int walkTime;//步行时长
        private int walkCount;//步行次数
        private int runDistance;//跑步距离
        private int runTime;//跑步时长
        private int runCount;//跑步次数
        private int calorie;//卡路里
        public SportsRecordHourItem(){

        }

        public int getCalorie() {
            return calorie;
        }

        public int getDistance() {
            return distance;
        }

        public int getRunCount() {
            return runCount;
        }
        public int getRunDistance(){
            return runDistance;
        }

        public int getRunTime() {
            return runTime;
        }

        public int getWalkCount() {
            return walkCount;
        }

        public int getWalkDistance() {
            return walkDistance;
        }

        public int getWalkTime() {
            return walkTime;
        }

        public void setCalorie(int calorie){
            this.calorie = calorie;
        }

        public void setDistance(int distance){
            this.distance = distance;
        }

        public void setRunCount(int runCount){
            this.runCount = runCount;
        }

        public void setRunDistance(int runDistance){
            this.runDistance = runDistance;
        }
        public void setRunTime(int runTime){
            this.runTime = runTime;
        }
        public void setWalkCount(int walkCount){
            this.walkCount = walkCount;
        }

        public void setWalkDistance(int walkDistance){
            this.walkDistance = walkDistance;
        }

        public void setWalkTime(int walkTime){
            this.walkTime = walkTime;
        }
    }

    public Date getDate() {
        return date;
    }

    public List<SportsRecordHourItem> getRecord() {
        return record;
    }

    public void setDate(Date date){
        this.date = date;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list or its items show
     * up through getRecord.
     */
    public void setRecord(List<SportsRecordHourItem> dayRecord){
        this.record = dayRecord;
    }
}
