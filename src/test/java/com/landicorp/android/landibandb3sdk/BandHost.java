package com.landicorp.android.landibandb3sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.standin.B3Band;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for the band SDK, as a phone has it: the band in range, and
 * LDDeviceOperatorServices running on a thread of its own (on a phone, in its own process), which
 * binding to it reaches.
 */
public class BandHost {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final B3Band band;
    public final LDLKLBandControllerProxy proxy;

    public BandHost() throws Exception {
        band = B3Band.install(ADDRESS);
        final Application app = RuntimeEnvironment.getApplication();
        HandlerThread thread = new HandlerThread("band-service");
        thread.start();
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch created = new CountDownLatch(1);
        final LDDeviceOperatorServices service = Robolectric.buildService(LDDeviceOperatorServices.class).get();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onCreate();
                binder[0] = service.onBind(null);
                created.countDown();
            }
        });
        created.await(10, TimeUnit.SECONDS);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LDDeviceOperatorServices.class), binder[0]);
        proxy = new LDLKLBandControllerProxy(app);
    }

    /** Connects through the proxy and waits for the state it reports: {connected, code}. */
    public Object[] connect() {
        final Object[] state = new Object[2];
        final CountDownLatch reported = new CountDownLatch(1);
        proxy.connectDevice(ADDRESS, new BluetoothConnectListener() {
            @Override
            public void isConnected(boolean connected, int code) {
                state[0] = connected;
                state[1] = code;
                reported.countDown();
            }
        });
        runMainUntil(reported);
        return state;
    }

    /** Lets the main looper run until the latch opens (at most 60 s). */
    public static void runMainUntil(CountDownLatch latch) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!latch.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
