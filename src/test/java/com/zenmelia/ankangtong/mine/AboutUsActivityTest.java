/*
 * Launches the about-us screen on its own, waits until its content view has text, and compares
 * that text, trimmed, with the text the stub server holds.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.wish.ShopHost;
import com.zenmelia.ankangtong.wish.StubServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The about-us screen.
 */
public class AboutUsActivityTest extends StubServerTest {

    @Test
    public void theServersTextIsShown() {
        Activity about = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        ShopHost.untilText(about, R.id.about_us_content);
        assertEquals("安康通致力于为居家老人提供紧急救助、健康监测和生活照料等服务。\n\n客服电话：400-000-0000",
                ShopHost.text(about, R.id.about_us_content).trim());
    }
}
