/*
 * Lists theme names fetched from the theme list URL plus ThemeListHelper's query parameters, and
 * acts on taps. onCreate builds the list and sends one GET request through Volley. onResponse
 * parses the JSON array into two parallel sequences: packages holds each theme's package and the
 * adapter holds its display name, so a tap position indexes both. onItemClick applies an installed
 * theme through a broadcast limited to this app, then closes. For a theme that is not installed,
 * it opens the theme's store page instead.
 */
package com.weldator.themestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weldator.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.Util;
import com.weldator.themestore.ThemeListHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme store: the themes of the theme list (the one the daily theme check counts). An
 * installed theme is applied through the launcher's theme-change broadcast; another opens its
 * store page.
 */
public class ThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		Response.Listener<String> {
	/**
	 * Kept in step with the adapter's items: each package is added just before its name, so the
	 * same position names the same theme.
	 */
	private final List<String> packages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_list_activity);
		commonTitleBar.setTitleText(R.string.theme_store_title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.settings_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The error listener is null, so a failed request leaves the list empty.
		StringRequest request = new StringRequest(Request.Method.GET,
				getString(R.string.theme_list_url) + ThemeListHelper.query(), this, null);
		// 5000 ms timeout, one retry and backoff multiplier 1.0, so the retry also waits 5000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		Volley.newRequestQueue(getApplicationContext()).add(request);
	}

	@Override
	public void onResponse(String json) {
		try {
			JSONArray themes = new JSONArray(json);
			// A malformed entry throws and ends the loop, but the entries added before it stay
			// listed.
			for (int i = 0; i < themes.length(); i++) {
				packages.add(themes.getJSONObject(i).getString("package"));
				adapter.add(themes.getJSONObject(i).getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pkg = packages.get(position);
		if (Util.isAppInstalled(this, pkg)) {
			// setPackage keeps the theme-change broadcast inside this app; the activity finishes
			// once it is sent.
			sendBroadcast(new Intent("com_weldator_action_themecenter_themechange_launcher")
					.putExtra("key_change_theme_pkg_name", pkg).setPackage(getPackageName()));
			finish();
		} else {
			Util.openInPlayStore(this, pkg, null);
		}
	}
}
