/*
 * Turns every edit of the search field into a handler message: empty text hides the results, and
 * any other text starts a search for the whole current text.
 */
package com.android.jamal.app.xsearch.fragment;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchFragment fragment;
	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(s == null || s.length() == 0 || s.toString().equals("")) {
			fragment.handler.sendEmptyMessage(fragment.MSG_HIDE_RESULTS);
		} else {
			// Unlike the web search, this adds no delay and removes nothing already queued, so
			// each keystroke queues its own MSG_SEARCH.
			Message msg = fragment.handler.obtainMessage(fragment.MSG_SEARCH);
			msg.obj = s.toString();
			fragment.handler.sendMessage(msg);
		}
	}
}
