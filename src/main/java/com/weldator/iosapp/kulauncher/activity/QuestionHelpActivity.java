/*
 * Shows a static help screen: it inflates question_help_activity and sets the title bar text, with
 * no further behaviour.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.os.Bundle;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.R;

public class QuestionHelpActivity extends BaseActivity
{
	private CommonTitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_help_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText( R.string.question_help );

	}
}
