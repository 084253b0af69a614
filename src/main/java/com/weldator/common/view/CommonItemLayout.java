/*
 * Inflates the row's own layout into itself and reads the title, subtitle and switch attributes
 * once in the constructor. The checked field holds the state; switchView only displays it. A
 * switch row installs its own click listener, which toggles the state and then notifies the
 * registered listener, whereas an arrow row has no click handling of its own.
 */
package com.weldator.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

/**
 * One settings row: title, optional subtitle, and either a switch or an arrow (attrs cilTitle,
 * cilSubTitle, cilSwitch). On a switch row a tap toggles the switch and calls the listener;
 * {@link #setChecked} only shows the state and never calls it.
 */
public class CommonItemLayout extends LinearLayout {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CommonItemLayout item, boolean isChecked);
	}

	protected final TextView titleView;
	protected final TextView subTitleView;
	private final View primeView;
	private final CompoundButton switchView;
	private boolean checked;
	private OnCheckedChangeListener listener;

	public CommonItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true adds the inflated children directly into this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.common_item_layout, this, true);
		titleView = (TextView) findViewById(R.id.common_item_title);
		subTitleView = (TextView) findViewById(R.id.common_item_subtitle);
		primeView = findViewById(R.id.common_item_prime);
		switchView = (CompoundButton) findViewById(R.id.common_item_switch);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
		titleView.setText(a.getString(R.styleable.CommonItemLayout_cilTitle));
		setSubTitle(a.getString(R.styleable.CommonItemLayout_cilSubTitle));
		boolean hasSwitch = a.getBoolean(R.styleable.CommonItemLayout_cilSwitch, false);
		// The TypedArray is recycled right after the last attribute read and must not be used
		// after this line.
		a.recycle();
		switchView.setVisibility(hasSwitch ? VISIBLE : GONE);
		// A row shows either the switch or the arrow, never both.
		findViewById(R.id.common_item_arrow).setVisibility(hasSwitch ? GONE : VISIBLE);
		if (hasSwitch) {
			// On a switch row, a later setOnClickListener call replaces this handler, and taps
			// then stop toggling.
			super.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is flipped before the listener runs, so the listener receives the
					// new value.
					setChecked(!checked);
					if (listener != null) {
						listener.onCheckedChanged(CommonItemLayout.this, checked);
					}
				}
			});
		}
	}

	protected void setSubTitle(CharSequence text) {
		subTitleView.setText(text);
		// A null or empty subtitle hides its view entirely instead of leaving a blank line.
		subTitleView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		listener = l;
	}

	public void setChecked(boolean isChecked) {
		checked = isChecked;
		// Only the display and the field change here; the listener is not called.
		switchView.setChecked(isChecked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setTitleTextColer(int color) {
		titleView.setTextColor(color);
	}

	public void setSubTitleColer(int color) {
		subTitleView.setTextColor(color);
	}

	/**
	 * The argument is passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
	 */
	public void setPrimeVisible(int visibility) {
		primeView.setVisibility(visibility);
	}
}
