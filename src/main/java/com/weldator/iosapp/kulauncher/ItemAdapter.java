package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Adapter of the list screens' items (HomeListActivity). */
public class ItemAdapter<T extends Item> extends ArrayAdapter<T> {
	public ItemAdapter(Context context, List<T> items) {
		// ArrayAdapter fills the row's text with each item's toString(), not getTitle().
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
