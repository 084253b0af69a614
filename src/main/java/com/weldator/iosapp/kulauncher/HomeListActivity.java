/*
 * Sets up a list screen that reads layout metrics and home data from the live home screen held by
 * the application, and closes itself when no home is available or it is finishing. It then
 * prepares the home's screens and blocks until each one's pending asynchronous drawing is done.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class HomeListActivity<T extends Item>  extends Activity {
    protected ListView listView;
    protected ItemAdapter<T> adapter;

    protected LayoutMetrics workspace;
    protected HomeData homeData;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        this.setContentView(R.layout.list);
        
        this.listView = (ListView) findViewById(R.id.list);
        
        Home launcher= ((LauncherApplication)getApplication()).getHome();
        if(launcher == null || launcher.isFinishing()){
        	finish();
        	return;
        }
        workspace= launcher.layoutMetrics;
        homeData=launcher.homeData;
        
        launcher.prepareScreens();
        
        // Screens are numbered from 1 up to and including getScreenCount.
        for (int i=1; i<=launcher.getScreenCount(); i++)
        {
            launcher.getScreen(i).waitForAllAsyncDraw();
        }
    }
}
