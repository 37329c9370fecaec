package com.zalsarel.lib.core;

/**
 * Receives IntentServiceCompat's connection log lines on the main thread.
 */
public interface DebugLogCallback {

	void onConenctionMessage(String message);
}
