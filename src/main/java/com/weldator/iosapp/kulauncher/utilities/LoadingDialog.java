/*
 * Wraps a non-cancelable loading dialog with a spinning image and a message. The constructor
 * builds the view and dialog at once. dismiss() drops the dialog, and the next show() builds a
 * fresh one, which also restarts the animation. An empty message falls back to the loading string
 * resource.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.common.util.StringUtils;
import com.weldator.iosapp.kulauncher.R;

public final class LoadingDialog {

	private Context context = null;
	private Dialog dialog = null;
	private boolean cancelable = false;
	private LayoutInflater inflater = null;
	private String message = null;

	public LoadingDialog(Context context, String message) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// A null or empty message, as judged by StringUtils.isEmpty, is replaced by the default
		// loading text.
		if (StringUtils.isEmpty(message))
			this.message = context.getString(R.string.message_loading);
		else
			this.message = message;
		// False, so the back key does not close the dialog.
		this.cancelable = false;
		View loadingView = createView(this.message);
		dialog = createDialog(loadingView);
	}

	private View createView(String message) {
		View view = inflater.inflate(R.layout.progress_dialog_layout, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.progress_dialog_img);
		
		Animation spinAnimation = AnimationUtils.loadAnimation(context, R.anim.myprogressdialog_animation);
		// The animation starts when the view is built, so every rebuilt dialog spins from the
		// start.
		imageView.startAnimation(spinAnimation);

		TextView textView = (TextView) view
				.findViewById(R.id.progress_dialog_textview);
		// If the message is empty, the layout's own text is kept.
		if (!StringUtils.isEmpty(message))
			textView.setText(message);

		return view;
	}

	private Dialog createDialog(View loadingView) {
		Dialog dialog = new Dialog(context, R.style.my_loading_dialog);
		dialog.setCancelable(cancelable);
		dialog.setContentView(loadingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	public void show() {
		if (dialog == null) {
			View loadingView = createView(message);
			dialog = createDialog(loadingView);
		}
		
		dialog.show();
	}

	public boolean isShowing() {
		// Reports false after dismiss(), because the dialog reference is then null.
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so the next show() builds a new dialog instead of reusing the dismissed one.
			dialog = null;
		}
	}
}
