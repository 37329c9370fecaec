package com.zenmelia.ankangtong.wish;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.login.Stub;

import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the shop's screens: each test has its own stub server, as a new user would find it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    @Rule
    public final Stub stub = new Stub();

    /** Leaves the next test without the settings and the screens' subscriptions of this one. */
    @After
    public void forget() throws Exception {
        System.clearProperty("wechat.installed");
        Host.newEventBus();
    }
}
