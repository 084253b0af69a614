/*
 * Both buttons and Back end in the listener. onClick dismisses, runs the data job on confirm when
 * a type is set, then calls onConfirm or onCancel, and cancel() reports onCancel. The data job
 * works on the database named by LauncherApplication.launcherMode, copying it to or from a fixed
 * folder on external storage.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Yes/no dialog. With a type it does the launcher data job on confirm: 0 backs the layout
 * database up to external storage, 1 restores it, 2 resets to the default layout; then it
 * reloads Home and sends backup_updata. Without a type it only calls {@link #listener}.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	public interface Callback {
		void onConfirm();

		void onCancel();
	}

	public static final String ACTION_BACKUP_UPDATE = "com.weldator.iosapp.kulauncher.activity.backup_updata";

	public Callback listener;
	private final int type;

	public ConfirmDialog(Context context, String title, String message) {
		this(context, title, message, -1);
	}

	public ConfirmDialog(Context context, String title, String message, int type) {
		super(context);
		this.type = type;
		setTitle(title);
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.confirm_message)).setText(message);
		findViewById(R.id.confirm_ok).setOnClickListener(this);
		findViewById(R.id.confirm_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before any work, so the dialog is gone while the job and the callback run.
		dismiss();
		boolean ok = v.getId() == R.id.confirm_ok;
		if (ok && type >= 0) {
			// The data job runs before the callback, so onConfirm sees its result.
			runDataJob(getContext());
		}
		if (listener != null) {
			if (ok) {
				listener.onConfirm();
			} else {
				listener.onCancel();
			}
		}
	}

	/** Back or a tap outside counts as a cancel. */
	@Override
	public void cancel() {
		super.cancel();
		if (listener != null) {
			listener.onCancel();
		}
	}

	private void runDataJob(Context context) {
		String name = LauncherApplication.launcherMode;
		File db = context.getDatabasePath(name);
		File backup = new File(Environment.getExternalStorageDirectory(),
				"weldator_ioslauncher/databases/" + name);
		try {
			if (type == 0) {
				copy(db, backup);
			} else {
				// Types 1 and 2 delete the live database first; type 2 stops there, so the
				// recreated Home starts without it.
				context.deleteDatabase(name);
				if (type == 1) {
					// If the backup file is missing, the copy throws, the catch skips the
					// recreate, and the broadcast below still goes out.
					copy(backup, db);
				}
				Home home = LauncherApplication.getInstance().getHome();
				if (home != null) {
					home.recreate();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(ACTION_BACKUP_UPDATE).setPackage(context.getPackageName()));
	}

	private static void copy(File from, File to) throws IOException {
		// Creates the target folders, so a first backup works even when the folder does not exist
		// yet.
		to.getParentFile().mkdirs();
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at end of file, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
