/*
 * Hosts the intro pager. onCreate builds the page adapter and the indicator, onStart starts a
 * single-thread scheduler that may step the pager forward, and onStop shuts that scheduler down.
 * The scheduled task runs off the main thread, so it only stores the target index in currentPage
 * and sends an empty message to GuideHandler, which moves the pager. The back button closes the
 * screen. The download button opens a resource URL in another app and then closes the screen.
 */
package com.weldator.launcher.guide;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.weldator.launcher.intro.pager.IntroPagerAdapter;
import com.weldator.launcher.start.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class GuideActivity extends FragmentActivity implements View.OnClickListener {
	private View downloadButton, backButton, titleBar, guideColorView;
	ViewPager viewPager;
	private FragmentPagerAdapter adapter;
	private Handler handler = new GuideHandler(this);
	
	int currentPage;
	private ScheduledExecutorService scheduler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only takes effect before content is added, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		guideColorView = findViewById(R.id.guide_color_boot);
		backButton = findViewById(R.id.back_btn_for_guide);
		downloadButton = findViewById(R.id.download_pro_launcher);
		titleBar = findViewById(R.id.title_bar_for_guide);
		
		adapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
		// Keeps up to five pages on each side alive, so their fragments keep their views while off
		// screen.
		viewPager.setOffscreenPageLimit(5);
		
		backButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setTitleLayout(titleBar);
		indicator.setBackGroundColorView(guideColorView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// A fresh executor is made on each start because the one shut down in onStop cannot be
		// reused. The first run comes after 1 s, then one every 8 s.
		scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1L, 8L, TimeUnit.SECONDS);	
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Stops further scroll runs while the screen is not visible; this relies on onStart having
		// created the scheduler.
		scheduler.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if(backButton == v){
			finish();
		}
		if(downloadButton == v){
			Uri uri = Uri.parse(getString(R.string.pro_launcher_download_url));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// If no app can view the URL, only a toast is shown. The screen finishes in both
				// cases.
				Toast.makeText(getApplicationContext(), "Sorry,Not able to open!", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
	
	// Advances the pager one page, except on the first and the last page
	private final class AutoScrollTask implements Runnable {
        
		@Override
		public final void run() {
			// With a count of 5, page 2 sets currentPage to 3 and sends a message, while pages 0
			// and 4 send nothing.
			synchronized (viewPager) {
                currentPage = viewPager.getCurrentItem();
                if(currentPage==adapter.getCount() -1 || currentPage==0){
                }else{
                	currentPage++;
                	// The message carries no data: GuideHandler reads currentPage, so the field
                	// must be written before the send.
                	handler.obtainMessage().sendToTarget();
                }
            }
		}
    }
}
