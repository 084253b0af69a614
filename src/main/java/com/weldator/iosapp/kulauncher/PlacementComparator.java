package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Orders loaded rows {item, container, screen, cell} by screen, then cell.
 */
final class PlacementComparator implements Comparator<Object[]> {
	public final int compare(Object[] a, Object[] b) {
		// Slots 2 and 3 must hold Integers; container is not compared.
		int sa = (Integer) a[2], sb = (Integer) b[2];
		if (sa != sb) {
			return sa < sb ? -1 : 1;
		}
		int ca = (Integer) a[3], cb = (Integer) b[3];
		return ca < cb ? -1 : (ca == cb ? 0 : 1);
	}
}
