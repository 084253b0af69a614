/*
 * Compares apps by their pinyin-based sort key, using a collator of the default locale.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import com.weldator.iosapp.kulauncher.allapps.model.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by sort key, ignoring case.
 */
final class AppNameComparator implements Comparator<AppInfo> {
	private final Collator collator = Collator.getInstance();

	AppNameComparator(AppsAdapter adapter) {
		this.adapter = adapter;
		// SECONDARY strength treats letters that differ only in case as equal but still tells
		// accents apart.
		collator.setStrength(Collator.SECONDARY);
	}

	final AppsAdapter adapter;

	@Override
	public int compare(AppInfo lhs, AppInfo rhs) {
		return collator.compare(lhs.sortKey, rhs.sortKey);
	}
}
