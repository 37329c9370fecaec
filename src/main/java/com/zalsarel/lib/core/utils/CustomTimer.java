package com.zalsarel.lib.core.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-shot timer: after the given seconds the callback's onTimeout runs once with the tag,
 * unless stop() came first.
 */
public class CustomTimer {

	public static abstract class CustomTimerCallback {
		protected abstract void onTimeout(String tag);
	}

	private static final Timer TIMER = new Timer("mo-timer", true);

	private TimerTask mTask;

	public CustomTimer(int seconds, final CustomTimerCallback callback, final String tag) {
		mTask = new TimerTask() {
			@Override
			public void run() {
				callback.onTimeout(tag);
			}
		};
		TIMER.schedule(mTask, seconds * 1000L);
	}

	public void stop() {
		mTask.cancel();
	}
}
