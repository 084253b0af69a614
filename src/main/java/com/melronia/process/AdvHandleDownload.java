/*
 * Downloads one URL into a local file whose name is the MD5 of that URL under the SD path. The
 * fetch is skipped when the database marks that file as done and the file exists, and also when
 * this object is already downloading the same URL. The work runs on a shared pool through
 * DownloadRunnable. cacheImage either asks the API for an ad list or polls it for one ad in
 * CacheImageRunnable; a polled ad reaches DownloadHandler, which starts its image and icon
 * downloads. mContext is static, so the context passed last is the one every instance uses.
 */
package com.melronia.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melronia.api.MelroniaAPI;
import com.melronia.database.AdYmDB;
import com.melronia.interfaces.IDownloadListener;
import com.melronia.interfaces.LoadImgCallBack;
import com.melronia.util.DebugLog;
import com.melronia.util.FileUtils;
import com.melronia.util.Md5AndShs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdvHandleDownload {
	private AdYmDB adYmDB;

	/**
	 * Shared by all instances, so at most seven downloads and ad polls from this class run at the
	 * same time.
	 */
	private static ExecutorService fixedTaskExecutor = Executors
			.newFixedThreadPool(7);
	/**
	 * Each constructor call overwrites this, and getStoragePath and downloadImg read it, so a
	 * constructor must have run before either is used.
	 */
	static Context mContext;
	String mPath;
	/**
	 * CacheImageRunnable loops while tryTime <= MAXTIMES, so with a start of 0 it makes up to
	 * eleven polls.
	 */
	static final int MAXTIMES = 10;
	static final int MSG_CACHEIMG = 10;
	IDownloadListener mCallBack;
	LoadImgCallBack mImgCallBack;
	String storage_Path = "";

	@SuppressLint("HandlerLeak")
	Handler mHandler = new DownloadHandler(this);

	/**
	 * Keyed by URL. DownloadRunnable adds the entry when it starts and removes it when it ends,
	 * and each instance has its own map.
	 */
	Map<String, DownloadTask> downloadingMap = null;

	public AdvHandleDownload(Context context, String path) {
		mContext = context;
		mPath = path;
		init();
	}

	private void init() {
		adYmDB = adYmDB == null ? AdYmDB.getInstance(mContext) : adYmDB;
		downloadingMap = downloadingMap == null ? new HashMap<String, DownloadTask>()
				: downloadingMap;
	}

	public void downloadFile(IDownloadListener callBack) {
		loadData(callBack, null);
	}

	public void downloadImag(LoadImgCallBack imgCallBack) {
		loadData(null, imgCallBack);
	}

	/**
	 * storage_Path is worked out before the empty check. The checks then run in order: no URL,
	 * file already stored, URL already downloading, otherwise start a download.
	 */
	private void loadData(IDownloadListener callBack,
			LoadImgCallBack imgCallBack) {
		mImgCallBack = imgCallBack;
		mCallBack = callBack;
		storage_Path = getStoragePath(mPath);
		if (TextUtils.isEmpty(mPath)) {
			DebugLog.print2LogDefault("downloading Img Path Is Null");
			return;
		} else if (isLocalHaveFile()) {
			// When the file is already there, the callback runs at once on the calling thread
			// rather than after a pooled download.
			callBack();
			return;
		} else if (downloadingMap.containsKey(mPath)) {
			DebugLog.print2LogDefault(mPath + " downloading");
			return;
		} else {
			startThreadTask();
		}
	}

	// 用线程池开启线程的运行方式
	private void startThreadTask() {
		DownloadRunnable downloadRunnable = new DownloadRunnable(this);
		fixedTaskExecutor.execute(downloadRunnable);
	}

	private void callBack() {
		// 下载成功后的回调
		if (mCallBack != null) {
			mCallBack.onCompleted(storage_Path);
		}
		if (mImgCallBack != null) {
			mImgCallBack.onLoadFinish(mPath, storage_Path);
		}
	}

	/**
	 * Returns true only when the database records success for storage_Path and the file still
	 * exists. Any exception gives false, so the file is downloaded again.
	 */
	private boolean isLocalHaveFile() {
		boolean isLocalFile = false;
		try {
			boolean isSave = adYmDB.isDownloadSuccess(mContext, storage_Path);
			File file = new File(storage_Path);
			isLocalFile = isSave && file.exists();
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return isLocalFile;
	}

	/**
	 * The same URL always maps to the same file name, so a later call finds the earlier download.
	 * If anything throws, "" is returned.
	 */
	public static String getStoragePath(String downloadPath) {
		String path = "";
		try {
			path = FileUtils.getSDPath(mContext) + Md5AndShs.md5(downloadPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Called by DownloadRunnable before each new download, so a partial file from a failed earlier
	 * attempt is removed first.
	 */
	final void deleteDownErrorFile() {
		try {
			if (!adYmDB.isDownloadSuccess(mContext, storage_Path)) {
				File file = new File(storage_Path);
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 缓存广告图片的入口
	int tryTime = 0;

	/**
	 * When isUseCMData is true, the ad list is requested through AdImgDownloadCallback. Otherwise
	 * a pooled task polls for a single ad.
	 */
	public void cacheImage(MelroniaAPI api, boolean isUseCMData) {
		if (isUseCMData) {
			downLoadImgList(api);
		} else {
			tryTime = 0;
			CacheImageRunnable cacheImageRunnable = new CacheImageRunnable(
					this, api);
			fixedTaskExecutor.execute(cacheImageRunnable);
		}
	}

	private void downLoadImgList(MelroniaAPI melroniaAPI) {
		melroniaAPI.getAdDataList(mContext, new AdImgDownloadCallback(this));
	}

	/**
	 * Uses the static mContext and a new instance each time, and passes no listener, so nobody is
	 * told when the download ends.
	 */
	public static void downloadImg(String detailImgUrl) {
		new AdvHandleDownload(mContext, detailImgUrl).downloadFile(null);

	}
}
