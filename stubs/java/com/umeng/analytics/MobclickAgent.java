// Stand-in for Umeng analytics' MobclickAgent (not served by any registry): events are written to
// the log instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.i("MobclickAgent", "event " + eventId + " " + map + " " + du);
    }
}
