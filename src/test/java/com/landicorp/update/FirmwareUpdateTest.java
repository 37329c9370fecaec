package com.landicorp.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landicorp.android.landibandb3sdk.BandHost;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void firmwareGoesToTheBandInChunksWithProgressToDone() throws Exception {
        BandHost host = new BandHost();
        host.connect();
        host.band.pay.setChunkSize(256);
        byte[] image = new byte[1000];
        new Random(7).nextBytes(image);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b3.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();

        final List<Float> progress = new ArrayList<Float>();
        final int[] error = { 0 };
        final CountDownLatch done = new CountDownLatch(1);
        host.proxy.updateFirmware(BandHost.ADDRESS, file.getPath(), new LDUpdateFirmwareListener() {
            @Override
            public void updataComplete() {
                done.countDown();
            }

            @Override
            public void updataError(int errCode) {
                error[0] = errCode;
                done.countDown();
            }

            @Override
            public void updateProgress(float p) {
                progress.add(p);
            }
        });
        long end = System.currentTimeMillis() + 60000;
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, error[0]);
        assertArrayEquals(image, host.band.pay.getFirmware());
        assertTrue(progress.size() >= 4);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }
}
