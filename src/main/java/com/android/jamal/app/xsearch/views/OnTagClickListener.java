/*
 * Receives the clicked tag's position; FlowTagClickListener calls it only in mode 0.
 */
package com.android.jamal.app.xsearch.views;

public interface OnTagClickListener {
    void onTagClick(int position);
}
