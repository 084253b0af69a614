package com.weldator.iosapp.kulauncher;

import java.util.Locale;

/**
 * Recognises the apps that belong in the dock (phone, messages, browser, music or camera) and
 * the entries the all-apps list leaves out (the launcher's own activities).
 */
public class IconMatcher {
	private final String ownPackage;

	public IconMatcher(String ownPackage) {
		this.ownPackage = ownPackage;
	}

	/**
	 * A null string matches nothing. Locale.US keeps the lowercasing independent of the device
	 * locale, and matching is by substring anywhere.
	 */
	private static boolean has(String s, String... words) {
		String l = s == null ? "" : s.toLowerCase(Locale.US);
		for (String w : words) {
			if (l.contains(w)) {
				return true;
			}
		}
		return false;
	}

	public boolean isFirstDockApp(String pkg, String cls) {
		return has(pkg, "dialer", ".phone") || has(cls, "dialtacts", "dialer");
	}

	public static boolean isSecondDockApp(String pkg, String cls) {
		return has(pkg, "mms", "messaging", ".sms") || has(cls, "conversationlist");
	}

	public static boolean isThirdDockApp(String pkg) {
		return has(pkg, "browser", "chrome");
	}

	public boolean isFourthDockApp(String pkg, String cls) {
		return has(pkg, "music", "camera") || has(cls, "camera");
	}

	/** The launcher's own Home entry. */
	public boolean isHiddenApp(String pkg, String cls) {
		// A null pkg returns false; ownPackage must be non-null.
		return ownPackage.equals(pkg) && Home.class.getName().equals(cls);
	}

	/** Other entries of the launcher itself that stand only as placeholders on the pages. */
	public boolean isPlaceholderApp(String pkg, String cls) {
		// Every other class of the launcher's package, whatever it is.
		return ownPackage.equals(pkg) && !Home.class.getName().equals(cls);
	}
}
