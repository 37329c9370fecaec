/*
 * Tests MyWebActivity's pages by sending, through console(...), the messages the pages would pass,
 * then reading the dialog shown or the next URL or javascript: script loaded. page(...) logs in
 * and opens a function and type. history(...) opens the history list and stores that screen in the
 * history field, which chart(...) then reads, so chart must follow history. Waits poll with await
 * until the expected script or page appears, because uploads and server answers arrive
 * asynchronously.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * The result, entry and history pages of MyWebActivity; the tests call the screen's "console"
 * interface as the pages do.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest extends DeviceScreenTest {

    /** The page as DeviceBindActivity opens it for the logged-in user. */
    private static Activity page(int function, String type) {
        // Each call logs in again before launching, so every page opens with id "1" and the given
        // function and type.
        login();
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class)
                .putExtra("id", "1").putExtra("functionInfo", function).putExtra("type", type));
    }

    private static String dialogText() {
        // The latest dialog must be showing; its binding-name text view carries the screen's
        // message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_binding_name)).getText().toString();
    }

    /** What the screen answers the page's message with: its dialog's text. */
    private static String answer(Activity activity, String message) throws Exception {
        console(activity, message);
        return dialogText();
    }

    /** The script the screen runs in the page it opens after the page's message. */
    private static String shownAfter(Activity activity, String message, String page) throws Exception {
        console(activity, message);
        // The message makes the screen open another page, and the return value is the script it
        // runs once that page finishes.
        return awaitPage(activity, page);
    }

    /**
     * Set by history(...) and read by chart(...), which clicks this screen's right-hand button.
     */
    private Activity history;

    /** The history list of the function (as DeviceBindActivity opens it), as loaded into its page. */
    private String history(int function, String page) {
        history = page(function, "4");
        assertTrue(loaded(history).endsWith(page));
        pageFinished(history);
        // The list arrives as a script starting with "load(" once the history answer comes back.
        return awaitScript(history, "load(");
    }

    /** The chart that the history list's "折线图" opens, as drawn by the call given. */
    private String chart(String page, String call) {
        history.findViewById(R.id.tv_right).performClick();
        // The chart screen is taken from the history screen's next intent and launched here.
        Activity chart = Host.launch(Host.nextIntent(history));
        assertTrue(loaded(chart).endsWith(page));
        pageFinished(chart);
        return awaitScript(chart, call);
    }

    /** Waits for the screen to run a script in its page that starts with the call given. */
    private static String awaitScript(final Activity activity, final String call) {
        await(new Condition() {
            @Override
            public boolean met() {
                // Matches on the script's prefix only, since its arguments carry server data.
                return loaded(activity).startsWith("javascript:" + call);
            }
        });
        return loaded(activity);
    }

    /** Waits for the screen to open the page, then lets it load. */
    private static String awaitPage(final Activity activity, final String page) {
        await(new Condition() {
            @Override
            public boolean met() {
                return loaded(activity).endsWith(page);
            }
        });
        // pageFinished is what makes the screen run its script in the opened page.
        return pageFinished(activity);
    }

    @Test
    public void theGlucoseResultAsksMealAndMedicationThenShowsTheAnalysis() throws Exception {
        Activity measure = measuring(MeasureActivity.class, "BGM-B1", "glucose=6.2", "4");
        measure.findViewById(R.id.measure_ll_measure).performClick();
        Intent measured = next(measure);
        assertEquals("BGM-B1", measured.getStringExtra("Device_sn"));
        Activity result = Host.launch(measured);

        assertTrue(loaded(result).endsWith("health/bloodSugarResult.html"));
        String shown = pageFinished(result);
        // The reading 6.2 appears among setInformation's arguments, between commas.
        assertTrue(shown, shown.startsWith("javascript:setInformation(") && shown.contains(",6.2,"));

        // Messages are "time&value&meal&medication". "未选择" in the meal field gets the meal prompt,
        // and in the medication field it gets the medication prompt.
        assertEquals("请选择用餐时间", answer(result, "2026-12-16 08:00:00&6.2&未选择&未用药"));
        assertEquals("请选择用药状态", answer(result, "2026-12-16 08:00:00&6.2&餐后2小时&未选择"));

        // Only a complete message opens the analysis. The regex escapes the parentheses, ".*"
        // skips the arguments the test leaves open, and "餐后2小时" comes back as "餐后两小时".
        assertTrue(shownAfter(result, "2026-12-16 08:00:00&6.2&餐后2小时&未用药", "health/bloodSugarResultAnalyse.html")
                .matches("javascript:analyse\\(0,2,.*,6.2,'餐后两小时','未用药','餐后血糖正常'\\)"));
    }

    @Test
    public void aGlucoseResultOpenedWithoutABoundDeviceIsUploadedAndAnalysed() throws Exception {
        // Opened with type "1" and no Device_sn, the result page still loads, and its message
        // still leads to the analysis.
        Activity result = page(4, "1");
        assertTrue(loaded(result).endsWith("health/bloodSugarResult.html"));
        pageFinished(result);
        assertTrue(shownAfter(result, "2026-12-16 08:00:00&6.2&餐后2小时&未用药", "health/bloodSugarResultAnalyse.html")
                .startsWith("javascript:analyse("));
    }

    @Test
    public void aPressureEnteredByHandIsCheckedUploadedAndAnalysed() throws Exception {
        Activity activity = page(3, "3");
        assertTrue(loaded(activity).endsWith("sugerinput/bloodPressureRecord.html"));
        // Entry messages are "time&high&low&pulse"; an empty high value gets the high-pressure
        // prompt.
        assertEquals("请填写高压值", answer(activity, "2026-12-16 08:30&&85&70"));

        String analysis = shownAfter(activity, "2026-12-16 08:30&165&102&70", "health/bloodPressure.html");
        // The entered time has no seconds and gains two digits for them, hence "\d\d"; 165/102
        // gets the too-high advice.
        assertTrue(analysis, analysis.matches("javascript:analyse\\(1,4,'2026-12-16 08:30:\\d\\d',165,'102','70','血压过高，建议就医'\\)"));
    }

    @Test
    public void theEntryPageIsAnsweredWhenItCallsFromTheWebViewsOwnThread() throws Exception {
        final Activity activity = page(3, "3");
        // The bridge thread calls console off the main thread, as a WebView's JavaScript interface
        // call would arrive.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    console(activity, "2026-12-16 08:30&&85&70");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        bridge.start();
        bridge.join();
        // After the join, idling the main looper runs what the screen posted, so the dialog exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写高压值", dialogText());
    }

    @Test
    public void thePressureHistoryListsAndChartsTheMonth() throws Exception {
        Activity entry = page(3, "3");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Today's date keeps the reading inside the current month that the history and the chart
        // show.
        shownAfter(entry, today + " 08:30&135&85&70", "health/bloodPressure.html");

        assertTrue(history(3, "list/bloodPressureList.html").contains("\"bloodpressureHight\":\"135\""));
        // The chart ends with the day's high of 135 and low of 85 as its two series.
        assertTrue(chart("health/bloodPressureChartFull.html", "setChart(").endsWith(",steps:[135],steps2:[85]})"));
    }

    @Test
    public void aFailedPressureUploadIsShown() throws Exception {
        Activity activity = page(3, "3");
        stub.server.stop();
        console(activity, "2026-12-16 08:30&120&80&70");
        // The failure shows asynchronously, so the test waits until a dialog with the text view
        // exists.
        await(new Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.findViewById(R.id.dialog_binding_name) != null;
            }
        });
        assertEquals("message", dialogText());
        // Restarts the server on the port named by the http.proxyPort system property, so that the
        // class's later tests reach it again.
        stub.server = stubserver.StubServer.start(Integer.getInteger("http.proxyPort"));
    }

    @Test
    public void aGlucoseEnteredByHandIsAnalysedAndListedWithItsChart() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A fasting reading alone leaves the after-meal chart empty.
        shownAfter(page(4, "3"), "6.0&" + today + " 07:30&1&2", "health/bloodSugarResultAnalyse.html");
        history(4, "list/historyList.html");
        // The after-meal chart must be exactly setChart2({week2:[],step2:[]}).
        chart("health/historyListChartFull.html", "setChart2({week2:[],step2:[]})");

        Activity entry = page(4, "3");
        assertTrue(loaded(entry).endsWith("health/bloodRecord.html"));
        // Glucose entry messages put the value first, "value&time&meal&medication"; the empty time
        // gets the time prompt.
        assertEquals("请填写录入时间", answer(entry, "5.4&&2&2"));
        String analysis = shownAfter(entry, "5.4&" + today + " 12:30&2&2", "health/bloodSugarResultAnalyse.html");
        // Meal code 2 comes back as "餐后两小时", and 5.4 is judged normal for it.
        assertTrue(analysis, analysis.contains("5.4,'餐后两小时','未用药','餐后血糖正常')"));

        String list = history(4, "list/historyList.html");
        assertTrue(list, list.contains("\"num\":\"5.4\"") && list.contains("餐后两小时"));
        // The after-meal series now holds 5.4, while the earlier fasting 6.0 stays out of it.
        assertTrue(chart("health/historyListChartFull.html", "setChart2({week2:[\"").contains("step2:[\"5.4\"]"));
    }
}
