/*
 * Shows one web page in a WebView. The address travels in the fragment's arguments, so newInstance
 * is how to create it, and onCreateView loads the address each time the view is built.
 */
package com.android.jamal.app.xsearch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.jamal.app.xsearch.R;

public final class WebFragment extends Fragment {
    WebView webView;
    public static WebFragment newInstance(String url) {
    	Bundle args = new Bundle();
    	args.putString("FRAGMENT_URL", url);
    	WebFragment webFragment = new WebFragment();
    	webFragment.setArguments(args);
    	
    	return webFragment;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.web_fragment_layout, container, false);
    	webView = (WebView)rootView.findViewById(R.id.web_view);
		// getArguments() returns null for a fragment not made by newInstance, so this line depends
		// on that factory.
		String url = getArguments().getString("FRAGMENT_URL");
		
		webView.loadUrl(url);
        return rootView;
    }

}
