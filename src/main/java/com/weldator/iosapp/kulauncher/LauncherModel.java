package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.customitem.ClockConfig;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The launcher's layout in SQLite (database named LauncherApplication.launcherMode): one row per
 * item with its container (dock, desktop or a folder's id), page and cell. Writes run on one
 * worker thread in order.
 */
public class LauncherModel extends SQLiteOpenHelper implements ItemOwner, PositionUpdater {
	/**
	 * Negative, so these never equal a folder's row id, which AUTOINCREMENT keeps positive.
	 */
	public static final long CONTAINER_DESKTOP = -1;
	public static final long CONTAINER_DOCK = -2;
	static final int TYPE_APP = 0;
	static final int TYPE_FOLDER = 1;
	static final int TYPE_CUSTOM = 2;
	/** Dock slots: four are filled on the first start, a fifth can be dropped in. */
	public static final int DOCK_SIZE = 5;

	/** Where an item sits: containerId < 0 on the desktop or dock, else the folder's id; page is
	 * a slot (below LayoutMetrics.defaultRows: the dock) or page * defaultRows + cell. */
	public static class AppLocation {
		public long containerId;
		public int page;
	}

	/** The loaded layout: the dock's items and the pages' items in order. */
	public static class Layout {
		public AppInfo[] dock;
		public ArrayList<ArrayList<AppInfo>> pages = new ArrayList<ArrayList<AppInfo>>();
	}

	/** Custom items by row id. */
	public final Map<Long, CustomItemBase> items = new HashMap<Long, CustomItemBase>();
	/**
	 * Guards the items map; putItem takes the write lock.
	 */
	public final ReadWriteLock itemsLock = new ReentrantReadWriteLock();
	/**
	 * One thread, so queued writes reach the database in the order they were enqueued.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Context context;

	public LauncherModel(Context context, String name) {
		// Schema version 1; onUpgrade does nothing.
		super(context, name, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, container INTEGER,"
				+ " screen INTEGER, cell INTEGER, type INTEGER, component TEXT, title TEXT,"
				+ " intent TEXT, name TEXT, icon BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void enqueue(Runnable task) {
		worker.execute(task);
	}

	/**
	 * Reads the layout, or on the first start lays the apps out (four picked into the dock, the
	 * rest in order on pages of perPage) and stores it. Installed apps that no row holds are
	 * added at the end; rows of apps no longer installed are dropped.
	 */
	public synchronized Layout load(List<AppInfo> apps, int perPage, IconMatcher matcher) {
		SQLiteDatabase db = getWritableDatabase();
		HashMap<String, AppInfo> byComponent = new HashMap<String, AppInfo>();
		for (AppInfo app : apps) {
			// Every app must have an intent with a component; the key has the same form as the
			// component column.
			byComponent.put(app.intent.getComponent().flattenToString(), app);
		}
		Layout layout = new Layout();
		layout.dock = new AppInfo[DOCK_SIZE];
		HashMap<Long, FolderItem> folders = new HashMap<Long, FolderItem>();
		ArrayList<Object[]> placed = new ArrayList<Object[]>();
		Cursor c = db.query("items", new String[] {"_id", "container", "screen", "cell", "type",
				"component", "title", "intent", "name", "icon"}, null, null, null, null,
				"type DESC, container, screen, cell");
		try {
			while (c.moveToNext()) {
				long id = c.getLong(0);
				long container = c.getLong(1);
				AppInfo item;
				int type = c.getInt(4);
				if (type == TYPE_FOLDER) {
					FolderItem folder = new FolderItem();
					folder.folderId = id;
					folder.title = c.getString(6);
					folders.put(id, folder);
					item = folder;
				} else if (type == TYPE_CUSTOM) {
					CustomItemBase custom = createCustom(c.getString(8));
					if (custom == null) {
						continue;
					}
					custom.itemId = id;
					custom.title = c.getString(6);
					custom.intent = parseIntent(c.getString(7));
					// Handed to the installer on delete (RecommendDeleteCallback): not shown.
					if (custom.intent != null && custom.intent.getIntExtra("recommendstate", 0) == 4) {
						continue;
					}
					custom.icon = icon(c);
					custom.init(context, c.getString(8), this, c.getString(8), true);
					putItem(custom);
					item = custom;
				} else {
					// Removed from the map, so a second row for the same component finds nothing
					// and is deleted, and the map ends up holding only apps that no row holds.
					item = byComponent.remove(c.getString(5));
					if (item == null && c.isNull(5) && c.getString(7) != null) {
						// An installed shortcut: title, intent and icon are its row's.
						item = new AppInfo();
						item.title = c.getString(6);
						item.intent = parseIntent(c.getString(7));
						item.iconBitmap = icon(c);
					}
					if (item == null) {
						// Rows of uninstalled apps are deleted at once, inside this load.
						db.delete("items", "_id = ?", new String[] {String.valueOf(id)});
						continue;
					}
				}
				item.appId = (int) id;
				placed.add(new Object[] {item, container, c.getInt(2), c.getInt(3)});
			}
		} finally {
			c.close();
		}
		// Also true when every stored row was dropped above, which lays everything out afresh.
		boolean firstRun = placed.isEmpty();
		// Container is ignored in this order, so each container keeps its own rows ordered by
		// screen, then cell.
		java.util.Collections.sort(placed, new PlacementComparator());
		for (Object[] p : placed) {
			AppInfo item = (AppInfo) p[0];
			long container = (Long) p[1];
			int screen = (Integer) p[2], cell = (Integer) p[3];
			if (container == CONTAINER_DOCK) {
				// A dock cell out of range or already taken sends the item to the end of the
				// pages.
				if (cell >= 0 && cell < DOCK_SIZE && layout.dock[cell] == null) {
					layout.dock[cell] = item;
				} else {
					placeOnPage(layout, item, -1, -1, perPage);
				}
			} else if (container == CONTAINER_DESKTOP) {
				placeOnPage(layout, item, screen, cell, perPage);
			} else {
				FolderItem folder = folders.get(container);
				if (folder != null) {
					// Members of a folder whose row is missing are left out of the layout; their
					// rows are kept.
					item.rank = cell;
					folder.insertItemSorted(cell, item);
				}
			}
		}
		// Apps no row holds: new since the last start, or all of them on the first start.
		ArrayList<AppInfo> rest = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			// Walks apps rather than the map, so new apps keep the order of the apps list.
			if (byComponent.containsKey(app.intent.getComponent().flattenToString())) {
				rest.add(app);
			}
		}
		if (firstRun) {
			// DOCK_SIZE - 1 = 4 slots are picked; the fifth stays empty.
			AppInfo[] firstDock = new AppInfo[DOCK_SIZE - 1];
			DockBar.classifyIcons(rest, firstDock, matcher);
			System.arraycopy(firstDock, 0, layout.dock, 0, firstDock.length);
			// The first page starts with the launcher's own items: clock, weather, memory cleaner.
			String[] defaults = {"clock", "weather", "cleanMemory"};
			// Going backwards and inserting at 0 leaves clock, weather, cleanMemory first, in that
			// order.
			for (int i = defaults.length - 1; i >= 0; i--) {
				CustomItemBase custom = createCustom(defaults[i]);
				if (custom != null) {
					custom.init(context, defaults[i], this, defaults[i], false);
					rest.add(0, custom);
				}
			}
		}
		for (AppInfo app : rest) {
			if (app != null) {
				placeOnPage(layout, app, -1, -1, perPage);
			}
		}
		for (FolderItem folder : folders.values()) {
			// Empty folders lose both their place and their rows (deleteItem also removes rows
			// contained in them).
			if (folder.size() == 0) {
				removeFromPages(layout, folder);
				deleteItem(folder.folderId);
			}
		}
		// Existing rows only get their new place; items without a row are inserted whole.
		for (int i = 0; i < DOCK_SIZE; i++) {
			if (layout.dock[i] != null) {
				save(db, layout.dock[i], CONTAINER_DOCK, 0, i);
			}
		}
		for (int s = 0; s < layout.pages.size(); s++) {
			ArrayList<AppInfo> page = layout.pages.get(s);
			for (int i = 0; i < page.size(); i++) {
				// Pages are written 1-based with cells renumbered from 0, which closes any gaps.
				save(db, page.get(i), CONTAINER_DESKTOP, s + 1, i);
			}
		}
		return layout;
	}

	private static void placeOnPage(Layout layout, AppInfo item, int screen, int cell, int perPage) {
		// screen < 1 means append: the last page if it has room, else a new one. With perPage 20
		// and pages of 20 and 5, the item goes to screen 2; with 20 and 20, to screen 3.
		if (screen < 1) {
			screen = layout.pages.size();
			if (screen == 0 || layout.pages.get(screen - 1).size() >= perPage) {
				screen++;
			}
		}
		// A stored screen beyond the current pages creates the empty pages in between.
		while (layout.pages.size() < screen) {
			layout.pages.add(new ArrayList<AppInfo>());
		}
		ArrayList<AppInfo> page = layout.pages.get(screen - 1);
		if (page.size() >= perPage) {
			// A full page passes the item on to the following page.
			placeOnPage(layout, item, screen + 1, -1, perPage);
		} else {
			page.add(item);
		}
	}

	private static void removeFromPages(Layout layout, AppInfo item) {
		for (ArrayList<AppInfo> page : layout.pages) {
			page.remove(item);
		}
	}

	private CustomItemBase createCustom(String name) {
		// Only "clock" is built here; any other name goes to CustomItemBase.create, which may
		// return null.
		return "clock".equals(name) ? new ClockConfig() : CustomItemBase.create(name);
	}

	/**
	 * A missing or unparseable URI gives null.
	 */
	private static Intent parseIntent(String uri) {
		if (uri == null) {
			return null;
		}
		try {
			return Intent.parseUri(uri, 0);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	private static Bitmap icon(Cursor c) {
		return c.isNull(9) ? null : BitmapUtils.decodeBytes(c.getBlob(9));
	}

	/** Writes an item's place, inserting its row when it has none yet (appId 0). */
	private void save(SQLiteDatabase db, AppInfo item, long container, int screen, int cell) {
		ContentValues v = new ContentValues();
		v.put("container", container);
		v.put("screen", screen);
		v.put("cell", cell);
		// appId > 0 means the row exists, so only the place is written.
		if (item.appId > 0) {
			db.update("items", v, "_id = ?", new String[] {String.valueOf(item.appId)});
			return;
		}
		if (item instanceof FolderItem) {
			v.put("type", TYPE_FOLDER);
			v.put("title", item.getTitle());
		} else if (item instanceof CustomItemBase) {
			v.put("type", TYPE_CUSTOM);
			// The kind (tag) makes the item again on the next start; the name may be a package.
			CustomItemBase custom = (CustomItemBase) item;
			// tag must be non-null.
			v.put("name", custom.tag.length() > 0 ? custom.tag : custom.getName());
			v.put("title", item.title == null ? null : item.title.toString());
			v.put("intent", item.intent == null ? null : item.intent.toUri(0));
			if (item.icon != null) {
				v.put("icon", BitmapUtils.toPngBytes(item.icon));
			}
		} else {
			v.put("type", TYPE_APP);
			// item.intent must be non-null here.
			ComponentName cn = item.intent.getComponent();
			v.put("component", cn == null ? null : cn.flattenToString());
			v.put("title", item.getTitle());
			// A shortcut (to a web address, a number...) has no component: its intent and icon
			// make it again on the next load.
			if (cn == null) {
				v.put("intent", item.intent.toUri(0));
				if (item.iconBitmap != null) {
					v.put("icon", BitmapUtils.toPngBytes(item.iconBitmap));
				}
			}
		}
		// insert returns -1 on failure; appId then stays below 1, so the next save tries to insert
		// again.
		item.appId = (int) db.insert("items", null, v);
		if (item instanceof FolderItem) {
			((FolderItem) item).folderId = item.appId;
			// Members are saved after the folder's row exists, because their container is its id;
			// cell is their rank.
			for (AppInfo child : ((FolderItem) item).getItems()) {
				if (child != null) {
					save(db, child, item.appId, 0, child.rank);
				}
			}
		} else if (item instanceof CustomItemBase) {
			((CustomItemBase) item).itemId = item.appId;
			putItem((CustomItemBase) item);
		}
	}

	private void putItem(CustomItemBase item) {
		itemsLock.writeLock().lock();
		try {
			items.put(item.itemId, item);
		} finally {
			itemsLock.writeLock().unlock();
		}
	}

	/** Stores the dock's order. */
	public void saveDock(final List<AppInfo> dock) {
		// A copy, so later changes to the caller's list don't change what the worker writes.
		final ArrayList<AppInfo> copy = new ArrayList<AppInfo>(dock);
		enqueue(new PositionTask(this, copy, CONTAINER_DOCK, 0));
	}

	/** Stores a folder's members. */
	public void saveFolder(FolderItem folder) {
		// A folder without a row writes nothing here; its row and members are written when the
		// folder is saved by load or writePositions.
		if (folder.folderId > 0) {
			enqueue(new PositionTask(this, new ArrayList<AppInfo>(folder.getItems()),
					folder.folderId, 0));
		}
	}

	/** Stores a page's order (screen is 1-based). */
	public void savePage(List<AppInfo> icons, int screen) {
		enqueue(new PositionTask(this, new ArrayList<AppInfo>(icons), CONTAINER_DESKTOP, screen));
	}

	/** Stores the items of list at cells first, first + 1, ... of the container's screen. */
	synchronized void writePositions(List<AppInfo> list, long container, int screen, int first) {
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				// In a folder the cell is the item's rank (page * 10 + cell).
				save(db, list.get(i), container, screen, container > 0 ? list.get(i).rank : first + i);
			}
		}
	}

	/** PositionUpdater: position = screen * LayoutMetrics.iconsPerPage + cell. */
	public void update(AppInfo item, int position) {
		// iconsPerPage 0 would divide by zero.
		if (item == null || LayoutMetrics.iconsPerPage <= 0) {
			return;
		}
		ArrayList<AppInfo> one = new ArrayList<AppInfo>();
		one.add(item);
		// With iconsPerPage 20, position 45 gives screen 2 and cell 5.
		int screen = position / LayoutMetrics.iconsPerPage;
		int cell = position % LayoutMetrics.iconsPerPage;
		enqueue(new PositionTask(this, one, CONTAINER_DESKTOP, screen, cell));
	}

	/** ItemOwner: stores a custom item (its title and intent). */
	public void save(CustomItemBase item) {
		if (item.itemId > 0) {
			updateRecommend(item.itemId, item.intent);
		}
	}

	public synchronized void deleteItem(long id) {
		// Removes the row and every row contained in it; CONTAINER_DOCK and CONTAINER_DESKTOP
		// never equal an id.
		getWritableDatabase().delete("items", "_id = ? OR container = ?",
				new String[] {String.valueOf(id), String.valueOf(id)});
	}

	public void updateRecommend(long itemId, Intent intent) {
		ContentValues v = new ContentValues();
		v.put("intent", intent == null ? null : intent.toUri(0));
		// Locks the same monitor as the synchronized methods.
		synchronized (this) {
			getWritableDatabase().update("items", v, "_id = ?", new String[] {String.valueOf(itemId)});
		}
	}

	/** A recommended download shown as an icon; stored when placed. */
	public CustomItemBase createRecommendItem(String name, Bitmap icon, Intent intent) {
		// Has no row (appId 0) until save inserts it.
		CustomItemBase item = CustomItemBase.create("recommend");
		item.tag = "recommend";
		item.title = name;
		item.icon = icon;
		item.intent = intent;
		return item;
	}

	/** A folder holding the given items (ranked in order); stored when placed. */
	public FolderItem createFolder(AppInfo[] members) {
		FolderItem folder = new FolderItem();
		folder.title = "";
		for (AppInfo member : members) {
			if (member != null) {
				folder.putItem(member);
			}
		}
		return folder;
	}

	public void deleteFolder(FolderItem folder) {
		if (folder != null && folder.folderId > 0) {
			// Queued, so it runs after any position writes already waiting.
			enqueue(new DeleteItemTask(this, folder.folderId));
		}
	}

	public synchronized void saveTitle(long folderId, String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		getWritableDatabase().update("items", v, "_id = ?", new String[] {String.valueOf(folderId)});
	}

	/** The folder title stored for a folder (Home.folderStore). */
	public synchronized String getTitle(long folderId) {
		Cursor c = getReadableDatabase().query("items", new String[] {"title"}, "_id = ?",
				new String[] {String.valueOf(folderId)}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public synchronized AppLocation findAppLocation(AppInfo item) {
		if (item == null || item.appId <= 0) {
			return null;
		}
		Cursor c = getReadableDatabase().query("items", new String[] {"container", "screen", "cell"},
				"_id = ?", new String[] {String.valueOf(item.appId)}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AppLocation l = new AppLocation();
			l.containerId = c.getLong(0);
			// A dock row gives its cell. Any other row gives screen * defaultRows + cell: with
			// defaultRows 4, screen 2, cell 3 gives 11.
			l.page = c.getLong(0) == CONTAINER_DOCK ? c.getInt(2)
					: c.getInt(1) * LayoutMetrics.defaultRows + c.getInt(2);
			return l;
		} finally {
			c.close();
		}
	}

	/** The place of a container (folder) in the same form as AppLocation.page, or -1. */
	public synchronized int getContainerIndex(long containerId) {
		AppInfo probe = new AppInfo();
		// A folder's appId is its row id, so the probe finds the folder's row.
		probe.appId = (int) containerId;
		AppLocation l = findAppLocation(probe);
		return l == null ? -1 : l.page;
	}

	public void shutdown() {
		// Queued writes still run; new ones are refused.
		worker.shutdown();
	}
}
