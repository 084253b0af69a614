/*
 * Wraps every layout set by resource ID in a vertical LinearLayout, with the title bar on top and
 * the inflated content taking all remaining height.
 */
package com.weldator.common.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.weldator.common.view.CommonTitleBar;

/**
 * Activity whose content sits below a {@link CommonTitleBar}; the bar's back text finishes it.
 */
public class BaseActivity extends Activity {
	protected CommonTitleBar commonTitleBar;

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		commonTitleBar = new CommonTitleBar(this);
		root.addView(commonTitleBar, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflating against root resolves the layout's XML parameters, while attachToRoot false
		// lets the next line add the view with its own weighted parameters.
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		// Height 0 with weight 1 makes the content fill whatever space the title bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		super.setContentView(root);
	}
}
