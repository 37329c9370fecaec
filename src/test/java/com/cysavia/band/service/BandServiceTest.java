/*
 * Runs BandService, the object from getInstance, against a band built from the Properties in input
 * and against a local HTTP server on the http.proxyPort port. setUp builds the band and puts the
 * Robolectric adapter into the service. Most tests then go through connected, which connects and
 * passes the PIN, before calling one job. Every listener appends to got, and waitFor runs the main
 * looper until enough entries have arrived, so the asserts check values and order together.
 */
package com.cysavia.band.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.cysavia.band.model.BodyInfoBean;
import com.cysavia.band.model.ICTDeviceDetailsBean;
import com.cysavia.band.model.ICTDeviceScanBean;
import com.cysavia.band.model.MonitorBean;
import com.cysavia.band.model.SportBean;
import com.cysavia.band.model.ThresholdBean;
import com.cysavia.band.model.UserInfoBean;
import com.cysavia.band.standin.ICTBand;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import stubserver.StubServer;

/**
 * The band SDK's jobs from BandService, against the band stand-in and the vendor's server
 * stand-in. The licence check stays in force, so the jobs begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class BandServiceTest {
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * Started once for the class and stopped after the last test.
     */
    private static StubServer server;
    private final BandService sdk = BandService.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds listener results in arrival order, of mixed types (strings, integers, beans and
     * lists); the casts in the tests follow what each listener adds.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * The band keeps reading from this object: batteryLevel changes the battery after the band is
     * built and still gets 42.
     */
    private Properties input;
    private ICTBand band;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger reads the port from the system properties; the same port is written
        // into cysavia.server as a local URL.
        server = StubServer.start(Integer.getInteger("http.proxyPort"));
        System.setProperty("cysavia.server", "http://127.0.0.1:" + Integer.getInteger("http.proxyPort"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The firmware directory property is set for each test in setUp and is cleared only here.
        System.clearProperty("cysavia.firmware");
    }

    @Before
    public void setUp() throws Exception {
        input = new Properties();
        input.setProperty("address", MAC);
        input.setProperty("name", "iCT@Band");
        // The scan is expected to report this serial number, and synced readings and monitor file
        // names carry it.
        input.setProperty("serial", "305419896");
        // 2468 is the PIN that connected sends; aWrongPasswordIsRefused sends 1357 instead.
        input.setProperty("password", "2468");
        input.setProperty("battery", "87");
        input.setProperty("capability", "7");
        input.setProperty("hw", "H1.0");
        input.setProperty("manufacturer", "BandVendor");
        input.setProperty("protocol", "1.0");
        // Every module starts at 1.0, so the 1.1 image in the firmware test is newer for MB_APP.
        for (String module : new String[] { "MA_APP", "MA_BOOT", "MB_APP", "MB_BOOT", "MB_SD" }) {
            input.setProperty("version." + module, "1.0");
        }
        // Readings for body parameters 1 and 2, which measuring reports.
        input.setProperty("measure.1", "36.5");
        input.setProperty("measure.2", "72");
        input.setProperty("sport.steps", "8061");
        input.setProperty("sport.distance", "5200");
        input.setProperty("sport.calorie", "312.5");
        // A fresh temporary directory for each test, where the firmware test puts its image.
        System.setProperty("cysavia.firmware", Files.createTempDirectory("firmware").toString());
        band = new ICTBand(input);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is set straight into the private field through reflection, so the service
        // scans and connects through the adapter Robolectric provides.
        Field field = BandService.class.getDeclaredField("mBluetoothAdapter");
        field.setAccessible(true);
        field.set(sdk, adapter);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs these after every test, including one that failed.
        sdk.cancelReceiver();
        sdk.destroyBandSDK();
    }

    /** The SDK's own set-up that initWithVendorKey does before it asks for the licence. */
    private void initBehindLicence() throws Exception {
        // innerInit is private and is called through reflection; it does the set-up without asking
        // the server for the licence. connected expects only its own two entries, so no licence
        // result is added on this path.
        Method innerInit = BandService.class.getDeclaredMethod("innerInit", Context.class, ICTBandListener.class);
        innerInit.setAccessible(true);
        innerInit.invoke(sdk, context, new ICTBandListener() {
            @Override
            public void validateResult(int result) {
                got.add("licence " + result);
            }
        });
    }

    /** Runs the main looper until the listeners have reported n things. */
    private void waitFor(int n) throws InterruptedException {
        // Up to 1000 rounds, sleeping 10 ms only while entries are still short, so about 10 s at
        // most; the sleep lets work outside the main looper deliver.
        for (int i = 0; i < 1000 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (got.size() < n) {
                Thread.sleep(10);
            }
        }
        assertTrue("waited for " + n + ", got " + got, got.size() >= n);
    }

    private void connectAndAuthenticate(String pwd) throws Exception {
        initBehindLicence();
        // A bean filled by hand is enough to connect; no scan runs first.
        ICTDeviceScanBean bean = new ICTDeviceScanBean();
        bean.setMacAddress(MAC);
        bean.setDeviceName("iCT@Band");
        bean.setSerialNumber("305419896");
        sdk.connectICTBand(bean, new ConnectedICTBandStateListener() {
            @Override
            public void connectedState(int state) {
                got.add("connected " + state);
            }
        });
        // The PIN exchange starts only after the connect state has come.
        waitFor(1);
        sdk.requestAuthenticationPwd();
        sdk.sendWithPwdToBand(pwd, new PasswordAuthenticationListener() {
            @Override
            public void passwordAuthenticationState(int state) {
                got.add("pwd " + state);
            }
        });
        waitFor(2);
        // One more idle runs whatever is still queued after the PIN answer; the clock test reads
        // the band's clock right after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connected() throws Exception {
        connectAndAuthenticate("2468");
        // Both states are 0: connected, and PIN accepted. The list is then cleared so each test
        // counts its own results from zero.
        assertEquals(Arrays.asList("connected 0", "pwd 0"), got);
        got.clear();
    }

    /** Without a connected band that passed its PIN, the jobs refuse. */
    private void assertTheJobsWaitForTheBand() throws Exception {
        // The null listener is never reached: the call is expected to throw IllegalStateException
        // first.
        try {
            sdk.getICTBandElec(null);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void theVendorRefusesTheLicenceAndTheSdkIsReleased() throws Exception {
        // Only this test goes through the licence check, and the local server refuses it with -1.
        sdk.initWithVendorKey(context, "vendor-key", new ICTBandListener() {
            @Override
            public void validateResult(int result) {
                got.add(result);
            }
        });
        waitFor(1);
        // The cast makes a List<Object> holding Integer -1, which equals what the listener added.
        assertEquals(Arrays.asList((Object) (-1)), got);
        try {
            sdk.startScanWithICTBandType(new int[] { 0 }, null);
            fail();
        } catch (IllegalStateException e) {
            // After the refusal the SDK counts as not initialised, and the exact message text is
            // compared.
            assertEquals("上下文为null异常,未初始化!", e.getMessage());
        }
    }

    @Test
    public void scanReportsTheBandWithItsAdvertisedSerialNumber() throws Exception {
        initBehindLicence();
        sdk.startScanWithICTBandType(new int[] { BandService.ICTDeviceType.ICT_BAND }, new DiscoveryICTBandListener() {
            @Override
            public void discoveryICTBand(ICTDeviceScanBean bean) {
                got.add(bean);
            }
        });
        // The first advertisement, at RSSI -58, is reported; the second comes after stopScanning
        // and is not, so one bean is expected.
        band.advertise(-58);
        sdk.stopScanning();
        band.advertise(-58);
        assertEquals(1, got.size());
        ICTDeviceScanBean bean = (ICTDeviceScanBean) got.get(0);
        assertEquals("iCT@Band", bean.getDeviceName());
        assertEquals("305419896", bean.getSerialNumber());
        assertEquals(MAC, bean.getMacAddress());
        assertEquals(-58, bean.getDeviceRSSI());
    }

    @Test
    public void connectAndPasswordSetTheBandsClock() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        connected();
        // The connected band's state text is compared exactly.
        assertEquals("已连接", sdk.retrieveConnectedBand().get(0).getOperateState());
        byte[] clock = band.clock();
        Calendar c = Calendar.getInstance();
        // The clock is read as a two-byte big-endian year, then month from 1, day, hour, minute
        // and second; Calendar months start at 0, hence the minus one. The result must lie within
        // 5 s of the time taken before connecting.
        c.set((clock[0] & 0xFF) << 8 | clock[1] & 0xFF, clock[2] - 1, clock[3], clock[4], clock[5], clock[6]);
        assertTrue(Math.abs(c.getTimeInMillis() / 1000 - before) < 5);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        connectAndAuthenticate("1357");
        assertEquals(Arrays.asList("connected 0", "pwd -1"), got);
        // With the PIN refused, the band's clock is never written.
        assertNull(band.clock());
        assertTheJobsWaitForTheBand();
    }

    @Test
    public void detailsInfoCarriesTheVersionsAndBattery() throws Exception {
        connected();
        sdk.getICTBandDetailsInfo(new ICTBandDetailsInfoListener() {
            @Override
            public void receiveICTBandInfo(ICTDeviceDetailsBean bean) {
                got.add(bean);
            }
        });
        waitFor(1);
        ICTDeviceDetailsBean info = (ICTDeviceDetailsBean) got.get(0);
        assertEquals("7", info.getCapability());
        assertEquals("H1.0", info.gethWVersion());
        assertEquals("BandVendor", info.getManufacture());
        assertEquals("1.0", info.getProtocolVersion());
        // Both firmware versions come from the module versions set to 1.0, and the battery level
        // is the 87 from setUp.
        assertEquals("1.0", info.getFirmwareMAVersion());
        assertEquals("1.0", info.getFirmwareMEVersion());
        assertEquals(87, info.getElecLevel());
    }

    @Test
    public void batteryLevel() throws Exception {
        input.setProperty("battery", "42");
        connected();
        sdk.getICTBandElec(new ICTBandElecStateListener() {
            @Override
            public void receiveElectronic(int elec) {
                got.add(elec);
            }
        });
        waitFor(1);
        assertEquals(42, got.get(0));
    }

    @Test
    public void changeNameRenamesTheBandButNotWithFifteenBytesOrMore() throws Exception {
        connected();
        ICTBandChangeNameListener listener = new ICTBandChangeNameListener() {
            @Override
            public void changeBandName(int state) {
                got.add(state);
            }
        };
        // In UTF-8 each of these characters takes three bytes, so the first name is 12 bytes and
        // is accepted, while the second is 21 bytes and is refused with -1, leaving the first name
        // on the band.
        sdk.changeICTBandName("卧室手环", listener);
        waitFor(1);
        assertEquals("卧室手环", band.name());
        assertEquals("卧室手环", sdk.retrieveConnectedBand().get(0).getDeviceName());
        sdk.changeICTBandName("老人房间的手环", listener);
        waitFor(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) 0, -1), got);
        assertEquals("卧室手环", band.name());
    }

    /**
     * Returns the first reading with the given parameter id; if none has it, the test fails with
     * that id.
     */
    private static BodyInfoBean find(List<BodyInfoBean> list, int bodyParID) {
        for (BodyInfoBean b : list) {
            if (b.getBodyParID() == bodyParID) {
                return b;
            }
        }
        throw new AssertionError("no " + bodyParID);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void measuringOnceReportsEveryRequestedReadingTogether() throws Exception {
        connected();
        // Mask 0x03 asks for parameters 1 and 2, and both readings arrive in one list with the
        // current time as their gather time.
        sdk.beginMeasuring((short) 0x03, 1, new ICTBandMeasureListener() {
            @Override
            public void measureDatas(List<BodyInfoBean> datas) {
                // Copied so the entry keeps its contents whatever happens to the passed list
                // afterwards.
                got.add(new ArrayList<>(datas));
            }
        });
        waitFor(1);
        List<BodyInfoBean> datas = (List<BodyInfoBean>) got.get(0);
        assertEquals(2, datas.size());
        assertEquals(36.5, find(datas, 1).getBodyParValues(), 0);
        assertEquals(72, find(datas, 2).getBodyParValues(), 0);
        assertTrue(Math.abs(find(datas, 1).getGatherTime() - System.currentTimeMillis() / 1000.0) < 5);
        sdk.stopMeasuring();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void measuringAgainAfterStopReportsTheNewReadingAndNothingLate() throws Exception {
        connected();
        ICTBandMeasureListener listener = new ICTBandMeasureListener() {
            @Override
            public void measureDatas(List<BodyInfoBean> datas) {
                got.add(new ArrayList<>(datas));
            }
        };
        // With 0 as the second argument two reports are awaited; with 1, further down, only one.
        sdk.beginMeasuring((short) 0x03, 0, listener);
        waitFor(2);
        sdk.stopMeasuring();
        // a minute after a stopped measuring nothing more comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, got.size());
        got.clear();
        // Mask 0x01 now asks for parameter 1 alone, so one reading comes.
        sdk.beginMeasuring((short) 0x01, 1, listener);
        waitFor(1);
        List<BodyInfoBean> datas = (List<BodyInfoBean>) got.get(0);
        assertEquals(1, datas.size());
        assertEquals(36.5, find(datas, 1).getBodyParValues(), 0);
        sdk.stopMeasuring();
    }

    @Test
    public void sportData() throws Exception {
        connected();
        sdk.getSportsData(new ICTBandSportListener() {
            @Override
            public void receiveSportData(SportBean sportBean) {
                got.add(sportBean);
            }
        });
        waitFor(1);
        SportBean sport = (SportBean) got.get(0);
        // Steps, distance and calorie equal the sport values in input.
        assertEquals(8061, sport.getCrtSteps());
        assertEquals(5200, sport.getDistance());
        assertEquals(312.5, sport.getCalorie(), 0);
    }

    /**
     * The band's stored records: heart rates each minute from 08:00, then a monitoring segment
     * (type 16, value 5) from 09:00 with readings each minute; 40 records, two stages.
     */
    private void storeSyncRecords() throws Exception {
        File file = File.createTempFile("band", ".dat");
        FileOutputStream out = new FileOutputStream(file);
        // 25 heart-rate records (i from 0 to 24), then the segment's start record, then 14
        // readings: the 40 records named above.
        for (int i = 0; i < 25; i++) {
            out.write(new byte[] { 8, (byte) i, 0, 2, 0, (byte) (60 + i), 0, 0 });
        }
        out.write(new byte[] { 9, 0, 0, (byte) 0xFE, 5, 16, 0, 0 });
        for (int i = 1; i < 15; i++) {
            out.write(new byte[] { 9, (byte) i, 0, (byte) (70 + i), 0, 0, 0, 0 });
        }
        out.close();
        input.setProperty("sync.file", file.getPath());
        input.setProperty("sync.day", "2026-12-15");
        band = new ICTBand(input);
    }

    private ICTBandSyncDataListener syncListener() {
        return new ICTBandSyncDataListener() {
            @Override
            public void syncData(int type, List<BodyInfoBean> datas, int crtLen, int totalLen, String msg) {
                // Calls with null readings add nothing; only readings and the finish state reach
                // got.
                if (datas != null) {
                    got.addAll(datas);
                }
            }

            @Override
            public void syncDataFinish(int state) {
                got.add("finish " + state);
            }
        };
    }

    @Test
    public void syncDataReportsTheStoredReadings() throws Exception {
        storeSyncRecords();
        connected();
        sdk.beginSyncData(syncListener());
        // 25 heart-rate readings followed by finish 0 make 26 entries; the monitoring readings are
        // not among them.
        waitFor(26);
        assertEquals("finish 0", got.get(25));
        // The last reading is record i = 24: value 60 + 24 = 84 at minute 24 past 08:00, carrying
        // the band's serial number.
        BodyInfoBean last = (BodyInfoBean) got.get(24);
        assertEquals(2, last.getBodyParID());
        assertEquals(84, last.getBodyParValues(), 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-15 08:24:00").getTime() / 1000.0,
                last.getGatherTime(), 0);
        assertEquals("305419896", last.getDeviceSerialNumber());
    }

    @Test
    public void monitorDataFilesAreListedAndDeleted() throws Exception {
        storeSyncRecords();
        connected();
        sdk.beginSyncData(syncListener());
        waitFor(26);
        got.clear();
        // The file listing answers before the call returns, so no waiting is needed; the same
        // holds for deleting below.
        sdk.getMonitorDataFiles(new ICTBandGetMonitorDataFileListener() {
            @Override
            public void getMonitorDataFiles(List<String> paths) {
                got.addAll(paths);
            }
        });
        assertEquals(1, got.size());
        File file = new File((String) got.get(0));
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-15 09:00:00").getTime();
        // The name carries the serial number and the segment's start in milliseconds.
        assertEquals("_305419896_" + start + "_1_5_done.dat", file.getName());
        // the tag and the day, the segment's start, then its 14 readings
        assertEquals(4 + 7 + 8 * 15, file.length());
        sdk.delMonitorDataFiles(Arrays.asList(file.getPath()), new ICTBandDelMonitorDataFileListener() {
            @Override
            public void delMonitorDataFiles(int state) {
                got.add(state);
            }
        });
        // Index 1, because index 0 holds the listed path; state 0 comes and the file is gone.
        assertEquals(0, got.get(1));
        assertFalse(file.exists());
    }

    @Test
    public void monitorPlanIsWrittenInPieces() throws Exception {
        connected();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 22);
        c.set(Calendar.MINUTE, 0);
        MonitorBean plan = new MonitorBean();
        plan.setTimeinterval(300);
        // Start and end fall on the same day, 22:00 and 06:30, so the plan runs over midnight and
        // is expected as the two pieces 22:00-24:00 and 00:00-06:30, with the 300 interval at the
        // front.
        plan.setStartTime((int) (c.getTimeInMillis() / 1000));
        c.set(Calendar.HOUR_OF_DAY, 6);
        c.set(Calendar.MINUTE, 30);
        plan.setEndTime((int) (c.getTimeInMillis() / 1000));
        plan.setMonitorID(2);
        plan.setParamType(2);
        plan.setDeviceRemoteType(1);
        sdk.sendMonitorToICTBand(plan, new ICTBandsendMonitorStateListener() {
            @Override
            public void sendMonitorState(int state) {
                got.add(state);
            }
        });
        waitFor(1);
        assertEquals(0, got.get(0));
        assertEquals("#300|22:00-24:00,00:00-06:30|1111111|0|10|000|0|0|1|1|2|3600|0|0|#", band.monitorPlan());
    }

    @Test
    public void thresholdsAreWrittenOneByOne() throws Exception {
        connected();
        ThresholdBean temperature = new ThresholdBean();
        temperature.setThresholdId(1);
        temperature.setLowLimt(35);
        temperature.setLittle(36);
        temperature.setBig(37.5);
        temperature.setHighLimt(39);
        ThresholdBean spo2 = new ThresholdBean();
        spo2.setThresholdId(4);
        spo2.setLowLimt(85);
        spo2.setLess(90);
        spo2.setLittle(94);
        spo2.setHighLimt(100);
        // Each threshold becomes one '#'-joined string in list order; the band is expected to hold
        // 37 for the 37.5 bound, and 3 for id 4.
        sdk.sendThresholdToICTBand(Arrays.asList(temperature, spo2), new ICTBandsendThresholdStateListener() {
            @Override
            public void sendThresholdState(int state) {
                got.add(state);
            }
        });
        waitFor(1);
        assertEquals(0, got.get(0));
        assertEquals(Arrays.asList("1#35#36#37#39", "3#85#90#94#100"), band.thresholds());
    }

    @Test
    public void userInfoIsWritten() throws Exception {
        connected();
        UserInfoBean user = new UserInfoBean();
        user.setHeight(168);
        user.setWeight(60);
        user.setAgevalue(71);
        user.setSex(1);
        sdk.sendUserInfoToICTBand(user, new ICTBandsendUserInfoStateListener() {
            @Override
            public void sendUserInfoState(int state) {
                got.add(state);
            }
        });
        waitFor(1);
        assertEquals(0, got.get(0));
        // After 0, 0, 12, where 12 matches the twelve bytes that follow, come four triples: ids 1
        // to 4, each with a zero byte, then height 168, weight 60, age 71 and sex 1.
        assertArrayEquals(new byte[] { 0, 0, 12, 1, 0, (byte) 168, 2, 0, 60, 3, 0, 71, 4, 0, 1 }, band.userInfo());
    }

    @Test
    public void firmwareUpdateUpgradesTheBandAndReconnects() throws Exception {
        File dir = new File(System.getProperty("cysavia.firmware"));
        byte[] image = new byte[1300];
        // A 1300-byte image whose first bytes read 1.1, named for the MB_APP module at version
        // 1.1.
        System.arraycopy("1.1".getBytes(), 0, image, 0, 3);
        Files.write(new File(dir, "Redhare_MB_APP_1.1.bin").toPath(), image);
        connected();
        // Details are fetched first, with a listener that ignores them.
        sdk.getICTBandDetailsInfo(new ICTBandDetailsInfoListener() {
            @Override
            public void receiveICTBandInfo(ICTDeviceDetailsBean bean) {
            }
        });
        ICTBandCouldUpdateFirmwareCheckListener check = new ICTBandCouldUpdateFirmwareCheckListener() {
            @Override
            public void updateCheckState(int state) {
                if (state == 0) {
                    got.add("check 0");
                }
            }
        };
        // The check is asked again each round, up to 500 times, until one answer is 0; answers
        // other than 0 are dropped.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sdk.updateFiremareCheck(check);
        }
        sdk.updateFiremare(new ICTBandCouldUpdateFirmwareListener() {
            @Override
            public void updateProgress(int crtCnt, int totalCnt, int progress) {
                got.add(progress);
            }

            @Override
            public void updateResultState(int state) {
                got.add("result " + state);
            }
        }, "sid");
        waitFor(5);
        // Three progress reports end at 100 before result 0; afterwards the band holds 1.1 for
        // MB_APP and the SDK is connected with the PIN again.
        assertEquals(Arrays.asList("check 0", 39, 78, 100, "result 0"), got);
        assertEquals("1.1", band.version("MB_APP"));
        assertTrue(sdk.isBlePwdConnected);
    }

    @Test
    public void disconnectReleasesTheBand() throws Exception {
        connected();
        sdk.disconnectICTBand();
        // After a disconnect the SDK lists no connected band, and the jobs refuse again.
        assertNull(sdk.retrieveConnectedBand());
        assertTheJobsWaitForTheBand();
    }

    @Test
    public void aLostLinkIsReported() throws Exception {
        connected();
        // A link lost on the band's side reaches the connect listener as state -1 without any call
        // on the SDK.
        band.disconnect();
        waitFor(1);
        assertEquals("connected -1", got.get(0));
        assertTheJobsWaitForTheBand();
    }
}
