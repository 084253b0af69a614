/*
 * Base for launcher items that have no package: create maps a name to a concrete item, init
 * records context, owner and tag, and drawing uses a BitmapHolder icon. attachToHome hands the
 * item to its own Home, or else to the application's Home reached through the context set by init.
 * Items compare equal by itemId, including against a boxed Long.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldator.iosapp.kulauncher.customitem.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.customitem.RecommendItem;
import com.weldator.iosapp.kulauncher.customitem.WeatherItem;

public abstract class CustomItemBase extends AppInfo {
	
	public static boolean initialized = false;
	public long itemId = -1;
	public String name = "";
	
	public Home home = null;
	public ItemOwner owner = null;
	
	public String tag = "";
	
	public Context context = null;
	
	public static final boolean isCustomItem(Object item) {
		return item instanceof CustomItemBase;
	}
	
	/**
	 * Unlisted names give null, and a null name throws; "recommendAlone" becomes "recommend"
	 * first, so both make a RecommendItem. Cleaning and weather items get dynamicIcon set.
	 */
	public static CustomItemBase create(String name) {
		CustomItemBase ret = null;
		
		if ("recommendAlone".equals(name)) {
			name = "recommend";
		}
		
		if (name.equals("cleanMemory")) {
			ret = new CleanMemoryItem();
			ret.dynamicIcon = true;
		}
		else if (name.equals("recommend")) {
			ret = new RecommendItem();
		}
		else if (name.equals("weather")) {
			ret = new WeatherItem();
			ret.dynamicIcon = true;
		}
			
		return ret;
	}
	
	public void init(Context c, String name, ItemOwner o, String tag, boolean initDone) {
		context = c;
		this.name = name;
		owner = o;
		this.tag = tag;
	}
	
	public abstract void layout(Home mHome, int numRows, boolean smallScreen);
	
	/**
	 * Runs the item's action when its icon is tapped; by default starts its intent, if any.
	 */
	public void launch(Context c) {
		if (intent != null) {
			c.startActivity(intent);
		}
	}
	
	/**
	 * Does nothing when neither home nor context is set, or when the application has no Home yet.
	 */
	public final void attachToHome() {
		if (home != null) {
			home.attachItem(this);
		} else if (context != null) {
			LauncherApplication app = (LauncherApplication)context.getApplicationContext();
			Home h = app.getHome();
			if (h != null) {
				h.attachItem(this);
			}
		}
	}
	
	/** Leaves the screen: its bitmaps go. */
	public void release() {
		recycle();
		icon = null;
		iconBitmap = null;
	}

	@Override
	final public String getPackageName() {
		return "";
	}
	
	@Override
	final public String getName() {
		return name;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Long) {
			return itemId == ((Long)o).longValue();
		} else if (o instanceof CustomItemBase) {
			return itemId == ((CustomItemBase)o).itemId;
		}
		return super.equals(o);
	}
	
	@Override
	public final void bindIcon(LayoutMetrics layout, DockListener dock) {
		iconHelper = new BitmapHolder(layout, this);
		((BitmapHolder)iconHelper).build(dock, false);
		dockListener = dock;
	}

	@Override
	protected final void drawIcon(LayoutMetrics layout, Canvas canvas, int x,
			int y, Paint paint, float fp) {
		
		// Builds the holder on the first draw if bindIcon never ran, using the last dock listener,
		// which is null if none was bound.
		if (iconHelper == null) {
			iconHelper = new BitmapHolder(layout, this);
			((BitmapHolder)iconHelper).build(dockListener, false);
		}
		
		Bitmap bitmap = ((BitmapHolder)iconHelper).bitmap;
		if (bitmap != null) {
			// fp scales only the destination: a 100x80 bitmap with fp 0.5 is drawn into a 50x40
			// rect at (x, y), with sizes truncated.
			int width = (int)(bitmap.getWidth() * fp);
			int height = (int)(bitmap.getHeight() * fp);
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect rect2 = new Rect(x, y, x + width, y + height);
			canvas.drawBitmap(bitmap, rect, rect2, paint);
		}
	}
	
}
