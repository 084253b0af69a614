/*
 * On any observed content change, sets Home's loader flags to 1 and restarts Home's loader, so the
 * launcher reloads its data after the watched content changes.
 */
package com.weldator.iosapp.kulauncher;

import android.database.ContentObserver;
import android.net.Uri;

final class DatabaseChangeObserver extends ContentObserver {
    final Home home;

    DatabaseChangeObserver(Home home) {
        super(null);
        this.home = home;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        home.loaderState.flags = 1;
        home.startLoader();
    }
}
