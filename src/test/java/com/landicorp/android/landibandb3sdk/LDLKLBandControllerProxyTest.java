package com.landicorp.android.landibandb3sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LDLKLBandControllerProxyTest {

    /**
     * Narrows each int to a byte, so 175 or 0x90 wrap to negative bytes, and a char such as 'h'
     * becomes its code.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void connectsAndSetsTheBandsClock() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        assertEquals(true, host.connected);
        // A successful connect is reported with code 1.
        assertEquals(1, host.code);

        // The date is parsed with an explicit locale, and the band must then hold the very same
        // 14-digit string.
        host.proxy.setSysTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20261216083000"));
        assertEquals("20261216083000", host.band.getClock());
    }

    @Test
    public void aSyncConnectReportsTheLinkOpened() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        // A synchronous connect after the listener-based one must still answer true and leave the
        // link open.
        assertTrue(host.proxy.connectDeviceSync(BandHost.ADDRESS));
        assertTrue(host.band.isLinked());
    }

    @Test
    public void disconnectDropsTheLinkAndReportsIt() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.disconnectDevice();
        // awaitConnected takes reports in order and stops at the first one whose flag is false; a
        // user's disconnect is reported with code 0.
        host.awaitConnected(false);
        assertEquals(false, host.connected);
        assertEquals(0, host.code);
        assertFalse(host.band.isLinked());
    }

    @Test
    public void aDroppedLinkIsReportedAndReconnected() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        // as a phone may collect garbage at any time while the link is up
        System.gc();
        host.band.walkAway();
        // The drop is reported first, with code 2; the second wait then takes the reconnect
        // report, with code 4, from the same ordered queue.
        host.awaitConnected(false);
        assertEquals(2, host.code);
        host.awaitConnected(true);
        assertEquals(4, host.code);
        assertTrue(host.band.isLinked());
    }

    @Test
    public void personalInfoGoesToTheBandWithMaleAsOne() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        LDPersonalInfo info = new LDPersonalInfo();
        info.setHeight(175);
        info.setWeight(70);
        info.setSex(LDPersonalInfo.SEX.SEX_MALE);
        info.setBirthday("19900101");
        host.proxy.setPersonalInfo(info);
        // Height 175 and weight 70 go as single bytes, male as 1, and the birthday "19900101" as
        // four packed digit pairs 0x19 0x90 0x01 0x01.
        host.assertTag(0xDF0B, bytes(175, 70, 1, 0x19, 0x90, 0x01, 0x01));
    }

    @Test
    public void sportGoalsAndAlarmsAreKeptByTheBand() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.setSportGoals(12000);
        // 12000 goes big-endian in two bytes: 0x2E * 256 + 0xE0 = 11776 + 224 = 12000.
        host.assertTag(0xDF11, bytes(0x2E, 0xE0));

        LDAlarmClockRecord alarm = new LDAlarmClockRecord();
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setOpen(true);
        alarm.setTitle("up");
        alarm.getAlarmClockRepeats().set(0, LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT);
        alarm.getAlarmClockRepeats().set(2, LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT);
        host.proxy.setAlarmClock(2, alarm);
        // Slot 2 is kept under 0xDF62. The bytes are hour, minute, on-flag, then a repeat mask
        // with bits 0 and 2 set for the two repeating days (1 + 4 = 5), then the title's
        // characters.
        host.assertTag(0xDF62, bytes(7, 30, 1, 0x05, 'u', 'p'));
    }

    @Test
    public void remindersReachTheBand() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.setCallRemind(bytes(0, 0));
        host.proxy.setSMSRemind(bytes(2, 'h', 'i'));
        host.proxy.setSocialRemind(bytes(1, 0));
        host.proxy.setSittingRemind(bytes(1, 9, 0, 17, 0, 60));
        host.proxy.setBalanceRemind(bytes(1, 0, 100));
        // All five settings are sent before any is checked, so each tag must still hold its own
        // bytes after the later writes.
        host.assertTag(0xDF16, bytes(0, 0));
        host.assertTag(0xDF17, bytes(2, 'h', 'i'));
        host.assertTag(0xDF18, bytes(1, 0));
        host.assertTag(0xDF13, bytes(1, 9, 0, 17, 0, 60));
        host.assertTag(0xDF15, bytes(1, 0, 100));
    }

    @Test
    public void remindersSetOnABandWithoutARemindBitmapLeaveItUnset() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.setRemind(bytes(1, 1, 0, 0, 0, 0));
        // The band never had tag 0xDF14, and setRemind must not create it.
        assertNull(host.band.getTag(0xDF14));
    }

    @Test
    public void findDeviceAndRestoreFactory() throws Exception {
        BandHost host = new BandHost();
        host.band.setTag(0xDF11, bytes(0x27, 0x10));
        host.band.setTag(0xDF21, new byte[580]);
        host.band.setTag(0xDF41, new byte[10]);
        host.connect();
        host.proxy.findDevice(bytes(1));
        host.assertTag(0xDF1E, bytes(1));

        // Only the two restore tags given are cleared; 0xDF41, set up with them, must survive.
        host.proxy.restoreFactory(new int[] { LDRestoreType.SPORT_TARGET.getTag(), LDRestoreType.SPORT_RECORD.getTag() });
        assertNull(host.band.getTag(0xDF11));
        assertNull(host.band.getTag(0xDF21));
        assertNotNull(host.band.getTag(0xDF41));
    }

    @Test
    public void clearsOneSportRecordAndTheHeartRateRecords() throws Exception {
        BandHost host = new BandHost();
        host.band.setTag(0xDF21, new byte[580]);
        host.band.setTag(0xDF22, new byte[580]);
        host.band.addRecord(4, bytes(0x20, 0x26, 0x12, 0x16, 0x08, 0x00, 0x00, 0x00, 0x72));
        host.connect();
        host.proxy.clearHistorySportRecord(0xDF21);
        assertNull(host.band.getTag(0xDF21));
        assertNotNull(host.band.getTag(0xDF22));

        host.proxy.clearHeartRateRecord();
        // Heart-rate records live in record file 4, apart from the tagged sport records; only the
        // one sport tag named is cleared.
        assertEquals(0, host.band.recordCount(4));
    }

    @Test
    public void realTimeHeartRateIsSwitchedOnTheBand() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.startRealTimeHeartRate();
        host.assertTag(0xDF1A, bytes(1));
        host.proxy.stopRealTimeHeartRate();
        host.assertTag(0xDF1A, bytes(0));
    }

    @Test
    public void currentCalorieAndDistanceAreAskedOfTheBandsLatestSportRecord() throws Exception {
        final BandHost host = new BandHost();
        host.connect();
        // Starting at -1 makes an unreturned call distinguishable from a returned 0.
        final int[] read = { -1, -1 };
        Thread caller = new Thread() {
            @Override
            public void run() {
                read[0] = host.proxy.getCurrentCalorie();
                read[1] = host.proxy.getCurrentDistance();
            }
        };
        caller.start();
        // The join caps the wait at 30 s if either call blocks.
        caller.join(30000);
        // 0: the band's reply doesn't reach the caller (see the README)
        assertEquals("[0, 0]", Arrays.toString(read));
        // Each call sends one command to the band, so two in all, and nothing else is sent after
        // connecting.
        assertEquals(Arrays.asList("E106", "E106"), host.band.getCommands());
    }

    @Test
    public void calorieRoundsHalfUpAndCountsAWomanLess() {
        // No host or connect here: getCalorie is worked out on the phone, as this test runs it
        // without a band.
        LDLKLBandControllerProxy proxy = new LDLKLBandControllerProxy(RuntimeEnvironment.getApplication());
        LDCalCalorieParameter man = new LDCalCalorieParameter();
        man.setHeight(170);
        man.setWeight(60);
        man.setWalksteps(1000);
        assertEquals(40, proxy.getCalorie(man));
        man.setRunsteps(1000);
        // Adding 1000 run steps to the 1000 walk steps raises the result from 40 to 92.
        assertEquals(92, proxy.getCalorie(man));

        LDCalCalorieParameter woman = new LDCalCalorieParameter();
        woman.setFemale(true);
        woman.setHeight(160);
        woman.setWeight(50);
        woman.setWalksteps(1000);
        // With a smaller height and weight and the female flag, the same 1000 walk steps give 30.
        assertEquals(30, proxy.getCalorie(woman));
    }
}
