package com.weldator.iosapp.kulauncher;

import android.app.Activity;

/**
 * A second HOME activity, disabled in the manifest. Settings enables it for a moment so that the
 * system drops the remembered default home and shows the home chooser.
 */
public class MockHome extends Activity {
}
