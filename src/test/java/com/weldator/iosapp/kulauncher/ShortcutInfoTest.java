/*
 * Checks how ShortcutInfo.parseShortcut reads an install-shortcut intent. The name and target
 * intent are taken over, and the icon comes from either a bitmap extra or an icon resource; with
 * neither, the result is null.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutInfoTest {

    /**
     * Builds the request around a view intent for a fixed URL, with the given name and no icon, so
     * each case adds only its icon extra.
     */
    private static Intent install(String name) {
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        return new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
    }

    @Test
    public void parsesBitmapOrResourceIconAndRejectsMissingIcon() {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShortcutInfo info = ShortcutInfo.parseShortcut(install("Example").putExtra(Intent.EXTRA_SHORTCUT_ICON, icon));
        assertEquals("Example", info.title);
        // The bitmap is kept as the same object.
        assertSame(icon, info.icon);
        assertEquals(Uri.parse("http://example.com/"), info.intent.getData());
        // The target was built without flags, so FLAG_ACTIVITY_NEW_TASK is added by the parser.
        assertTrue((info.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Context app = RuntimeEnvironment.getApplication();
        info = ShortcutInfo.parseShortcut(install("Res").putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(app, R.drawable.ic_launcher)));
        assertNotNull(info.icon);

        assertNull(ShortcutInfo.parseShortcut(install("No icon")));
    }
}
