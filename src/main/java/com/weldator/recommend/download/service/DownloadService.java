/*
 * Shows download notifications and status toasts in response to DownloadManager events. The
 * private constructor initializes the database and configuration, builds ServiceHandler, creates
 * the package, storage and network receivers, loads the localized strings and registers itself as
 * an Observer of DownloadManager. update turns each observed Bundle into a Message, and
 * ServiceHandler posts, replaces or cancels notifications and shows toasts for it. Separately,
 * dispatch runs incoming intents one after another on a single lazily created worker thread.
 */
package com.weldator.recommend.download.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.weldator.recommend.resource.ResourceLookup;
import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.monitor.NetworkMonitor;
import com.weldator.recommend.download.monitor.PackageMonitor;
import com.weldator.recommend.download.monitor.StorageMonitor;
import com.weldator.recommend.download.util.DownloadConfig;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadService implements Observer {

	public static final String CLASS_NAME = DownloadService.class.getCanonicalName();

	/**
	 * Shared by every caller of dispatch; it is created once under the class lock and never
	 * replaced.
	 */
	private static HandlerThread workerThread = null;
	private static WorkerHandler workerHandler = null;

	private ServiceHandler handler;

	private PackageMonitor packageMonitor;
	private StorageMonitor storageMonitor;
	private NetworkMonitor networkMonitor;

	private NotificationManager notificationManager;

	private NotificationCompat.Builder notificationBuilder;

	/**
	 * Next id for completion and failure notifications; each one posted increments it, so the
	 * first gets 201080 and the next 201081, which keeps earlier results on screen.
	 */
	private int notificationId = 201080;

	private final ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<String, Integer>();

	private final IntentFilter packageFilter = new IntentFilter();

	private final IntentFilter storageFilter = new IntentFilter();

	private IntentFilter networkFilter = new IntentFilter();

	private SharedPreferences preferences;

	Context context = null;

	private String downloadingTitle;

	private String completeText;

	private String completedTitle;

	private String failureTitle;

	private String failureText;

	private String percentageText;

	private PendingIntent contentIntent;

	DownloadManager downloadManager;

	static DownloadService instance = null;

	// Lets other classes of this package create the service
	DownloadService(Context context, byte unused) {
		this(context);
	}

	/**
	 * The first call starts one HandlerThread and its WorkerHandler, and every later call reuses
	 * them, so posted ServiceRunnables run one at a time, in posting order, off the caller's
	 * thread. The class lock covers both the creation and the post.
	 */
	public static void dispatch(Context context, Intent intent) {
		synchronized (DownloadService.class) {
			if (workerThread == null) {
				workerThread = new HandlerThread("sWorker");
				workerThread.start();

				workerHandler = new WorkerHandler(workerThread.getLooper());
			}

			WorkerHandler handler = workerHandler;
			handler.post(new ServiceRunnable(handler, context, intent));
		}
	}

	/**
	 * Re-initializes ResourceLookup with the application context on each call, then resolves the
	 * resource by name within ResourceLookup.resourcePackage.
	 */
	private static int lookupResourceId(Context context, String resource) {
		ResourceLookup.init(context.getApplicationContext());
		return ResourceLookup.find(ResourceLookup.resourcePackage, resource);
	}

	private int resourceId(String resource) {
		return lookupResourceId(context, resource);
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle message = (Bundle)data;
		// A message without a type becomes -1, which ServiceHandler passes to its default branch.
		int type = message.getInt("key_message_type", -1);
		// While storageWarningEnabled is set, every event, whatever its type, is handled as the
		// storage warning 167, which stops a running download.
		if (DownloadConfig.storageWarningEnabled) {
			type = 167;
		}

		Message msg = handler.obtainMessage(type);
		msg.setData(message);
		msg.sendToTarget();
	}

	/**
	 * Order matters here: context is set before ServiceHandler is built, because its constructor
	 * reads service.context, and the handler exists before the storage and network monitors that
	 * receive it. The handler uses the Looper of the constructing thread, so the service must be
	 * built on a thread that has one.
	 */
	private DownloadService(Context context) {
		super();
		this.context = context;

		DownloadDatabase.getInstance(this.context);

		DownloadConfig.init(this.context);

		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

		handler = new ServiceHandler(this);

		packageMonitor = new PackageMonitor(this.context);
		storageMonitor = new StorageMonitor(handler);
		networkMonitor = new NetworkMonitor(handler);

		notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this.context);

		downloadingTitle = this.context.getResources().getString(resourceId("downloading_game"));

		completeText = this.context.getResources().getString(resourceId("download_complete"));
		completedTitle = this.context.getResources().getString(resourceId("download_completed"));

		failureTitle = this.context.getResources().getString(resourceId("download_failure"));
		failureText = this.context.getResources().getString(resourceId("download_failed"));

		percentageText = this.context.getResources().getString(resourceId("percentage"));

		// The tap action is a bare ACTION_VIEW with the default category and no data;
		// FLAG_UPDATE_CURRENT with request code 0 makes repeated constructions update one matching
		// PendingIntent.
		Intent contentIntent = new Intent();
		contentIntent.setAction(Intent.ACTION_VIEW);
		contentIntent.addCategory(Intent.CATEGORY_DEFAULT);

		this.contentIntent = PendingIntent.getActivity(this.context, 0,
				contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");

		storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		storageFilter.addDataScheme("file");

		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registering on the application context ties the receivers to the application rather than
		// to whatever context was passed in.
		this.context.getApplicationContext().registerReceiver(packageMonitor, packageFilter);
		this.context.getApplicationContext().registerReceiver(storageMonitor, storageFilter);
		this.context.getApplicationContext().registerReceiver(networkMonitor, networkFilter);

		downloadManager = DownloadManager.getInstance(this.context);
		// Registered last, so no event reaches update before the handler and the strings exist.
		downloadManager.addObserver(this);
	}

	/**
	 * Holds the service weakly; once the service has been collected, every message is silently
	 * dropped. It resolves install_game_failed once at construction and formats it for each
	 * message.
	 */
	private static final class ServiceHandler extends Handler {

		private final WeakReference<DownloadService> serviceRef;

		private final String installFailedMessage;

		public ServiceHandler(DownloadService service) {
			serviceRef = new WeakReference<DownloadService>(service);
			installFailedMessage = service.context.getString(lookupResourceId(service.context, "install_game_failed"));
		}

		@Override
		public final void handleMessage(Message msg) {
			DownloadService service = serviceRef.get();
			if (service != null) {
				Bundle bundle = null;
				switch (msg.what) {
				case 158: // download error
					bundle = msg.getData();
					String packageName = bundle.getString("key_package_name");
					int error = bundle.getInt("key_exception", -1);
					// Only error codes 0 and 1 show a toast; any other value, including the -1
					// default, just cancels the progress notification.
					switch (error) {
					case 0:
						Toast.makeText(service.context, lookupResourceId(service.context, "download_failed_storage"), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(service.context, lookupResourceId(service.context, "download_failed_network"), Toast.LENGTH_SHORT).show();
						break;
					}
					// Progress notifications use the package name's hashCode as their id, so this
					// cancels exactly the ongoing one posted for that package.
					service.notificationManager.cancel(packageName.hashCode());
					break;
				case 156: // download progress
					bundle = msg.getData();
					packageName = bundle.getString("key_package_name");
					String gameName = bundle.getString("key_game_name");
					int percentage = bundle.getInt("key_percentage");
					// Each progress update re-posts under the same hashCode id, replacing the
					// previous notification in place; for example, 42 then 43 percent leaves one
					// notification showing 43.
					if (DownloadConfig.notificationsEnabled) {
						service.notificationBuilder.setContentTitle(
								String.format(service.downloadingTitle, gameName))
								.setContentText(String.format(service.percentageText, percentage))
								.setSmallIcon(android.R.drawable.stat_sys_download)
								.setContentIntent(service.contentIntent)
								.setOngoing(true)
								.setSound(null)
								.setAutoCancel(false);
						service.notificationManager.notify(packageName.hashCode(), service.notificationBuilder.getNotification());
					}
					break;
				case 157: // download completed
					bundle = msg.getData();
					packageName = bundle.getString("key_package_name");
					gameName = bundle.getString("key_game_name");
					// The ongoing progress entry is removed before a separate, auto-cancelling
					// result notification is posted under a fresh id.
					service.notificationManager.cancel(packageName.hashCode());
					if (DownloadConfig.notificationsEnabled) {
						// The builder is shared across messages, so properties not set here, such
						// as sound, keep whatever value the previous notification set.
						service.notificationBuilder.setContentTitle(service.completedTitle)
								.setContentText(String.format(service.completeText, gameName))
								.setSmallIcon(android.R.drawable.stat_sys_download_done)
								.setContentIntent(service.contentIntent)
								.setOngoing(false)
								.setAutoCancel(true);
						service.notificationManager.notify(service.notificationId++, service.notificationBuilder.getNotification());
					}
					break;
				case 159: // download failed
					bundle = msg.getData();
					packageName = bundle.getString("key_package_name");
					gameName = bundle.getString("key_game_name");
					service.notificationManager.cancel(packageName.hashCode());
					if (DownloadConfig.notificationsEnabled) {
						service.notificationBuilder.setContentTitle(service.failureTitle)
								.setContentText(String.format(service.failureText, gameName))
								.setSmallIcon(android.R.drawable.stat_notify_error)
								.setContentIntent(service.contentIntent)
								.setOngoing(false)
								.setSound(null)
								.setAutoCancel(true);
						service.notificationManager.notify(service.notificationId++, service.notificationBuilder.getNotification());
					}
					break;
				case 160:
					bundle = msg.getData();
					packageName = bundle.getString("key_package_name");
					service.notificationManager.cancel(packageName.hashCode());
					break;
				case 152: // no download url
					bundle = msg.getData();
					gameName = bundle.getString("key_game_name");
					Toast.makeText(service.context, String.format(service.context.getResources().getString(lookupResourceId(service.context, "no_download_url")), gameName), Toast.LENGTH_SHORT).show();
					break;
				// Types 120 and 122 both stop the manager only if it exists and is running.
				case 120:
					if (service.downloadManager != null && service.downloadManager.isRunning()) {
						service.downloadManager.stop();
					}
					break;
				case 122:
					if (service.downloadManager != null && service.downloadManager.isRunning()) {
						service.downloadManager.stop();
					}
					break;
				// The toast appears only when a running download was actually stopped.
				case 167: // storage space warning
					if (service.downloadManager.isRunning()) {
						service.downloadManager.stop();
						Toast.makeText(service.context, lookupResourceId(service.context, "sdcard_space_warning_detail"), Toast.LENGTH_SHORT).show();
					}
					break;
				case 164: // install failed
					bundle = msg.getData();
					gameName = bundle.getString("key_game_name");
					// Without a game name the generic install_failed text is shown; otherwise the
					// preloaded template is formatted with the name.
					if (gameName == null) {
						Toast.makeText(service.context, lookupResourceId(service.context, "install_failed"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(service.context, String.format(installFailedMessage, gameName), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Adds nothing to Handler; it only binds posted runnables to the worker thread's Looper.
	 */
	static class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
			super(looper);
		}

	}

}
