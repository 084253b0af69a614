/*
 * init caches the app's package name and Resources in static fields, and find then looks up a
 * string resource id by name in a given package. init must run first, and find returns 0 for an
 * unknown name.
 */
package com.weldator.recommend.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * Finds the pipeline's strings by name in the app's resources.
 */
public final class ResourceLookup {
    public static String resourcePackage;
    private static Resources resources;

    public static void init(Context context) {
        resourcePackage = context.getPackageName();
        resources = context.getResources();
    }

    public static int find(String packageName, String name) {
        return resources.getIdentifier(name, "string", packageName);
    }
}
