package com.weldator.themestore.activity;

import android.os.Bundle;

import com.weldator.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;

/**
 * The theme store's entry screen. No theme source is available here, so it shows its title
 * and that no other theme is installed.
 */
public class ThemeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_activity);
		commonTitleBar.setTitleText(R.string.theme_store_title);
	}
}
