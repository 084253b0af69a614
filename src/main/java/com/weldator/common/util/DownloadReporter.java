/*
 * Keeps one process-wide map from package name to the source a download was started from.
 */
package com.weldator.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers where each recommended download was started from.
 */
public final class DownloadReporter {
	public static final int SOURCE_SEARCH = 1;

	private static final DownloadReporter instance = new DownloadReporter();
	final Map<String, Integer> sources = new HashMap<String, Integer>();

	public static DownloadReporter getInstance() {
		return instance;
	}

	public synchronized void report(String packageName, int source) {
		// A later report for the same package replaces the earlier source; the method synchronizes
		// on the single instance.
		sources.put(packageName, source);
	}
}
