/*
 * Lists the names of R.array.page_effects as a single-choice list, checks the one stored under
 * conf_page_anim and, on a tap, stores the tapped row index as the new effect and closes. The
 * stored value is therefore a row index of that array.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;

/**
 * Chooser of the page-transition effect (R.array.page_effects, index = effect id, 0 = none);
 * the pages read the choice through ScrollEvent.getEffectId().
 */
public class EffectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_list_activity);
		commonTitleBar.setTitleText(R.string.effect_title);
		ListView list = (ListView) findViewById(R.id.settings_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.page_effects)));
		// The stored index picks the checked row; with nothing stored, row 0 is checked.
		list.setItemChecked(Prefs.getInt(this, "conf_page_anim", 0), true);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Prefs.putInt(this, "conf_page_anim", position);
		finish();
	}
}
