package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the launcher's full-window dialogs (workspace menu, wallpaper preview), each with its
 * own theme.
 */
public class BaseMenuDialog extends Dialog {
	/**
	 * theme is a style resource passed straight to Dialog.
	 */
	public BaseMenuDialog(Context context, int theme) {
		super(context, theme);
	}
}
