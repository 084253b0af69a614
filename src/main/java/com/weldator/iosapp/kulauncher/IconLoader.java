package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads item icons at the layout's icon size: apps from the package manager (cached by
 * component), folders as their preview, custom items from the bitmap they carry.
 */
public class IconLoader {
	/** The layout the icons are sized for; set by Home when it (re)computes its metrics. */
	public static volatile LayoutMetrics metrics;
	/**
	 * Shared by every loader and guarded by synchronizing on the map itself, since loads run on
	 * pool threads and HashMap is not thread-safe.
	 */
	private static final HashMap<ComponentName, Bitmap> cache = new HashMap<ComponentName, Bitmap>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static void loadIcon(AppInfo item) {
		// Read once, so one load uses a single set of metrics even if Home replaces the field
		// meanwhile.
		LayoutMetrics m = metrics;
		Context context = LauncherApplication.appContext;
		// Before Home has set metrics with a positive size, the item is left unchanged.
		if (item == null || m == null || m.iconSize <= 0) {
			return;
		}
		if (item instanceof FolderItem) {
			FolderItem folder = (FolderItem) item;
			folder.buildPreview(m);
			FolderPreview preview = new FolderPreview(m, folder);
			preview.load(folder.dockListener, false);
			item.iconBitmap = preview.bitmap;
			return;
		}
		if (item instanceof CustomItemBase) {
			if (item.icon != null) {
				item.iconBitmap = scale(item.icon, m);
			}
			return;
		}
		ComponentName cn = item.intent == null ? null : item.intent.getComponent();
		if (cn == null || context == null) {
			return;
		}
		Bitmap b;
		// Only the map access is locked, so two threads can both miss, draw the same icon, and the
		// last put wins.
		synchronized (cache) {
			b = cache.get(cn);
		}
		if (b == null) {
			Drawable d;
			PackageManager pm = context.getPackageManager();
			try {
				d = pm.getActivityIcon(cn);
			} catch (Exception e) {
				d = pm.getDefaultActivityIcon();
			}
			// The bitmap is iconSize wide and iconSizeBase tall; the drawable is stretched to fill
			// it.
			b = Bitmap.createBitmap(m.iconSize, m.iconSizeBase, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, m.iconSize, m.iconSizeBase);
			d.draw(new Canvas(b));
			synchronized (cache) {
				cache.put(cn, b);
			}
		}
		item.iconBitmap = b;
		// The padded icon, as folder previews cut it out: icon at (iconPaddingX + ICON_OFFSET,
		// iconPaddingY).
		Bitmap padded = Bitmap.createBitmap(m.iconSize + 2 * (m.iconPaddingX + AppInfo.ICON_OFFSET),
				m.iconSizeBase + 2 * m.iconPaddingY, Bitmap.Config.ARGB_8888);
		new Canvas(padded).drawBitmap(b, m.iconPaddingX + AppInfo.ICON_OFFSET, m.iconPaddingY, null);
		// iconBitmap keeps the cached unpadded bitmap, while icon gets a new padded copy on every
		// load.
		item.icon = padded;
	}

	private static Bitmap scale(Bitmap src, LayoutMetrics m) {
		// A source that already has the right size is returned itself, not copied.
		if (src.getWidth() == m.iconSize && src.getHeight() == m.iconSizeBase) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, m.iconSize, m.iconSizeBase, true);
	}

	/** Forgets the icon of one activity (its package was updated). */
	public static void forget(ComponentName cn) {
		synchronized (cache) {
			cache.remove(cn);
		}
	}

	/** Forgets the loaded icons (icon size or theme changed). */
	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	public Future<?> submitLoad(final AppInfo item) {
		return executor.submit(new Runnable() {
			public void run() {
				loadIcon(item);
			}
		});
	}

	public void shutdown() {
		// Interrupts loads in progress and drops queued ones; the static cache is kept.
		executor.shutdownNow();
	}
}
