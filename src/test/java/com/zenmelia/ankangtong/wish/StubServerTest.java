package com.zenmelia.ankangtong.wish;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @After
    public void stopServer() {
        System.clearProperty("wechat.installed");
        server.stop();
    }
}
