/*
 * Reuses ConfirmDialog's yes/no layout with relabelled buttons and makes itself the callback, so
 * the dialog's own clicks run its rate and later handlers.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

/**
 * Asks for a rating: "rate" opens the store page and turns the prompt off for good; "later"
 * only closes it.
 */
final class RatingPromptDialog extends ConfirmDialog implements ConfirmDialog.Callback {
	RatingPromptDialog(Context context) {
		super(context, context.getString(R.string.rating_prompt_title),
				context.getString(R.string.rating_prompt_text));
		((TextView) findViewById(R.id.confirm_ok)).setText(R.string.rating_prompt_rate);
		((TextView) findViewById(R.id.confirm_cancel)).setText(R.string.rating_prompt_later);
		// With the three-argument constructor the type is -1, so ConfirmDialog runs no data job
		// and only calls this callback; Back also lands in onCancel.
		listener = this;
	}

	@Override
	public void onConfirm() {
		Context context = getContext();
		// Cleared before the store is opened, so the prompt stays off even when no app handles the
		// market link.
		SettingsActivity4Launcher.clearRatingPrompt(context);
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void onCancel() {
	}
}
