package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.UrlConstant;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.login.Stub;
import com.zenmelia.ankangtong.utils.DaoMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;

import blehealth.HealthDevices;

/**
 * Test help for the device screens: a fresh stub server for each test, the logged-in user as
 * login leaves them (the prefs and the platform registration that MainActivity starts), and
 * waiting for the app's background work.
 */
abstract class DeviceScreenTest {
    @Rule
    public final Stub stub = new Stub();

    /** The app's requests not yet answered. */
    private static final int[] unanswered = new int[1];

    @Before
    public void startServer() throws Exception {
        Host.newEventBus();
        unanswered[0] = 0;
        ApplicationConstant.getApplicationConstant().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                synchronized (unanswered) {
                    unanswered[0] += event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                            : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0;
                }
            }
        });
    }

    /** Waits until the server has answered every request of the app. */
    static void awaitAnswers() {
        await(new Condition() {
            @Override
            public boolean met() {
                synchronized (unanswered) {
                    return unanswered[0] == 0;
                }
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        Host.newEventBus();
    }

    interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper, its clock a tenth of a second on each time, until the condition holds,
     * for at most ten seconds.
     */
    static void await(Condition condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the screen to show the toast. */
    static void awaitToast(final String text) {
        await(new Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lets the main looper's clock run on, as the seconds of a measurement pass. */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the activity starts. */
    static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        await(new Condition() {
            @Override
            public boolean met() {
                return (next[0] = Host.nextIntent(activity)) != null;
            }
        });
        return next[0];
    }

    /** User 1 of the stub server, logged in and registered with the health-device platform. */
    static void login() {
        Host.signIn();
        ApplicationConstant.getApplicationConstant().loginMiao();
        final boolean[] registered = new boolean[1];
        await(new Condition() {
            @Override
            public boolean met() {
                MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(1, new MiaoUserDeviceListListener() {
                    @Override
                    public void onUserDeviceListResponse(BindDeviceListBean list) {
                        registered[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
                return registered[0];
            }
        });
    }

    /** The measuring screen of the function, its device bound and switched on with the reading. */
    static Activity measuring(Class<? extends Activity> screen, String device, String reading, String function) throws Exception {
        System.setProperty("ble.devices", device + ":" + reading);
        HealthDevices.install();
        login();
        boundLocally("2101", device, HealthDevices.mac(device), device, function, 1);
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", Integer.parseInt(function)));
    }

    /** The row DeviceBindingActivity leaves in the local bind table for a device in use. */
    static MyBindDeviceBean boundLocally(String devcieId, String sn, String no, String name, String function, int linkType) {
        return boundLocally(new MyBindDeviceBean(devcieId, sn, linkType, 1, no, name, 0, "", "1", function, null));
    }

    static MyBindDeviceBean boundLocally(MyBindDeviceBean bean) {
        new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "devicetype-db", null)
                .getWritableDatabase()).newSession().getDeviceBindCategoryDao().insertOrReplace(bean);
        return bean;
    }

    /**
     * A device as binding leaves it: bound on the platform, on the server and in the local table
     * (status "1" in use, "2" not; pk its row's key).
     */
    static MyBindDeviceBean boundEverywhere(String sn, String no, String name, String function, String status, long pk) throws Exception {
        final boolean[] done = new boolean[1];
        MiaoApplication.getMiaoHealthManager().bindDevice(sn, no, new MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(String no) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                fail(msg);
            }
        });
        // the server's binding, as ApiClient.bind posts it
        Host.post(UrlConstant.DEVICEBIND, "tenantsId=aktapp&customerId=1&deviceFunction=" + function + "&deviceSn=" + sn
                + "&deviceNo=" + URLEncoder.encode(no, "UTF-8"));
        await(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
        return boundLocally(new MyBindDeviceBean("2101", sn, 2, 1, no, name, 0, "", status, function, pk));
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /** The address the screen's web view loaded last: a page, or the script run in it. */
    static String loaded(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The page has loaded (Robolectric loads none), and the screen has run its script in it. */
    static String pageFinished(Activity activity) {
        WebView web = web(activity);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(activity));
        pass(1);
        return loaded(activity);
    }

    /** What the page sends the screen: console.log(message) on its "console" interface. */
    static void console(Activity activity, String message) throws Exception {
        Object console = shadowOf(web(activity)).getJavascriptInterface("console");
        Method log = console.getClass().getMethod("log", String.class);
        log.setAccessible(true);
        log.invoke(console, message);
    }
}
