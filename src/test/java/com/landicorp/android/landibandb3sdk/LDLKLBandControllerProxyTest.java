package com.landicorp.android.landibandb3sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LDLKLBandControllerProxyTest {

    @Test
    public void connectsAndSetsTheBandsClock() throws Exception {
        BandHost host = new BandHost();
        Object[] state = host.connect();
        assertEquals(true, state[0]);
        assertEquals(1, state[1]);

        host.proxy.setSysTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse("20261216083000"));
        assertEquals("20261216083000", host.band.getClock());
    }
}
