package com.android.jamal.app.xsearch.views;

/**
 * Listener for selection changes in modes 1 and 2. It declares no methods.
 */
public interface OnTagSelectedListener {
}
