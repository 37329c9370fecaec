package com.landicorp.android.landibandb3sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.landicorp.android.landibandb3sdk.services.BleAddressStore;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.landibandb3sdk.services.PhoneStateReminder;
import com.landicorp.api.CommandMachine;
import com.landicorp.ble.BleManager2;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.standin.B3Band;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    /** The SDK's singletons, which a new process starts without. */
    private static final Class<?>[] SINGLETONS = { BleManager2.class, CommandMachine.class, LakalaBand.class,
            PhoneStateReminder.class, BleAddressStore.class };

    /** Clears the SDK's singletons, as a new process starts, and puts the band in range. */
    public static B3Band freshProcess() throws Exception {
        for (Class<?> c : SINGLETONS) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        return B3Band.install(ADDRESS);
    }

    public BandHost() throws Exception {
        band = freshProcess();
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

    /** The last state the proxy reported to the connect listener: connected, and its code. */
    public volatile Boolean connected;
    public volatile int code;

    /** Connects through the proxy and waits for the state it reports. */
    public void connect() {
        proxy.connectDevice(ADDRESS, new BluetoothConnectListener() {
            @Override
            public void isConnected(boolean isConnected, int state) {
                code = state;
                connected = isConnected;
            }
        });
        awaitConnected(true);
    }

    /** Lets the main looper run until the proxy reports the state (at most 60 s). */
    public void awaitConnected(boolean state) {
        long end = System.currentTimeMillis() + 60000;
        while (!Boolean.valueOf(state).equals(connected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

}
