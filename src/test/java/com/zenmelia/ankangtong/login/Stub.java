package com.zenmelia.ankangtong.login;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * The stub server, started fresh from its data file for each test.
 */
public class Stub extends ExternalResource {
    public final int port = Integer.getInteger("http.proxyPort");
    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.start(port);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
