/*
 * Turns the keyboard's search action, or an Enter key event, into a delayed web search. It reads
 * the fragment's current text and posts it to the fragment's handler as MSG_OPEN_WEB.
 */
package com.android.jamal.app.xsearch.fragment;

import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchFragment fragment;
	SearchEditorActionListener(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			Editable thisQuery = fragment.searchEditText.getText();
			// Removing any queued MSG_OPEN_WEB first means that repeated presses within the
			// one-second delay open only the latest query.
			fragment.handler.removeMessages(fragment.MSG_OPEN_WEB);
			Message msg = fragment.handler.obtainMessage(fragment.MSG_OPEN_WEB);
			msg.obj = thisQuery.toString();
			fragment.handler.sendMessageDelayed(msg, 1000);
			return true;
		}

		return false;
	}
}
