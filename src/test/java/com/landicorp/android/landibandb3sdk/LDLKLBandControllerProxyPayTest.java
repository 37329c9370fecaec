package com.landicorp.android.landibandb3sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.lklB3.FileType;
import com.landicorp.lklB3.ICCardSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LDLKLBandControllerProxyPayTest {

    @Test
    public void theSecureElementIsPoweredForTheApduAndOffAfter() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.powerOn(ICCardSlot.IC_SLOT_SLE);
        host.proxy.execApdu(ICCardSlot.IC_SLOT_SLE, new byte[] { 0x00, (byte) 0xA4, 0x04, 0x00, 0x00 });
        host.proxy.powerOff(ICCardSlot.IC_SLOT_SLE);

        // The hex form of the five bytes sent; it must be the only APDU, so power-on and power-off
        // reach the band as commands of their own and not as APDUs.
        assertEquals(Arrays.asList("00A4040000"), host.band.pay.getApdus());
        // Only the first three commands are pinned, and they must come in the order the three
        // calls were made; anything the band got after them is ignored.
        assertEquals(Arrays.asList("E10A", "E10C", "E10B"), host.band.getCommands().subList(0, 3));
        assertFalse(host.band.pay.isPowered());
    }

    @Test
    public void aSel78PageIsWritten() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.proxy.writeSEL7816((byte) 2, new byte[] { 1, 2, 3, 4 });
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, host.band.pay.getPage(2));
    }

    @Test
    public void theConsumeRecordsAreDeleted() throws Exception {
        BandHost host = new BandHost();
        // The record is put on the band before connecting, so deletion is tested on a record the
        // band already held when the link came up.
        host.band.addRecord(3, new byte[] { 8, 0x20, 0x26, 0x12, 0x16, 0, 0, 0x10, 0 });
        host.connect();
        host.proxy.deleteLocalConsumeRecords();
        assertEquals(0, host.band.recordCount(3));
    }

    @Test
    public void theEmvJobsSelectTheAidOnThePoweredCard() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        // A SELECT by name: header 00A40400, Lc 08 for the 8-byte AID, the AID itself, then Le 00.
        String select = "00A4040008A00000033301010100";
        final CountDownLatch ended = new CountDownLatch(1);
        // The test checks only that the flow ends, whichever callback ends it, and then inspects
        // the band; the two request callbacks are left empty.
        host.proxy.icTransfer("A000000333010101", 0, "100", new LDLKLEMVFlowListener() {
            @Override
            public void onEmvFinished(boolean success, Bundle data) {
                ended.countDown();
            }

            @Override
            public void otherError(int result, String msg) {
                ended.countDown();
            }

            @Override
            public void onRequestOnline(LDPBOCAccountInfo accountInfo) {
            }

            @Override
            public void onRequestSelectApplication(LDPBOCAccountInfo accountInfo) {
            }
        });
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(select), host.band.pay.getApdus());
        // The card is left powered after the job, so the next two calls reach it without powering
        // it again.
        assertTrue(host.band.pay.isPowered());

        host.proxy.getPBOCAccountInfo("A000000333010101");
        host.proxy.GetEMVLog("A000000333010101");
        // Each of the two later calls adds exactly one more SELECT of the same AID.
        assertEquals(Arrays.asList(select, select, select), host.band.pay.getApdus());
    }

    @Test
    public void aCardScriptIsWrittenToTheBand() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        byte[] script = new byte[1300];
        for (int i = 0; i < script.length; i++) {
            // The byte cast keeps only the low 8 bits of i * 7, so the pattern repeats every 256
            // bytes yet differs from byte to byte, and a dropped or shifted byte would show in the
            // comparison.
            script[i] = (byte) (i * 7);
        }
        host.proxy.writeCardScriptData(script);
        assertArrayEquals(script, host.band.getFile(FileType.CARD_SCIRPT.getCode()));
    }

    @Test
    public void aBootLogoFileIsWrittenToTheBand() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        // The file is written into the application's cache dir because the proxy is handed a path
        // and reads the bytes from there itself.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.bmp");
        byte[] image = "BM logo 64x32".getBytes("US-ASCII");
        FileOutputStream out = new FileOutputStream(logo);
        out.write(image);
        out.close();
        host.proxy.writeBootLogoFile(logo.getPath());
        assertArrayEquals(image, host.band.getFile(FileType.POWERUP_LOGO.getCode()));
    }
}
