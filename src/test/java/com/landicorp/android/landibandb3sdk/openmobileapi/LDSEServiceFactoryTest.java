/*
 * Connects an SE service through LDSEServiceFactory on a running host and opens a logical channel
 * through the UnionPay API. The test then checks that the channel request reaches the band's card
 * and leaves the card powered.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landicorp.android.landibandb3sdk.BandHost;
import com.landicorp.android.landibandb3sdk.unionpay.LDUnionPayServiceAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LDSEServiceFactoryTest {

    @Test
    public void theServiceConnectsAndOpeningAChannelGoesToThePoweredCard() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        final SEService[] connected = new SEService[1];
        LDSEServiceFactory.newInstance(RuntimeEnvironment.getApplication(), new SEServiceCreateCallBack() {
            @Override
            public void serviceConnected(SEService service) {
                connected[0] = service;
            }
        });
        // The connect callback is delivered through the main looper, so it has to run before
        // connected[0] is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0].isConnected());

        new LDUnionPayServiceAPI().openLogicChannel(connected[0].getReaders(),
                new byte[] { (byte) 0xA0, 0, 0, 0, 3, 0x33, 1, 1, 1 });
        // 0070000001 is an ISO 7816 MANAGE CHANNEL open asking for one byte back; it is the only
        // APDU the band records for this open.
        assertEquals(Arrays.asList("0070000001"), host.band.pay.getApdus());
        assertTrue(host.band.pay.isPowered());
    }
}
