package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void confirm(BackupActivity a, int row) {
		a.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void backupRestoreAndReset() throws Exception {
		File db = app.getDatabasePath(LauncherApplication.launcherMode);
		write(db, "layout 1");
		BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
		TextView status = (TextView) a.findViewById(R.id.data_backup_layout)
				.findViewById(R.id.common_item_subtitle);
		assertEquals(a.getString(R.string.no_backup), status.getText().toString());
		assertFalse(a.findViewById(R.id.data_restroe_layout).isClickable());

		confirm(a, R.id.data_backup_layout);
		assertTrue(status.getText().toString().startsWith(a.getString(R.string.recent_backup)));
		assertTrue(a.findViewById(R.id.data_restroe_layout).isClickable());

		write(db, "layout 2");
		confirm(a, R.id.data_restroe_layout);
		assertEquals("layout 1", new String(Files.readAllBytes(db.toPath()), "UTF-8"));

		confirm(a, R.id.data_default_layout);
		assertFalse(db.exists());
	}
}
