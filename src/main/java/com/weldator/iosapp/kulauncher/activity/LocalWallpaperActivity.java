package com.weldator.iosapp.kulauncher.activity;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.BaseMenuDialog;
import com.weldator.iosapp.kulauncher.WallpaperDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class LocalWallpaperActivity extends BaseActivity implements AdapterView.OnItemClickListener 
{
	private CommonTitleBar titleBar;
	private GridView gridView;
	private int[] wallpaperIds;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private BaseMenuDialog dialog; //壁纸设置
    /**
     * Screen size in pixels, set in onCreate; WallpaperAdapter divides these values to size grid
     * cells.
     */
    int screenWidth;// 屏幕宽度   
    int screenHeight;// 屏幕高度
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_wallpaper_layout);
        Point size = new Point();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Display.getSize exists from API 13 on; older releases fall back to the deprecated width
        // and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
        {
            display.getSize(size);
        } 
        else 
        {
             //noinspection deprecation
            size.set(display.getWidth(), display.getHeight());
        }
        screenWidth = size.x;
        screenHeight = size.y;
		
		wallpaperIds = loadWallpaperIds();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The options show the same placeholder while loading and for empty or failed images. They
		// also enable memory caching, honour EXIF orientation, clear the view before each load and
		// subsample by powers of two.
		builder.showImageOnLoading(R.drawable.wallpaper_item_default);
		builder.showImageForEmptyUri(R.drawable.wallpaper_item_default);
		builder.showImageOnFail(R.drawable.wallpaper_item_default);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.resetViewBeforeLoading(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		imageLoader = ImageLoader.getInstance();

		// Both caches are emptied here and again in onDestroy, so thumbnails are decoded afresh on
		// each visit.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();

        titleBar = commonTitleBar;
        titleBar.setLeftText( R.string.choose );
        titleBar.setTitleText( R.string.wallpapers );
		
		gridView = (GridView) findViewById(R.id.wallpapers_shelf_view);
		gridView.setAdapter(new WallpaperAdapter());
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // The loader is reset here as in onCreate, only if isInited() reports it ready.
		 if (imageLoader != null && imageLoader.isInited()) 
		 {
			 imageLoader.clearMemoryCache();
			 imageLoader.clearDiskCache();
		 }
	}
	
	/**
	 * Resolves each entry of R.array.local_wallpapers to its resource id; an entry that is not a
	 * resource yields 0. recycle releases the TypedArray once the ids are copied out.
	 */
	private int[] loadWallpaperIds()
	{
		TypedArray wallpaperIds = getResources().obtainTypedArray(R.array.local_wallpapers);
		final int count = wallpaperIds.length();
		final int[] wallpaperImageIds = new int[count];
		for (int i = 0; i < count; i++) 
		{
			wallpaperImageIds[i] = wallpaperIds.getResourceId(i, 0);
		}
		wallpaperIds.recycle();
		return wallpaperImageIds;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Each tap creates a new dialog and replaces the field, so back only reaches the latest
		// one.
		dialog = new WallpaperDialog( this, (byte) 0 );
        int resId = wallpaperIds[position];
        ((WallpaperDialog)dialog).position = position;
        ((WallpaperDialog)dialog).loadWallpaper( "drawable://" + resId ,  false );
        dialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open preview dialog and clears the field; only when no dialog is
		// showing does it leave the activity.
		if (dialog != null && dialog.isShowing()) 
		{
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
		}
		else
		{
			super.onBackPressed();
		}
		
	}

	private final class WallpaperAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() 
		{
			return wallpaperIds.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			WallpaperViewHolder holder;
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate( R.layout.item_grid_image, parent, false);
				holder = new WallpaperViewHolder();
				assert convertView != null;
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (WallpaperViewHolder) convertView.getTag();
			}
			
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			// Each cell is a third of the screen width and a quarter of its height, minus 3 px
			// each; a 1080x1920 screen gives 357x477.
			lp.width = screenWidth / 3 - 3;
			lp.height = screenHeight / 4 - 3;
			// Cancels any load still bound to this recycled ImageView, so an earlier position's
			// thumbnail cannot land on it after the new load starts.
			imageLoader.cancelDisplayTask(new ImageViewAware( holder.imageView ));
			imageLoader.displayImage("drawable://" 	+ wallpaperIds[position], holder.imageView, displayOptions);
			return convertView;
		}
	
		final class WallpaperViewHolder 
		{
			ImageView imageView;
		}
	}
}
