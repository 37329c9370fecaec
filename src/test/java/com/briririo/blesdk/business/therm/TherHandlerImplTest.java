/*
 * Runs TherHandlerImpl under Robolectric with ShadowTherParseHelper in place of the real parse
 * helper. Each test feeds hex notification frames to parseFromBle and records every result code
 * and result object the handler reports through IParseBack. The checks cover successful parses,
 * frames that must yield error code 10001, and the hex command strings the handler builds.
 */
package com.briririo.blesdk.business.therm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briririo.blesdk.business.bean.CommonSetBean;
import com.briririo.blesdk.business.bean.TherConnectBean;
import com.briririo.blesdk.business.bean.TherHistoryBean;
import com.briririo.blesdk.business.bean.TherRealTimeBean;
import com.briririo.blesdk.business.interf.IParseBack;
import com.briririo.blesdk.business.natives.ShadowTherParseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The thermometer's notifications parsed into result codes and beans, and its commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTherParseHelper.class)
public class TherHandlerImplTest {
    /**
     * JUnit builds a new instance for each test, so these lists start empty in every test and fill
     * up across its parse calls.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private final TherHandlerImpl handler = new TherHandlerImpl();

    private Object parse(String notification) {
        // A fresh callback is registered on every call and reports into the shared lists; this
        // helper returns only the newest result, while codes keeps the whole sequence.
        handler.initIParseBack(new IParseBack() {
            @Override
            public void parseResult(int code, Object result) {
                codes.add(code);
                results.add(result);
            }
        }).parseFromBle(notification);
        return results.get(results.size() - 1);
    }

    @Test
    public void notificationsBecomeResultCodesAndBeans() {
        assertEquals("aa8102a1b2d6", ((TherConnectBean) parse("AA0102A1B256")).getParse());
        assertEquals(37.0f, ((TherRealTimeBean) parse("aa02020e7486")).getTemperature(), 0.001f);
        TherHistoryBean history = (TherHistoryBean) parse("aa0306677d8900" + "0e6e" + "f2");
        assertEquals(1736280320000L, history.getTime());
        assertEquals(36.94f, history.getTemperature(), 0.001f);
        CommonSetBean answer = (CommonSetBean) parse("aa0402110017");
        assertEquals("11", answer.getCmd());
        assertTrue(answer.isSuccess());
        // One code for each parse above, in call order.
        assertEquals("[20001, 21002, 21003, 21004]", codes.toString());

        assertTrue(handler.isHistroyCmd("aa0306677d89000e6ef2"));
        assertFalse(handler.isHistroyCmd("aa02020e7486"));
    }

    @Test
    public void badNotificationsReportError10001() {
        // This frame matches the valid real-time frame of the first test except for its last byte;
        // the next frame is that same frame cut short.
        assertEquals("invalid data", parse("aa02020e7487"));
        assertEquals("invalid data", parse("aa02020e"));
        // A whole frame of a kind the thermometer doesn't send.
        assertEquals("Data parse error, please check the data", parse("aa0901010b"));
        assertEquals("[10001, 10001, 10001]", codes.toString());
    }

    @Test
    public void commandsForAlertHistoryRateAndClock() {
        assertEquals("aa11010012", handler.parseAlert("0"));
        assertEquals("aa1101ff11", handler.parseAlert("1"));
        assertEquals("AA12010A1D", handler.parseHisRate(10));
        assertEquals("AA12011E31", handler.parseHisRate(30));

        // Only the prefix is fixed; the next eight hex digits are read as Unix seconds and must be
        // within 5 s of the clock.
        String sync = handler.parseTimeSync();
        assertEquals("aa1304", sync.substring(0, 6));
        long seconds = Long.parseLong(sync.substring(6, 14), 16);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
    }
}
