/*
 * Converts one day's sleep record into 24 hourly items, each holding four 15-minute slots with one
 * sleep status value. The constructor walks every slot in turn: getInScopeSleepRecords picks the
 * record items that reach into the slot, and statisticStatusTimes turns them into minutes per
 * status inside a fresh StatusTimes. dominantStatus then picks the status with the most minutes.
 * The date comes from the record's year, month and day through DateUtils. getDate and getRecord
 * return both results once the constructor has finished.
 */
package com.landicorp.android.ldlklsdkcontroller.decoder;

import com.fenvetix.platform.device.entity.SleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDSleepRecordLKLDecorator {
    private final String TAG = getClass().getSimpleName();
    private LDSleepRecord mLDSleepRecord;
    private Date mDate;
    private ArrayList<SleepRecord.SleepRecordHourItem> mSleepRecordHourItems;

    public LDSleepRecordLKLDecorator(LDSleepRecord ldSleepRecord) {
        this.mLDSleepRecord = ldSleepRecord;

        short year = mLDSleepRecord.getYear();
        byte month = mLDSleepRecord.getMonth();
        byte day = mLDSleepRecord.getDayOfMonth();
        // The record's year, month and day are passed to String.format and the result is parsed by
        // DateUtils.stringToDate, so mDate holds whatever that parse returns.
        String dateString = String.format("",year,month,day);
        mDate = DateUtils.stringToDate(dateString, "");

        ArrayList<SleepRecord.SleepRecordHourItem> list = new ArrayList<>();
        // Always yields exactly 24 hour items, with index 0 for hour 0, whether or not the record
        // has items in a given hour.
        for (int hour = 0; hour < 24; hour++  ) {

            SleepRecord.SleepRecordHourItem hourItem = new SleepRecord.SleepRecordHourItem();

            // The slot end is written as minute+15 in the same hour, so the last slot ends at
            // minute 60 rather than the next hour's minute 0. The comparisons below still place an
            // item ending at the next hour, minute 0, beyond that end, because its hour is
            // greater.
            for (int minute = 0; minute < 60; minute = minute + 15) {
                int endHour = hour;
                int endMinute = minute+15;
                List<LDSleepRecord.LDSleepRecordItem> list1 = getInScopeSleepRecords(hour,minute,endHour,endMinute);
                StatusTimes status = statisticStatusTimes(hour,minute,endHour,endMinute,list1);
                // A slot with no matching items leaves every count at zero, so dominantStatus
                // returns START and the slot is stored as value 2.
                StatusTimes.SleepStatus sleepStatus = status.dominantStatus();

                // minute/15 maps the slot to its setter: minute 0 to setOne, 15 to setTwo, 30 to
                // setThree and 45 to setFour.
                if (minute/15 ==0) {
                    hourItem.setOne((byte) sleepStatus.getValue());
                } else if (minute/15 ==1) {
                    hourItem.setTwo((byte) sleepStatus.getValue());
                } else if (minute/15 == 2) {
                    hourItem.setThree((byte) sleepStatus.getValue());
                } else {
                    hourItem.setFour((byte) sleepStatus.getValue());
                }
            }

            list.add(hourItem);
        }

        mSleepRecordHourItems = list;
    }

    /**
     * Holds the minutes per status for a single slot, and statisticStatusTimes creates a new one
     * for each slot.
     */
    private static class StatusTimes {

        public static enum SleepStatus {
            SleepStatus_DEEP(0),
            SleepStatus_LIGHT(1),
            SleepStatus_START(2),
            SleepStatus_WAKEUP(3);

            private int mValue;

            private SleepStatus(int value) {
                this.mValue = value;
            }

            /**
             * Any number outside 0 to 3 maps to START instead of failing.
             */
            public static SleepStatus valueOf(int value) {
                switch (value) {
                    case 0:
                        return SleepStatus_DEEP;
                    case 1:
                        return SleepStatus_LIGHT;
                    case 2:
                        return SleepStatus_START;
                    case 3:
                        return SleepStatus_WAKEUP;
                    default:
                        return SleepStatus_START;
                }
            }

            public int getValue() {
                return mValue;
            }

            public void setValue(int mValue) {
                this.mValue = mValue;
            }
        }
        private int lightMinutes;
        private int deepMinutes;
        private int startMinutes;
        private int wakeMinutes;

        public int getLightMinutes() {
            return lightMinutes;
        }

        public void setLightMinutes(int lightMinutes) {
            this.lightMinutes = lightMinutes;
        }

        public int getDeepMinutes() {
            return deepMinutes;
        }

        public void setDeepMinutes(int deepMinutes) {
            this.deepMinutes = deepMinutes;
        }

        public int getStartMinutes() {
            return startMinutes;
        }

        public void setStartMinutes(int startMinutes) {
            this.startMinutes = startMinutes;
        }

        public int getWakeMinutes() {
            return wakeMinutes;
        }

        public void setWakeMinutes(int wakeUpCount) {
            this.wakeMinutes = wakeUpCount;
        }

        /**
         * Compares with strict greater-than in the order start, light, deep, wake, so a tie goes
         * to the status checked earlier. For example, light 5 and deep 5 give LIGHT, and all zeros
         * give START.
         */
        public SleepStatus dominantStatus() {
            SleepStatus sleepStatus = SleepStatus.SleepStatus_START;

            int tempInt = startMinutes;

            if (lightMinutes > tempInt) {
                tempInt = lightMinutes;
                sleepStatus = SleepStatus.SleepStatus_LIGHT;
            }
            if (deepMinutes > tempInt) {
                tempInt = deepMinutes;
                sleepStatus = SleepStatus.SleepStatus_DEEP;
            }
            if (wakeMinutes > tempInt) {
                tempInt = wakeMinutes;
                sleepStatus = SleepStatus.SleepStatus_WAKEUP;
            }

            return sleepStatus;
        }

        /**
         * statisticStatusTimes uses this as the number of slot minutes already given to earlier
         * items.
         */
        public int getTotalMinutes() {
            return startMinutes+lightMinutes+deepMinutes+wakeMinutes;
        }
    }

    /**
     * Scans the items in list order and keeps those whose end time is at or after the slot start.
     * It stops right after the first item whose end reaches or passes the slot end, and that item
     * is kept so its share inside the slot is counted. This relies on the items being ordered by
     * end time.
     */
    private List<LDSleepRecord.LDSleepRecordItem> getInScopeSleepRecords(int startHour,
                                                                         int startMinute,
                                                                         int endHour,
                                                                         int endMinute) {
        ArrayList<LDSleepRecord.LDSleepRecordItem> list = new ArrayList<>();

        for (int i = 0; i<mLDSleepRecord.getSleepRecordItems().size(); i++) {
            LDSleepRecord.LDSleepRecordItem item = mLDSleepRecord.getSleepRecordItems().get(i);

            // Together with the branch below, this keeps an item that ends exactly at the slot
            // start; such an item later contributes zero minutes.
            if ((item.getEndHour()>startHour)||((item.getEndHour()==startHour)&&(item.getEndMinute()>startMinute))) {
                list.add(mLDSleepRecord.getSleepRecordItems().get(i));
            } else if ((item.getEndHour() == startHour)&&(item.getEndMinute()==startMinute))  {
                list.add(mLDSleepRecord.getSleepRecordItems().get(i));
            }

            if ((item.getEndHour() > endHour) || ((item.getEndHour() == endHour)&&(item.getEndMinute()> endMinute))) {
                break;
            } else if ((item.getEndHour() == endHour)&&(item.getEndMinute() == endMinute)) {
                break;
            }
        }

        return list;
    }

    /**
     * Gives each item the minutes from the previous item's end (or from the slot start) to its own
     * end, clamped to the slot end and worked out from end times alone. Example for slot 9:00 to
     * 9:15 with LIGHT ending 9:05 and DEEP ending 9:20: LIGHT gets 5 minus 0, which is 5. DEEP is
     * clamped to 9:15 and gets 15 minus 5, which is 10, so dominantStatus picks DEEP.
     */
    private StatusTimes statisticStatusTimes(int startHour, int startMinute, int endHour, int endMinute, List<LDSleepRecord.LDSleepRecordItem> sleepRecords) {
        StatusTimes statusTimes = new StatusTimes();

        for (int index = 0; index<sleepRecords.size(); index++) {
            LDSleepRecord.LDSleepRecordItem item = sleepRecords.get(index);

            int sHour = item.getStartHour();
            int sMinute = item.getStartMinute();

            int eHour = item.getEndHour();
            int eMinute = item.getEndMinute();


            // The item end is clamped to the slot end whenever the item runs to or past it.
            if (endHour < eHour) {
                eHour = endHour;
                eMinute = endMinute;
            } else if ((endHour == eHour)&&(endMinute<=eMinute)) {
                eHour = endHour;
                eMinute = endMinute;
            }

            int minutes = (eHour-startHour)*60+eMinute-startMinute;

            // The span from the slot start is cumulative, so subtracting what earlier items
            // already claimed leaves this item's own share.
            minutes = minutes - statusTimes.getTotalMinutes();

            switch (item.getSleepStatus()) {
                case SLEEP_STATUS_START:
                    statusTimes.setStartMinutes(statusTimes.getStartMinutes() + minutes);
                    break;
                case SLEEP_STATUS_LIGHT:
                    statusTimes.setLightMinutes(statusTimes.getLightMinutes() + minutes);
                    break;
                case SLEEP_STATUS_DEEP:
                    statusTimes.setDeepMinutes(statusTimes.getDeepMinutes() + minutes);
                    break;
                // End and take-off both count as wake time. A status with no case here adds
                // nothing, so its span falls into the next item's share.
                case SLEEP_STATUS_END:
                case SLEEP_STATUS_TAKE_OFF:
                    statusTimes.setWakeMinutes(statusTimes.getWakeMinutes() +  minutes);
                    break;
            }
        }

        return statusTimes;
    }

    public Date getDate() {
        return mDate;
    }

    public ArrayList<SleepRecord.SleepRecordHourItem> getRecord() {
        return mSleepRecordHourItems;
    }
}
