/*
 * Exercises the combined login screen: phone login with its field, network and server checks, the
 * skip button, and the three third-party logins. Those logins are steered by system properties
 * naming the account id each platform returns and whether the WeChat client counts as installed;
 * signOut clears all four after each test so a value set in one cannot reach another. A bound
 * account logs in like a phone login, and an unbound one starts BindActivity with the platform
 * type and account id. One test swaps the Stub server for a failing one on the same port and
 * restores it afterwards.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.mine.BindActivity;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * LoginOrRegisterActivity: phone login, its checks, "jump", and QQ / Weibo / WeChat login
 * through the ShareSDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOrRegisterActivityTest {
    /**
     * One Stub per test; its port and server fields are reused when a test replaces the server.
     */
    @Rule
    public final Stub stub = new Stub();

    @After
    public void signOut() {
        System.clearProperty("sharesdk.QQ.userId");
        System.clearProperty("sharesdk.SinaWeibo.userId");
        System.clearProperty("sharesdk.Wechat.userId");
        System.clearProperty("wechat.installed");
    }

    /**
     * Also used by FindpasswordActivityTest to reach the reset screen from here.
     */
    public static Activity open() {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class));
    }

    /**
     * Returns the screen after the click so callers can check its toast or the screen it started.
     */
    public static Activity tryLogin(String phone, String password) {
        Activity login = open();
        Ui.type(login, R.id.login_phone, phone);
        Ui.type(login, R.id.login_inputpassword, password);
        login.findViewById(R.id.gologin).performClick();
        return login;
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensTheMainScreen() {
        Activity login = tryLogin("13800138000", "123456");

        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        assertTrue(SPUtil.getBoolean("islog"));
        // This screen keeps the user id under newtid, alongside name and password.
        assertEquals("1", SPUtil.getString("newtid"));
        assertEquals("李明", SPUtil.getString("name"));
        assertEquals("123456", SPUtil.getString("password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksTheFieldsTheNetworkAndTheServersAnswer() {
        // The checks come in order: a 10-digit number fails the phone check, a 5-character
        // password fails the 6 to 12 length check, and only then does a wrong password reach the
        // server.
        tryLogin("1380013800", "123456");
        Ui.toast("请输入正确的手机号");
        tryLogin("13800138000", "12345");
        Ui.toast("请正确输入6-12位密码");
        Activity wrong = tryLogin("13800138000", "654321");
        Ui.toast("密码错误");
        assertNull(Host.nextIntent(wrong));
        // An empty newtid after the refused login shows nothing was stored.
        assertEquals("", SPUtil.getString("newtid"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next login stop at the network check with its
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        tryLogin("13800138000", "123456");
        Ui.toast("您当前无可用网络！");
    }

    @Test
    public void aFailedRequestShowsTheServersMessage() throws IOException {
        // The Stub server is stopped first so its port is free for a plain HttpServer on
        // 127.0.0.1.
        stub.server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", stub.port), 0);
        down.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Every path answers 503 with a JSON body holding code 0 and a message, and the
                // toast must show that message, so the screen has to read the body of a failed
                // response.
                byte[] out = "{\"code\":0,\"message\":\"服务器维护中\"}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(503, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        down.start();
        try {
            tryLogin("13800138000", "123456");
            Ui.toast("服务器维护中");
        } finally {
            down.stop(0);
            // The finally block always puts a new StubServer on the same port and stores it in
            // stub.server, even when the toast check fails.
            stub.server = StubServer.start(stub.port);
        }
    }

    @Test
    public void jumpOpensTheMainScreenLoggedOut() {
        Activity login = open();
        login.findViewById(R.id.jump).performClick();

        // jump starts MainActivity without setting islog.
        assertEquals(MainActivity.class.getName(), Host.nextIntent(login).getComponent().getClassName());
        assertFalse(SPUtil.getBoolean("islog"));
    }

    @Test
    public void aBoundQqAccountLogsIn() {
        // A QQ account id that the server knows as bound, so the click logs in and stores newtid
        // 1.
        System.setProperty("sharesdk.QQ.userId", "QQ1001");
        Activity login = open();
        login.findViewById(R.id.share_qq).performClick();

        assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
        assertTrue(SPUtil.getBoolean("islog"));
        assertEquals("1", SPUtil.getString("newtid"));
    }

    @Test
    public void anUnboundWeiboAccountOpensTheBindScreen() {
        System.setProperty("sharesdk.SinaWeibo.userId", "WB2002");
        Activity login = open();
        login.findViewById(R.id.share_wb).performClick();

        Intent bind = Ui.next(login);
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("sina", bind.getStringExtra("type"));
        assertEquals("WB2002", bind.getStringExtra("value"));
        // An unbound account stores no user id.
        assertEquals("", SPUtil.getString("newtid"));
    }

    @Test
    public void weChatLoginNeedsTheClientThenAnUnboundAccountOpensTheBindScreen() {
        System.setProperty("sharesdk.Wechat.userId", "WX3003");
        Activity login = open();
        login.findViewById(R.id.share_wx).performClick();
        // Without wechat.installed set, the click stops at this toast.
        Ui.toast("微信客户端未安装，请确认");

        // Once the client counts as installed, the same click goes on to the account check.
        System.setProperty("wechat.installed", "true");
        login.findViewById(R.id.share_wx).performClick();
        Intent bind = Ui.next(login);
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wechat", bind.getStringExtra("type"));
        assertEquals("WX3003", bind.getStringExtra("value"));
    }
}
