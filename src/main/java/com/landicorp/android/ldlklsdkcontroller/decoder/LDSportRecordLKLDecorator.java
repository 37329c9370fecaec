/*
 * Turns one day's sport record into hourly items by summing its five-minute entries twelve at a
 * time. Each entry's step count is classed as walking (1 to 600) or running (above 600). The step
 * totals, minutes and step-size-based distances for each group go into one SportsRecord hour item.
 * getDate and getRecord return the date and the hour list.
 */
package com.landicorp.android.ldlklsdkcontroller.decoder;

import com.fenvetix.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDSportRecordLKLDecorator {
    private final String TAG = getClass().getSimpleName();

    private LDSportRecord mLDSportRecord;
    private Date mDate;

    private LDStepSize mLDStepSize;
    private List<SportsRecord.SportsRecordHourItem> mSportRecordHourItems;

    public LDSportRecordLKLDecorator(LDSportRecord ldSportRecord, LDStepSize stepSize) {

        this.mLDSportRecord = ldSportRecord;
        this.mLDStepSize = stepSize;

        short year = ldSportRecord.getYear();
        byte month = ldSportRecord.getMonth();
        byte day = ldSportRecord.getDayOfMonth();
        String dateString = String.format("",year, month, day);
        mDate = DateUtils.stringToDate(dateString, "");

        ArrayList<SportsRecord.SportsRecordHourItem> hourRecords = new ArrayList<>();

        // subList needs twelve entries left at each step, so an item count that is not a multiple
        // of 12 makes it throw IndexOutOfBoundsException.
        for (int index = 0; index < ldSportRecord.getSportRecordItems().size(); index = index + 12) {

            List<LDSportRecord.LDSportRecordItem> itemList = ldSportRecord.getSportRecordItems().subList(index, index + 12);

            int walkSteps = 0;
            int walkTimes = 0;
            int walkCal = 0;
            int runSteps = 0;
            int runTimes = 0;
            int runCal = 0;

            for (int i = 0; i < itemList.size(); i++) {
                LDSportRecord.LDSportRecordItem item = itemList.get(i);

                // An entry with zero or negative steps adds nothing to either total.
                if ((item.getWalkStep() > 0) && (item.getWalkStep() <= 600)) {
                    //走
                    walkSteps += item.getWalkStep();
                    walkTimes += 5;
                    // Each distance is steps times the walk or run step size from LDStepSize,
                    // divided by 100 with integer division. For example, 300 walking steps at step
                    // size 70 give 21000, stored as 210.
                    walkCal += item.getWalkStep()* mLDStepSize.getWalkStep();
                } else if (item.getWalkStep() > 600) {
                    //跑步
                    runSteps += item.getWalkStep();
                    runTimes += 5;
                    runCal += item.getWalkStep()* mLDStepSize.getRunStep();
                }
            }

            SportsRecord.SportsRecordHourItem hourItem = new SportsRecord.SportsRecordHourItem();
            hourItem.setRunCount(runSteps);
            hourItem.setRunTime(runTimes);
            hourItem.setRunDistance(runCal/100);

            hourItem.setWalkCount(walkSteps);
            hourItem.setWalkTime(walkTimes);
            hourItem.setWalkDistance(walkCal/100);

            // Every hour item gets the whole record's distance and calorie, not a share for that
            // hour.
            hourItem.setDistance(mLDSportRecord.getDistance());
            hourItem.setCalorie(mLDSportRecord.getCalorie());

            hourRecords.add(hourItem);
        }

        this.mSportRecordHourItems = hourRecords;
    }

    public Date getDate() {
        return mDate;
    }
    public List<SportsRecord.SportsRecordHourItem> getRecord() {
        return mSportRecordHourItems;
    }
}
