/*
 * Sets Typeface.DEFAULT on the first getTypeface call and returns that same instance on every
 * later call.
 */
package com.android.jamal.app.xsearch.utils;

import android.graphics.Typeface;

public final class TypefaceHolder {
    private Typeface typeface;

    public final Typeface getTypeface() {
        if ( typeface == null ) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

}
