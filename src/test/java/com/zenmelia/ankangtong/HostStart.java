package com.zenmelia.ankangtong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import blehealth.HealthDevices;
import stubserver.StubServer;

/**
 * The host's part of the start (README): starts the stub server, opens the manifest's launcher
 * as a phone would, lets the main looper run and follows each screen the app starts, writing a
 * PNG of each to target/screens/. It calls no app method.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("http.proxyPort"));
        // the phone's Bluetooth on, and the health devices of the ble.devices setting switched on
        HealthDevices.install();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int step = 1; intent != null && step <= 10; step++) {
                Activity activity = Host.launch(intent);
                Class<?> cls = activity.getClass();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                File png = new File(dir, step + "-" + cls.getSimpleName() + ".png");
                snapshot(activity.getWindow().getDecorView(), png);
                System.out.println("screen " + step + ": " + cls.getName() + " -> " + png);
                intent = Host.nextIntent(activity);
            }
        } finally {
            server.stop();
        }
    }

    private static void snapshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
