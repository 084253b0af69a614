package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Single-choice list dialog. A pick dismisses it and reports the choice both as
 * onStyleSelected(type, choice) and as onChoiceSelected(itemIndex, choice).
 */
public class ChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {
	/** Callers name the callback two ways; each implements the one it uses. */
	public interface ChoiceListener {
		default void onStyleSelected(int type, int which) {
		}

		default void onChoiceSelected(int which, int select) {
		}
	}

	/**
	 * The caller sets this after construction. It is passed back unchanged as the first argument
	 * of onChoiceSelected, and it is 0 if never set.
	 */
	public int itemIndex;
	private final int type;
	private final ChoiceListener listener;

	public ChoiceDialog(Context context, String title, int checkedIndex, String[] items,
			int type, ChoiceListener listener) {
		super(context);
		this.type = type;
		this.listener = listener;
		setTitle(title);
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, items));
		// checkedIndex is the row shown checked when the dialog opens.
		list.setItemChecked(checkedIndex, true);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes first. Both callbacks always fire, with the tapped position as the
		// choice.
		dismiss();
		listener.onStyleSelected(type, position);
		listener.onChoiceSelected(itemIndex, position);
	}
}
