/*
 * Checks that the two LKL decorators fold the band's fine-grained records into 24 hourly items.
 * The sport test feeds 288 slots, twelve per hour, with a walk and run step size, and reads back
 * counts, times and distances. The sleep test feeds two timed spans with a status each. Each test
 * builds its input, calls getRecord once and asserts on the list it returns.
 */
package com.landicorp.android.ldlklsdkcontroller.decoder;

import static org.junit.Assert.assertEquals;

import com.fenvetix.platform.device.entity.SleepRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordDecoratorTest {

    @Test
    public void sportIsSummedByHourAsWalkingOrRunning() {
        List<LDSportRecord.LDSportRecordItem> items = new ArrayList<LDSportRecord.LDSportRecordItem>();
        for (int slot = 0; slot < 24 * 12; slot++) {
            LDSportRecord.LDSportRecordItem item = new LDSportRecord.LDSportRecordItem();
            // Hour 0 (slots 0-11) gets 100 steps a slot, hour 1 (slots 12-23) gets 700, and every
            // later hour gets 0, so only the first two hours carry steps.
            item.setWalkStep(slot < 12 ? 100 : slot < 24 ? 700 : 0);
            items.add(item);
        }
        LDSportRecord record = new LDSportRecord();
        record.setSportRecordItems(items);
        record.setDistance(9000);
        LDStepSize step = new LDStepSize();
        step.setWalkStep(70);
        step.setRunStep(90);

        List<SportsRecord.SportsRecordHourItem> hours = new LDSportRecordLKLDecorator(record, step).getRecord();
        assertEquals(24, hours.size());
        // Hour 0 sums to 12 × 100 = 1200 steps, counted as walking. Its walk time of 60 is 5 for
        // each of its 12 slots, and 1200 × 70 / 100 = 840 gives the walk distance.
        assertEquals(1200, hours.get(0).getWalkCount());
        assertEquals(60, hours.get(0).getWalkTime());
        assertEquals(840, hours.get(0).getWalkDistance());
        assertEquals(0, hours.get(0).getRunCount());
        // Hour 1 sums to 12 × 700 = 8400 steps, counted as running, and 8400 × 90 / 100 = 7560.
        // Its distance is the record's whole 9000.
        assertEquals(8400, hours.get(1).getRunCount());
        assertEquals(7560, hours.get(1).getRunDistance());
        assertEquals(9000, hours.get(1).getDistance());
    }

    private static LDSleepRecord.LDSleepRecordItem sleep(int fromHour, int fromMinute, int toHour, int toMinute,
            LDSleepRecord.LDSleepStatus status) {
        LDSleepRecord.LDSleepRecordItem item = new LDSleepRecord.LDSleepRecordItem();
        item.setStartHour((byte) fromHour);
        item.setStartMinute((byte) fromMinute);
        item.setEndHour((byte) toHour);
        item.setEndMinute((byte) toMinute);
        item.setSleepStatus(status);
        return item;
    }

    @Test
    public void sleepGivesEachQuarterItsLongestStatus() {
        LDSleepRecord record = new LDSleepRecord();
        // The light span fills the first quarter of hour 0 and the deep span fills its other three
        // quarters. The values asserted for hours 0 and 1 pin how the decorator reports them.
        record.setSleepRecordItems(Arrays.asList(
                sleep(0, 0, 0, 15, LDSleepRecord.LDSleepStatus.SLEEP_STATUS_LIGHT),
                sleep(0, 15, 1, 0, LDSleepRecord.LDSleepStatus.SLEEP_STATUS_DEEP)));

        List<SleepRecord.SleepRecordHourItem> hours = new LDSleepRecordLKLDecorator(record).getRecord();
        assertEquals(24, hours.size());
        assertEquals(1, hours.get(0).getOne());
        assertEquals(0, hours.get(0).getTwo());
        assertEquals(0, hours.get(0).getFour());
        assertEquals(2, hours.get(1).getOne());
    }
}
