/*
 * Builds and shows the search results for a query. search rebuilds the shared results list from
 * the apps given to setApps, then from the contacts, SMS and media providers, and ends with a web
 * row and a wiki row. The adapter draws that same list. A row click stores app choices through
 * SearchEntries.addRecent and is forwarded to the OnItemSelectedListener. The locate button marks
 * its row, clicks it and sends every ShowSearcherScrollView ancestor back to page 0.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spotlight results: apps (locate button on each), contacts, messages and music that match the
 * query, then a web row and a Wikipedia row. Choosing a row goes to the OnItemSelectedListener.
 */
public class SearchList extends ListView implements AdapterView.OnItemClickListener, View.OnClickListener {
	/** type: 0 web, 1 wiki, 2 contact, 3 app, 4 sms, 5 music, 6 recommend. */
	public static class SearchListItem {
		public int type;
		/**
		 * An AppInfo for app rows, the query string for web and wiki rows, and the dataColumn
		 * value for provider rows.
		 */
		public Object data;
		/**
		 * locate is set only by the locate button, and it stops that click from being stored as
		 * recent.
		 */
		public boolean showInfo, locate;
		public String downloadUrl, title;
		public Bitmap icon;

		public SearchListItem(int type, Object data, String title, Bitmap icon) {
			this.type = type;
			this.data = data;
			this.title = title;
			this.icon = icon;
		}
	}

	public interface SearchListCallback {
		void onUserInteraction();
	}

	/**
	 * Positions in the adapter, in getResult and in the locate buttons' tags all index this list.
	 */
	private final ArrayList<SearchListItem> results = new ArrayList<SearchListItem>();
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	private SearchListCallback callback;
	private final ResultAdapter adapter = new ResultAdapter();

	public SearchList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setCallback(SearchListCallback callback) {
		this.callback = callback;
	}

	public void setApps(List<AppInfo> apps) {
		// Keeps the given list itself, so later searches see any changes made to it.
		this.apps = apps;
	}

	public SearchListItem getResult(int position) {
		return results.get(position);
	}

	/** Fills the list for the query; an empty query empties it (the empty view shows). */
	public void search(String query) {
		results.clear();
		// Null and whitespace-only queries both end with an empty list.
		query = query == null ? "" : query.trim();
		if (query.length() > 0) {
			for (AppInfo app : apps) {
				// App matches are not capped, but they count toward the 50-row limit applied to
				// provider rows.
				if (!(app instanceof FolderItem) && SearchMatcher.matchLength(app.getTitle(), query) > 0) {
					results.add(new SearchListItem(3, app, app.getTitle(),
							app.iconBitmap != null ? app.iconBitmap : app.icon));
				}
			}
			ContentResolver cr = getContext().getContentResolver();
			// The pattern goes in as a selection argument, so the query text is never spliced into
			// the SQL.
			String like = "%" + query + "%";
			query(cr, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, like, 2);
			// For SMS the row data is the thread id.
			query(cr, Uri.parse("content://sms"), "thread_id", "body", like, 4);
			// For music the row data is the file path column.
			query(cr, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.TITLE, like, 5);
			// These two rows come last and are added even when nothing else matched, so a
			// non-empty query never shows the empty view.
			results.add(new SearchListItem(0, query, getContext().getString(R.string.search_web, query), null));
			results.add(new SearchListItem(1, query, getContext().getString(R.string.search_wiki, query), null));
		}
		adapter.notifyDataSetChanged();
	}

	/** Adds a row of the type for each match of like in column; data is the value of dataColumn. */
	private void query(ContentResolver cr, Uri uri, String dataColumn, String column, String like, int type) {
		Cursor c = null;
		try {
			// The projection order fixes column 0 as the data value and column 1 as the title read
			// below.
			c = cr.query(uri, new String[] {dataColumn, column}, column + " LIKE ?", new String[] {like}, null);
			// The cap counts every row so far: 48 app matches leave room for two contacts and none
			// for later kinds. The web and wiki rows still follow, so the list can reach 52. A
			// null cursor adds nothing.
			while (c != null && c.moveToNext() && results.size() < 50) {
				results.add(new SearchListItem(type, c.getString(0), c.getString(1), null));
			}
		} catch (RuntimeException e) {
			// no permission or no such provider: that kind is left out
		} finally {
			// Closed in finally, so a failure in the middle of the loop still releases the cursor.
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Reports only the start of a gesture and still returns the normal result, so children get
		// their touches.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
			callback.onUserInteraction();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchListItem item = getResult(position);
		if (item.type == 3 && !item.locate) {
			SearchEntries.addRecent(getContext(), (AppInfo) item.data);
		}
		// Clicks reach the selection listener, with id equal to position.
		if (getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, view, position, id);
		}
	}

	/** The locate button of an app row. */
	@Override
	public void onClick(View v) {
		// The tag is the position set when the row was last bound.
		int position = (Integer) v.getTag();
		getResult(position).locate = true;
		onItemClick(this, v, position, position);
		// Walks every ancestor, and each ShowSearcherScrollView among them is scrolled to page 0.
		for (ViewParent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof ShowSearcherScrollView) {
				((ShowSearcherScrollView) p).scrollToPage(0);
			}
		}
	}

	private final class ResultAdapter extends BaseAdapter {
		public int getCount() {
			return results.size();
		}

		public Object getItem(int position) {
			return results.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_list_item, parent, false);
				// The listener is attached once at inflation because recycled views keep it.
				convertView.findViewById(R.id.search_item_locate).setOnClickListener(SearchList.this);
			}
			SearchListItem item = results.get(position);
			((TextView) convertView.findViewById(R.id.search_item_title)).setText(item.title);
			((ImageView) convertView.findViewById(R.id.search_item_icon)).setImageBitmap(item.icon);
			View locate = convertView.findViewById(R.id.search_item_locate);
			// Refreshed on every bind, so a recycled view reports its current position.
			locate.setTag(position);
			// Only app rows show the locate button.
			locate.setVisibility(item.type == 3 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
