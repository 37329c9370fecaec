/*
 * Opens the test screen directly with a stored newtid and checks that its button leads to an
 * Orderlistevent on the default EventBus. The test registers itself as a subscriber after the
 * screen is launched, waits until onEvent has stored an event, and unregisters in finally so a
 * failed wait does not leave it subscribed. The user from MainScreens has no orders, so the
 * event's list is empty.
 */
package com.zenmelia.ankangtong.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainScreens;
import com.zenmelia.ankangtong.bean.Orderlistevent;
import com.zenmelia.ankangtong.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The test screen that nothing in the app starts: its button asks for the user's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTestActivityTest {
    @ClassRule
    public static final TestRule SERVER = MainScreens.server();
    /**
     * Written by onEvent and read by the wait; null until an event arrives.
     */
    private Orderlistevent orders;

    @Subscribe
    public void onEvent(Orderlistevent event) {
        orders = event;
    }

    @Test
    public void theButtonAsksForTheUsersOrders() throws Exception {
        // newtid is stored before launch, so it is already there when the button asks for the
        // orders.
        SPUtil.saveString("newtid", MainScreens.USER);
        Activity test = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyTestActivity.class));
        EventBus.getDefault().register(this);
        try {
            test.findViewById(R.id.login).performClick();
            MainScreens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return orders != null;
                }
            });
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Zero orders for this user; a null list here would throw instead of failing the
        // assertion.
        assertEquals(0, orders.getOrderObjects().size());
    }
}
