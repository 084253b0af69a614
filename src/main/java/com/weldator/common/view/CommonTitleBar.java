/*
 * Inflates a bar with a left text and a centred title into itself. Tapping the left text finishes
 * the activity the bar sits in, if its context is one.
 */
package com.weldator.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

/**
 * Title bar: a back text on the left that finishes the hosting activity, and a centred title.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
	private final TextView leftText;
	private final TextView titleText;

	public CommonTitleBar(Context context) {
		super(context);
		// The layout is attached to this view, so the lookups below find its children; they must
		// come after the inflation.
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
		setBackgroundResource(R.color.mysettings_title_bar_bg);
		leftText = (TextView) findViewById(R.id.common_title_left);
		titleText = (TextView) findViewById(R.id.common_title_text);
		leftText.setOnClickListener(this);
	}

	/**
	 * resId is a string resource shown by the left text; the title setter works the same way.
	 */
	public void setLeftText(int resId) {
		leftText.setText(resId);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	@Override
	public void onClick(View v) {
		// With a context that is not itself an Activity, the tap does nothing.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
