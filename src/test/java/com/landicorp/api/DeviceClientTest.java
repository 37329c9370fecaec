package com.landicorp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landicorp.android.landibandb3sdk.BandHost;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.standin.B3Band;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceClientTest {

    @Test
    public void opensTheBandAndSetsItsClockOverBle() throws Exception {
        B3Band band = BandHost.freshProcess();
        DeviceClient client = new DeviceClient(RuntimeEnvironment.getApplication());
        DeviceInfo device = new DeviceInfo();
        device.setAddress(BandHost.ADDRESS);
        assertTrue(client.openDeviceSync(device));
        assertTrue(client.isConnected());

        final CountDownLatch answered = new CountDownLatch(1);
        client.setDateTime("20261216083000", new DeviceCallbacks.SetDateTimeListener() {
            @Override
            public void onSuccess(byte[] data) {
                answered.countDown();
            }

            @Override
            public void onError(int code, String message) {
                answered.countDown();
            }
        });
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        assertEquals("20261216083000", band.getClock());

        client.closeDevice();
        assertFalse(band.isLinked());
    }
}
