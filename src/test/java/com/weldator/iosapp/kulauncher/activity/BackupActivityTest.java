/*
 * Drives the backup screen through backup, reset to default and restore, comparing database bytes
 * and checking that Home is rebuilt after each destructive step. home() polls the main looper
 * until the application reports a Home that has loaded and has pages. confirm() taps a row and
 * then OK in the confirmation dialog that the tap opens. The steps must run in this order, because
 * the restore row only becomes clickable once a backup exists.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Home home() throws InterruptedException {
		// Polls up to 500 times with 20 ms sleeps, about 10 seconds in all, draining the looper
		// each time until loadStatus is 0 and pages exist.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Home home = LauncherApplication.getInstance().getHome();
			if (home != null && home.loadStatus == 0 && home.getPageCount() > 0) {
				return home;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("Home did not load");
	}

	private static void confirm(BackupActivity a, int row) {
		a.findViewById(row).performClick();
		// Reads the latest dialog, so it must run right after the tap that shows the confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
	}

	private static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void backupRestoreAndResetReloadHome() throws Exception {
		Robolectric.buildActivity(Home.class).setup();
		Home home = home();
		File db = app.getDatabasePath(LauncherApplication.launcherMode);
		// The backup copy is kept on external storage under a fixed folder and has the same name
		// as the database.
		File backup = new File(Environment.getExternalStorageDirectory(),
				"weldator_ioslauncher/databases/" + LauncherApplication.launcherMode);
		BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
		TextView status = (TextView) a.findViewById(R.id.data_backup_layout)
				.findViewById(R.id.common_item_subtitle);
		assertEquals(a.getString(R.string.no_backup), status.getText().toString());
		assertFalse(a.findViewById(R.id.data_restroe_layout).isClickable());

		confirm(a, R.id.data_backup_layout);
		assertArrayEquals(read(db), read(backup));
		// Drains posted work so the status subtitle shows the new backup time.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(status.getText().toString().startsWith(a.getString(R.string.recent_backup)));
		assertTrue(a.findViewById(R.id.data_restroe_layout).isClickable());

		confirm(a, R.id.data_default_layout);
		// Reset deletes the database, and the next home() call waits for a new Home instance,
		// which recreates the file.
		assertFalse(db.exists());
		Home reset = home();
		assertNotSame(home, reset);
		assertTrue(db.exists());

		confirm(a, R.id.data_restroe_layout);
		assertArrayEquals(read(backup), read(db));
		// Restore also replaces Home, so a third distinct instance is expected.
		assertNotSame(reset, home());
	}
}
