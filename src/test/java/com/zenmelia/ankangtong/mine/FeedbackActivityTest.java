/*
 * Tests the feedback screen for a signed-in user. Each test opens a fresh screen, types into its
 * input and then taps send or presses a key. Blank text is refused, a counter shows the typed
 * length out of 100, and sending closes the screen with a success toast. With text typed, Back
 * asks in a dialog before leaving.
 */
package com.zenmelia.ankangtong.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.wish.ShopHost;
import com.zenmelia.ankangtong.wish.StubServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing feedback.
 */
public class FeedbackActivityTest extends StubServerTest {
    /**
     * A fresh screen for each test, set by open().
     */
    private Activity feedback;

    @Before
    public void open() {
        // Signs in first, since feedback is sent for the signed-in user.
        Host.signIn();
        feedback = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
    }

    private void type(String text) {
        ((TextView) feedback.findViewById(R.id.input_feedbackedit)).setText(text);
    }

    @Test
    public void blankFeedbackIsRefusedAndTextIsSent() {
        // Spaces only count as blank, so the send is refused.
        type("   ");
        feedback.findViewById(R.id.feedback_commitbutton).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type("希望增加用药提醒");
        // "希望增加用药提醒" is 8 characters, so the counter reads 8 of 100.
        assertEquals("8/100", ((TextView) feedback.findViewById(R.id.num)).getText().toString());
        feedback.findViewById(R.id.feedback_commitbutton).performClick();
        // Sending goes through the stub, so the test waits for the screen to finish before reading
        // the toast.
        ShopHost.untilFinished(feedback);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithTextAsksFirst() {
        type("希望增加用药提醒");
        // With text typed, Back opens a dialog instead of finishing.
        feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(feedback.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is queued on the main looper, so the looper has to run before
        // the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpen() {
        // Only Back is intercepted; the volume key neither asks nor closes the screen.
        feedback.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(feedback.isFinishing());
    }
}
