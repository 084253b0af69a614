/*
 * Settings screen with two switches: one for the negative screen and one for its news images.
 * onResume copies the saved states from Prefs into the switches, but only when
 * LauncherApplication.isLegacySdk() is false. onCheckedChanged writes each switch to its own Prefs
 * key. The value stored is true only if the switch is checked and the SDK is not legacy, so on a
 * legacy SDK both keys are always saved as false.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.os.Bundle;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.dialog.ChoiceDialog;

public class NegativeSettingsActivity extends BaseActivity implements View.OnClickListener, CommonItemLayout.OnCheckedChangeListener, ChoiceDialog.ChoiceListener
{
	private CommonTitleBar titleBar;
	private CommonItemLayout toggle;
	private CommonItemLayout newsImageToggle;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.negative_setting_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText( R.string.negative_setting );
		toggle = (CommonItemLayout) findViewById(R.id.negative_toggle);
        toggle.setOnCheckedChangeListener(this);
        
        newsImageToggle = (CommonItemLayout) findViewById(R.id.negative_news_img_toggle);
        newsImageToggle.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!LauncherApplication.isLegacySdk()) {
			toggle.setChecked(Prefs.isNegativeEnabled(this));
			
			newsImageToggle.setChecked( Prefs.isNegativeNewsImageEnabled(this));
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		
	}

	@Override
	public final void onChoiceSelected(int which, int select)
	{
		
	}

	@Override
	public final void onCheckedChanged(CommonItemLayout buttonView, boolean isChecked)
	{
		// buttonView is matched by identity against the two fields; a change from any other view
		// writes nothing.
		if (buttonView==toggle) {
			Prefs.putBoolean(this, "conf_negative_toggle",
					 !isChecked?false:(LauncherApplication.isLegacySdk() ? false :true));
		}else if (buttonView==newsImageToggle) {
			Prefs.putBoolean(this, "conf_negative_can_show", !isChecked?false:(LauncherApplication.isLegacySdk() ? false :true));
		}
	}
}
