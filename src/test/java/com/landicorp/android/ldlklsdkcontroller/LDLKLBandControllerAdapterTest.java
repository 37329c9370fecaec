package com.landicorp.android.ldlklsdkcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.landicorp.android.landibandb3sdk.BandHost;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LDLKLBandControllerAdapterTest {

    /** An adapter connected, as a caller connects it, to the band of the host. */
    private static LDLKLBandControllerAdapter connected(BandHost host) throws Exception {
        LDLKLBandControllerAdapter adapter = new LDLKLBandControllerAdapter(RuntimeEnvironment.getApplication());
        HashMap<String, String> params = new HashMap<String, String>();
        // The adapter takes the band's address from the "btaddr" entry of its connect params.
        params.put("btaddr", BandHost.ADDRESS);
        adapter.setConnectParams(params);
        final CountDownLatch connected = new CountDownLatch(1);
        adapter.connectBLEBlueTooth(new LKLDeviceConnectListener() {
            @Override
            public void connectResult(boolean isConnected, int code) {
                // Only a report of success opens the latch; failed attempts are ignored while
                // waiting.
                if (isConnected) {
                    connected.countDown();
                }
            }
        });
        runMainUntil(connected);
        return adapter;
    }

    /** Lets the main looper run until the latch opens (at most 60 s). */
    private static void runMainUntil(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // Waits in 20 ms slices and runs the main looper between them. After 60 s it returns
        // without failing, so a missing callback shows up in the caller's later asserts.
        while (!latch.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firmwareGoesToTheBandInChunksWithProgressToDone() throws Exception {
        BandHost host = new BandHost();
        LDLKLBandControllerAdapter adapter = connected(host);
        // 256-byte chunks split the 1000-byte image into three full chunks and a last one of 232.
        host.band.pay.setChunkSize(256);
        byte[] image = new byte[1000];
        // A fixed seed gives the same image on every run.
        new Random(7).nextBytes(image);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b3.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();

        final List<Integer> progress = new ArrayList<Integer>();
        // Starts at 1 so that ending without either callback shows as a nonzero result.
        final int[] end = { 1 };
        final CountDownLatch done = new CountDownLatch(1);
        adapter.updateInOTAMode(file.getPath(), null, new LKLUpdateInOTAListener() {
            @Override
            public void onOTAProgress(int percent, int done, int total) {
                progress.add(percent);
            }

            @Override
            public void onOTACompleted() {
                end[0] = 0;
                done.countDown();
            }

            @Override
            public void onOTAError(int errorCode) {
                end[0] = errorCode;
                done.countDown();
            }
        });
        runMainUntil(done);

        assertEquals(0, end[0]);
        // Progress is reported after each full chunk and truncated to whole percents: 256 of 1000
        // is 25.6, giving 25; 512 gives 51; 768 gives 76. No 100 is reported, because the last
        // chunk is followed by the completion callback.
        assertEquals(Arrays.asList(25, 51, 76), progress);
        assertArrayEquals(image, host.band.pay.getFirmware());
    }

    @Test
    public void balancesAreFlushedForTheAidsGivenThenCleared() throws Exception {
        BandHost host = new BandHost();
        LDLKLBandControllerAdapter adapter = connected(host);
        LKLAIDEntry first = new LKLAIDEntry();
        first.setAid("A0000003330101");
        LKLAIDEntry second = new LKLAIDEntry();
        second.setAid("A000000632010105");
        adapter.flushBalance(Arrays.asList(first, second));
        // Each entry is the AID's length in bytes, the AID, then a 00 byte: A0000003330101 is 7
        // bytes, giving 07, and the second AID is 8, giving 08. The hex is upper-cased because the
        // helper writes lowercase.
        assertEquals("07A000000333010100" + "08A00000063201010500",
                ByteUtils.byteArray2HexString(host.band.pay.getBalanceEntries()).toUpperCase());

        // Called with no list, flushBalance clears the entries, and the band then holds none.
        adapter.flushBalance();
        assertNull(host.band.pay.getBalanceEntries());
    }

    @Test
    public void clearingASleepRecordLeavesTheSportRecords() throws Exception {
        BandHost host = new BandHost();
        // Both tags are set before connecting, so the clear is tested on data already on the band.
        host.band.setTag(0xDF21, new byte[] { 1 });
        host.band.setTag(0xDF41, new byte[] { 2 });
        LDLKLBandControllerAdapter adapter = connected(host);
        adapter.clearHistorySleepRecord(0xDF41);
        assertNull(host.band.getTag(0xDF41));
        assertNotNull(host.band.getTag(0xDF21));
    }

    @Test
    public void theWearerAndAnAlarmReachTheBandInItsTerms() throws Exception {
        BandHost host = new BandHost();
        LDLKLBandControllerAdapter adapter = connected(host);
        LKLPersonalInfo wearer = new LKLPersonalInfo();
        wearer.setHeight(170);
        wearer.setWeight(60);
        wearer.setSex(0);
        wearer.setBirthday("19900101");
        adapter.setPersonalParams(wearer);
        // 0xAA is height 170 and 0x3C weight 60. The LKL sex value 0 arrives as 1, and the
        // birthday as packed digit pairs.
        assertArrayEquals(ByteUtils.hexString2ByteArray("AA3C0119900101"), host.band.getTag(0xDF0B));

        AlarmClockRecord alarm = new AlarmClockRecord();
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setOpen(true);
        alarm.setTitle("起床");
        // The repeat string names days 0 and 2; the test expects those two to repeat and day 1 not
        // to.
        alarm.setRepeat("0 2");
        adapter.setAlarmClock(1, alarm);
        LDAlarmClockRecord set = new LDAlarmClockRecord();
        // The adapter puts slot 1 under tag 0xDF61, and the band's bytes are read back with the
        // SDK's own parser rather than compared raw.
        set.generateFromLandiBytes(host.band.getTag(0xDF61));
        assertEquals(7, set.getHour());
        assertEquals(30, set.getMinute());
        assertTrue(set.isOpen());
        assertEquals(LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT, set.getAlarmClockRepeats().get(0));
        assertEquals(LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT, set.getAlarmClockRepeats().get(2));
        assertEquals(LDAlarmClockRecord.AlarmClockRepeat.ALARM_NO_REPEAT, set.getAlarmClockRepeats().get(1));
    }
}
