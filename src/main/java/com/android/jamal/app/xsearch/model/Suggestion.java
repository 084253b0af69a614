/*
 * A plain mutable record of a suggestion's name, icon resource id and link, filled through its
 * public fields.
 */
package com.android.jamal.app.xsearch.model;

public final class Suggestion {
	public String name;
	public int iconResId;
	public String url;
}
