/*
 * Runs the search page. bind wires its views and listeners into Home once. After that, open shows
 * the page, loads the app list into the results list and clears the query, and close hides the
 * page and the keyboard. Each text change runs a search over the apps handed over by open. A click
 * in the recent list records that app as recent and launches it.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldator.iosapp.kulauncher.adapter.SearchRecentAdapter;

import java.util.List;

/**
 * The search page of Home (page 1 of ShowSearcherScrollView): the query field with its cancel
 * button, the results list and, while the query is empty, the recent list.
 */
public class SearchBar extends LinearLayout implements TextWatcher, View.OnClickListener {
	/** True while the search page is shown. */
	public boolean active;
	private Home home;
	private EditText input;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Wires the page's views and listeners into home. */
	public void bind(Home home) {
		// The parent must be a ShowSearcherScrollView or the cast throws. bind has to run before
		// open, close or any text change, since those use home and input.
		this.home = home;
		ShowSearcherScrollView scrollView = (ShowSearcherScrollView) getParent();
		scrollView.setSearcherScrollListener(new SearcherScrollEventListener(home));
		findViewById(R.id.search_cancel).setOnClickListener(new SearcherClickListener(scrollView));
		input = (EditText) findViewById(R.id.search_input);
		input.addTextChangedListener(this);
		home.searchList = (SearchList) findViewById(R.id.search_list);
		home.searchList.setCallback(new SearchRefreshCallback(home));
		home.searchList.setOnItemSelectedListener(new SearchItemSelectedListener(home));
		home.searchList.setOnScrollListener(new SearchListScrollListener(home));
		home.searchEmptyView = (PinnedSectionListView) findViewById(R.id.search_recent_list);
		home.searchAdapter = new SearchRecentAdapter(home, this);
		home.searchEmptyView.setAdapter(home.searchAdapter);
		home.searchEmptyView.setOnScrollListener(new SearchListScrollListener(home));
	}

	void open() {
		active = true;
		setVisibility(View.VISIBLE);
		List<AppInfo> apps = home.getApps(true, true);
		home.searchList.setApps(apps);
		// Clearing the query fires afterTextChanged, so search("") runs over the apps set just
		// above; setApps has to come first.
		input.setText("");
		SearchEntries.load(getContext(), apps, new HomeDataListener(home));
		input.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(input, 0);
	}

	void close() {
		hideKeyboard();
		active = false;
		setVisibility(View.GONE);
	}

	public void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void setCanShowSearcher(boolean can) {
		((ShowSearcherScrollView) getParent()).canShowSearcher = can;
	}

	public void afterTextChanged(Editable s) {
		home.searchList.search(s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** An icon of the recent list: its tag is the app's SearchListItem. */
	public void onClick(View v) {
		// The clicked view's tag must be a SearchListItem holding an AppInfo, or the casts throw.
		// The app is added to the recent list before it is launched.
		AppInfo app = (AppInfo) ((SearchList.SearchListItem) v.getTag()).data;
		SearchEntries.addRecent(getContext(), app);
		home.springBoard.launchApp(app, -1, false, true);
	}
}
