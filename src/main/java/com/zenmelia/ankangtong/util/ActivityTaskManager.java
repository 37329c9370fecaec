/*
 * A single shared registry maps names to open activities. putActivity and removeActivity maintain
 * the map, and closeAllActivity finishes every entry and empties it.
 */
package com.zenmelia.ankangtong.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按名字记录打开的 Activity，需要时一起关闭。
 */
public class ActivityTaskManager {
    private static ActivityTaskManager instance;
    /**
     * Keys are unique, so putting an existing name replaces the earlier activity, which is then no
     * longer closed by closeAllActivity.
     */
    private final HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activityMap.put(name, activity);
    }

    public void removeActivity(String name) {
        activityMap.remove(name);
    }

    /**
     * 关闭记录中的所有 Activity 并清空记录。
     */
    public void closeAllActivity() {
        // Iterates over a copy, so a finish() that leads to removeActivity during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activityMap.values())) {
            // Skips activities that are already finishing, so finish() is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityMap.clear();
    }
}
