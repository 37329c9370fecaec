package com.zenmelia.ankangtong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.ankangtong.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The host's part, as a phone does it: opens screens from intents and keeps the running task's
 * top activity (ActivityManager.getRunningTasks) on the screen in front.
 */
public class Host {

    /** Opens the manifest's launcher. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static Activity launch(Intent intent) {
        return start(intent).get();
    }

    /** As launch, keeping the screen's controller for a test that leaves the screen. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started, passing over the system's permission request. */
    public static Intent nextIntent(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the screen that activity started. */
    public static Activity follow(Activity activity) {
        return launch(nextIntent(activity));
    }

    /** The stub server's user 1, signed in with the prefs LoginOrRegisterActivity stores. */
    public static void signIn() {
        SPUtil.saveboolean("isFirst", false);
        SPUtil.saveString("newtid", "1");
        SPUtil.saveString("name", "李明");
        SPUtil.saveString("mobile", "13800138000");
        SPUtil.saveString("tenantsId", "aktapp");
        SPUtil.saveString("logway", "1");
        SPUtil.saveboolean("islog", true);
    }

    /**
     * Leaves the next test a new default EventBus: the screens of a test are never destroyed, so
     * they would still be subscribed to the old one.
     */
    public static void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Posts the form to the stub server directly, as the app's requests reach it; its answer. */
    public static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
