package com.zenmelia.ankangtong.wish;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * A test of the shop's screens: each test has its own stub server, as a new user would find it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("http.proxyPort"));
    }

    /**
     * Stops the server, and leaves the next test a new default EventBus: the screens of this test
     * are never destroyed, so they would still be subscribed to it.
     */
    @After
    public void stopServer() throws Exception {
        System.clearProperty("wechat.installed");
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
