/*
 * Hosts the local app search screen. SearchTextWatcher turns typing into handler messages,
 * SearchHandler starts an AppLoadTask for each query, and SearchResultListener posts the matches
 * back for the handler to show in a grid. A click on a result launches that app's first launcher
 * activity and then finishes the hosting activity. Enter in the field schedules a web search
 * through the same handler. The helper classes read and write this fragment's package-private
 * fields directly, so those fields are the shared state of the whole search flow.
 */
package com.android.jamal.app.xsearch.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.jamal.app.xsearch.R;
import com.android.jamal.app.xsearch.utils.AppLoadTask;
import com.android.jamal.app.xsearch.utils.DelayedRunnable;
import com.android.jamal.app.xsearch.utils.SectionListView.ListEntry;

import java.util.List;
import java.util.Vector;

public final class SearchFragment extends Fragment implements AdapterView.OnItemClickListener {

    View rootView;
    View resultLayout;
    EditText searchEditText;
    Context context;
    
    /**
     * This is the task for the latest query; the handler cancels and replaces it on each new
     * search, so only one task is tracked at a time.
     */
    AppLoadTask   searchTask;
    DelayedRunnable pendingRelease;
    /**
     * Holds the matches currently in the grid, set by MSG_SHOW_RESULTS; onItemClick indexes it by
     * grid position, so it must stay in the adapter's order.
     */
    Vector<ListEntry> results;
    InputMethodManager inputMethodManager;
    
    /**
     * These message codes are instance fields, not constants; every helper reads them through the
     * fragment and compares them with message.what.
     */
    int MSG_SEARCH = 0x1101;
    int MSG_HIDE_RESULTS =0x1102;
    int MSG_NO_RESULTS =0x1103;
    int MSG_OPEN_WEB =0x1104;
    int MSG_SHOW_RESULTS =0x1105;
    
    TextWatcher textWatcher = new SearchTextWatcher(this);
    
    /**
     * The handler is built during construction, so it delivers on the looper of the thread that
     * creates the fragment, where the views it updates live.
     */
    Handler handler = new SearchHandler(this);
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the helpers, which have no context of their own, to build tasks, adapters and
        // system services.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.real_search_fragment_layout, container, false);
    	searchEditText = (EditText) rootView.findViewById(R.id.search_edittext);
    	resultLayout = rootView.findViewById(R.id.result_layout);
    	
    	// The search IME action makes the single-line field's keyboard show a search key, which
    	// SearchEditorActionListener handles.
    	searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    	
    	searchEditText.addTextChangedListener(textWatcher);
    	searchEditText.setSingleLine();
    	searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    	
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();
        return rootView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//try to launch the application
		String packageName = results.get(position).packageName;
		// If the package is no longer installed, pinfo stays null; nothing is launched, but the
		// activity still finishes below.
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(pinfo != null) {
			// Restricting a MAIN/LAUNCHER intent to the package lists only that app's launcher
			// activities.
			Intent searchIntent = new Intent(Intent.ACTION_MAIN,null);
			searchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			searchIntent.setPackage(pinfo.packageName);

			// Takes the first launcher activity of the package, or null when it has none.
			List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(searchIntent,0);
			ResolveInfo resolveinfo = launchers.isEmpty() ? null : launchers.get(0);

			if(resolveinfo != null){
				String mpackage = resolveinfo.activityInfo.packageName;
				String mclass = resolveinfo.activityInfo.name;
				ComponentName componentName = new ComponentName(mpackage,mclass);

				// An explicit component makes this intent start exactly the resolved activity.
				Intent theIntent = new Intent(Intent.ACTION_MAIN);
				theIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				theIntent.setComponent(componentName);
				startActivity(theIntent);
			}
		}
		// This runs whether or not a launch happened, so any click on a result closes the search
		// screen.
		getActivity().finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The manager is fetched lazily once; onDestroy also uses it, so onResume must have run
		// before the fragment is destroyed.
		if(inputMethodManager == null) {
			inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// toggleSoftInput flips the keyboard's current state, bringing it up for the focused field
		// when it is hidden.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A pending web search or result message must not run once the fragment has gone.
		handler.removeCallbacksAndMessages(null);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
}
