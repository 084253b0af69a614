package com.weldator.iosapp.kulauncher.allapps.model;

import android.graphics.drawable.Drawable;

/**
 * One list row: up to three apps of a section. Type 1 opens its section and shows the section
 * icon, type 0 continues it.
 */
public class SectionItem {
    public final int type;
    public final String section;
    public final Drawable sectionIcon;
    /** Always three slots; the last row of a section may leave some null. */
    public final AppInfo[] apps;

    /**
     * apps must have three slots; AppsListItemView reads indexes 0 to 2 without a length check.
     */
    public SectionItem(int type, String section, Drawable sectionIcon, AppInfo[] apps) {
        this.type = type;
        this.section = section;
        this.sectionIcon = sectionIcon;
        this.apps = apps;
    }
}
