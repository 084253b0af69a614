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
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the results instead of searching.
		if(s == null || s.length() == 0 || s.toString().equals("")) {
			fragment.handler.sendEmptyMessage(fragment.MSG_HIDE_RESULTS);
		} else {
			// Every edit posts a search immediately; the handler cancels the previous task so only
			// the latest query runs.
			Message msg = fragment.handler.obtainMessage(fragment.MSG_SEARCH);
			msg.obj = s.toString();
			fragment.handler.sendMessage(msg);
		}
	}
}
