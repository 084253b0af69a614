/*
 * Builds a title, launch intent and bitmap icon from a shortcut-install intent's extras. The icon
 * comes from a bitmap extra or, failing that, from an icon resource looked up in the named
 * package's resources. An icon extra of the wrong type, no icon at all, or an unknown package
 * yields null.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.weldator.common.BitmapUtils;

public final class ShortcutInfo {

	public String title;
	public Intent intent;
	public Bitmap icon;

	public static ShortcutInfo parseShortcut(Intent data) {

		Bitmap bitmap = null;
		if (data.hasExtra(Intent.EXTRA_SHORTCUT_ICON)) {
			Parcelable bitmapParcelable = data
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
			if (bitmapParcelable instanceof Bitmap) {
				bitmap = (Bitmap) bitmapParcelable;
			} else {
				return null;
			}
		} else if (data.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)) {
			Parcelable extra = data
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if (extra instanceof Intent.ShortcutIconResource) {
				Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource)extra;
				try {
					Resources res = LauncherApplication.appContext.getPackageManager()
							.getResourcesForApplication(iconResource.packageName);
					if (res == null) {
						return null;
					}
					// The resource name must be fully qualified, because getIdentifier is given no
					// default type or package.
					Drawable dr = res.getDrawable(res
							.getIdentifier(iconResource.resourceName, null, null));
					bitmap = BitmapUtils.drawableToBitmap(dr);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

		// A shortcut intent extra is required; without it, the setFlags call below throws a
		// NullPointerException.
		Intent intent = (Intent) (data
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));

		// OR-ing keeps the shortcut's own flags while adding new-task and reset-task-if-needed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|intent.getFlags());

		String title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

		ComponentName cn = intent.getComponent();
		if (cn != null) {
			cn.getPackageName();
			cn.getClassName();
		}
		ShortcutInfo info = new ShortcutInfo();

		info.icon = bitmap;
		info.intent = intent;
		info.title = title;

		return info;
	}

}
