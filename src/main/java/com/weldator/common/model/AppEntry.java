package com.weldator.common.model;

/**
 * One installed app as the analytics report lists it.
 */
public final class AppEntry {
	/**
	 * Plain data holder: every field may be left at its default.
	 */
	public String packageName;
	public String activityName;
	public String folder;
	public int page;
	public boolean system;
}
