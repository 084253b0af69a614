/*
 * Runs once per process before any other component and fills process-wide state in a fixed order:
 * host callback, tablet check, image loader, AppManager settings, version, channel, theme helper,
 * model, mode, hidden apps and ad SDKs. Other code reads the results through static getters. The
 * home screen is held only weakly, so getHome may return null, and onLowMemory is forwarded to it
 * when present.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.duapps.ad.base.DuAdNetwork;
import com.weldator.common.util.StringUtils;
import com.weldator.iosapp.core.app.AppManager;
import com.weldator.iosapp.kulauncher.config.LauncherFlags;
import com.weldator.iosapp.kulauncher.hiddenapps.HiddenAppsManager;
import com.weldator.iosapp.kulauncher.utilities.Util;
import com.weldator.themestore.ThemeListHelper;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * @description APP 文件入口文件
 */
public class LauncherApplication extends Application {
	/**
	 * Set only by getImageLoader; onCreate initialises the library singleton without assigning
	 * this field.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Null until onCreate assigns the application context, which getInstance casts back to this
     * class.
     */
    public static Context appContext = null;
    /**
     * Weak so that a destroyed home activity can still be collected; getHome returns null if this
     * is unset or cleared.
     */
    public WeakReference<Home> homeRef;
    public static boolean enabled = false;
    public static LauncherApplication getInstance() {
    	return appContext == null ? null:(LauncherApplication)appContext;
    }
    
    public final Home getHome() {
    	return homeRef == null ? null:  homeRef.get();
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        android.support.multidex.MultiDex.install(base);
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        // Invokes a static hostAppCallback on a class found by name, passing this application. Any
        // failure, such as a missing class or method, is printed and startup continues.
        try {
            Class<?> clz = Class.forName("com.weldator.utils.Utils");
            Method hostAppCallback = clz.getMethod("hostAppCallback", Context.class);
            hostAppCallback.invoke(clz, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the reflective call, so code run inside that call gets null from
        // getInstance.
        appContext = getApplicationContext();
        
        // Keeps only the size bits of screenLayout. Large and xlarge count as tablets, so a normal
        // phone layout gives false.
        final int screenSize =
            this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        LauncherApplication.isTablet = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        
		// Cache file names are MD5 hashes, the most recent requests load first (LIFO), and only
		// one size of each image is kept in memory.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.denyCacheImageMultipleSizesInMemory();
		builder.writeDebugLogs();
		ImageLoaderConfiguration config = builder.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

        AppManager appManager = AppManager.getInstance();
        appManager.callback = new ProcessCallback(this);
        appManager.context = this;
        appManager.packageName = appManager.context.getPackageName();
        appManager.settings = Prefs.loadSettings(appManager.context);
        // Must follow the line above, because it parses the settings just loaded.
        appManager.parsedSettings = appManager.parseSettings(appManager.settings);
        
        // Falls back to "1.0" and 1 if the package lookup fails.
        if (versionName == null) {
            try {
                final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
                versionCode = info.versionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                versionName = "1.0";                                    
                versionCode = 1;
            }
        }
        //region append AB-Test support
        if(StringUtils.isEmpty(channel)){
        	if (LauncherFlags.abTestEnabled){
        		abChannel = Util.getAbChannel(this);
        		AnalyticsConfig.setChannel("GooglePlay_" + abChannel.getContent());
        	}
            channel = AnalyticsConfig.getChannel(this);
        }    
		// The channel must be set before the helper's init.
		ThemeListHelper.setChannel(channel);
        ThemeListHelper.init();
        // True on API 11 (Honeycomb) and below.
        legacySdk = Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB;
		iosModel = resolveModel(getResources().getString(R.string.IOS7_MODEL));
		if(LauncherFlags.oneLauncherMode){
			launcherMode = "oneLauncher";
		    ThemeListHelper.enableOneLauncherMode();
		}
		else {
			launcherMode = "aiLauncher";
		}
		// Defaults to true when the preference has never been stored.
		com.weldator.recommend.Util.isOnline = Prefs.getBoolean(appContext, "is_online", true);

		hiddenAppsManager = new HiddenAppsManager(this);
		
		// Receives an empty string if json.txt cannot be read.
		DuAdNetwork.a(this, readJsonAsset(getApplicationContext()));
		
	    if(mobVistaSdk == null){
		    // Builds a configuration map from the app id and key, then initialises the SDK with
		    // it.
		    mobVistaSdk = MobVistaSDKFactory.getMobVistaSDK();//获取sdk对象
		    Map<String, String> map = mobVistaSdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID",
		                "YOUR_MOBVISTA_APP_KEY");//通过初始参数获得配置参数的map对象
		    mobVistaSdk.init(map,this);//根据map对象进行sdk初始化
	    }
    }
    
    /**
     * 从assets中读取配置信息
     * 
     * @param context
     * @return json配置信息
     */
    private static String readJsonAsset(Context context) {
        // Reads the whole asset in 4 KB chunks. On IOException it returns whatever bytes arrived,
        // which may be none, decoded with the platform default charset.
        InputStream is = null;
        int bytes = 1024 * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = new BufferedInputStream(context.getAssets().open("json.txt"));
            byte[] buffer = new byte[bytes];
            int len = 0;
            // Stops at the end of the stream, where read returns -1.
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            new StringBuilder("IOException :").append(e.getMessage());
        } finally {
            closeQuietly(is);
        }
        return baos.toString();
    }
    
    /**
     * 关闭资源
     * 
     * @param closeable
     */
    private static void closeQuietly(Closeable closeable) {
        // A null argument is ignored and close errors are swallowed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

	/**
	 * Builds the same configuration as onCreate, initialises the library singleton with it and
	 * caches it on first use. Later calls return the cached loader.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(Context context){
		if(null == imageLoader){
			com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					context).denyCacheImageMultipleSizesInMemory();
			builder.writeDebugLogs();
			ImageLoaderConfiguration config = builder.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			com.nostra13.universalimageloader.core.ImageLoader loader = ImageLoader.getInstance();
			loader.init(config);
			imageLoader = loader;
		}
		return imageLoader;
	}
    
	//判断当前是否为IOS7模式
	private String resolveModel(String model) {
		String[] ios7Models = getResources().getStringArray(
				R.array.all_ios7_model);
		boolean find = false;
		for (String e : ios7Models) {
			if (e.equals(model)) {
				find = true;
				break;
			}
		}
		if (!find) {
			model = getResources().getString(R.string.normal_mode);
		}
		return model;
	}
	
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	
		Home home = getHome();
		if(home != null)
			home.lowMemoryTask.run();
    }
    
    public static String getChannel(){
    	return channel;
    }
    
    public static boolean isLegacySdk(){
    	return legacySdk;
    }
    
    public static String getIosModel(){
    	return iosModel;
    }
    
    public static boolean isTablet(){
    	return isTablet;
    }
    
    /**
     * The flag only changes through suspend and resume; nothing in this class reads it.
     */
    public static void suspend(){
    	suspended = true;
    }
    
    public static void resume(){
    	suspended = false;
    }
    
    public static boolean isSuspended(){
    	return suspended;
    }
    
	/**
	 * Null until onCreate creates and initialises the SDK.
	 */
	MobVistaSDK mobVistaSdk;

    private static boolean isTablet = false;
    private static String versionName;
    private static int versionCode;
	private static String channel = "";
    private static Util.AB_CHANNEL abChannel = Util.AB_CHANNEL.B_CHANNEL;
	private static String iosModel = "";
    private static boolean legacySdk = false;
	public FolderItem dataManager;
	
	/**
	 * Null until onCreate sets "oneLauncher" or "aiLauncher" from LauncherFlags.oneLauncherMode.
	 */
	public static String launcherMode = null;
	
	private static boolean suspended = false;
	
	public HiddenAppsManager hiddenAppsManager;
}
