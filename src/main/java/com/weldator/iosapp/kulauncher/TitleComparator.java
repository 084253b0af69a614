package com.weldator.iosapp.kulauncher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title, as the first start lays them out.
 */
final class TitleComparator implements Comparator<AppInfo> {
	/**
	 * Collator.getInstance uses the default locale at construction; later locale changes do not
	 * reach this comparator.
	 */
	private final Collator collator = Collator.getInstance();

	public final int compare(AppInfo a, AppInfo b) {
		return collator.compare(a.getTitle(), b.getTitle());
	}
}
