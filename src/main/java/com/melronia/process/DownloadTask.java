package com.melronia.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melronia.database.AdYmDB;
import com.melronia.interfaces.IDownloadListener;
import com.melronia.interfaces.LoadImgCallBack;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one blocking HTTP download into storagePath. It is called on a pool thread and reports
 * success on the main thread.
 */
public class DownloadTask {
	private String storagePath = "";
	private String mDownloadPath = "";

	private IDownloadListener mCallBack;
	private LoadImgCallBack mLoadImgCallBack;
	/**
	 * This list is per task, and each task gets a new instance, so the duplicate check only blocks
	 * a repeat call on the same object.
	 */
	private List<String> downloadList = new ArrayList<String>();
	private Context mContext;
	private boolean isFinishSingleDownload = false;

	static final int MSG_CALLBACK = 10;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new CallBackHandler(this, Looper.getMainLooper());
	private AdYmDB adYmDB;

	public DownloadTask(Context context) {
		mContext = context;
		adYmDB = adYmDB == null ? AdYmDB.getInstance(mContext) : adYmDB;
	}

	public void download(String downloadPath, String path, IDownloadListener callBack,
			LoadImgCallBack imgCallBack) {
		mDownloadPath = downloadPath;
		storagePath = path;
		mCallBack = callBack;
		mLoadImgCallBack = imgCallBack;
		int responseCode = 0;
		synchronized (downloadList) {
			if (downloadList.contains(path)) {
				return;
			}
			downloadList.add(path);
		}
		// 开始从网络获取数据
		responseCode = startGetNetworkData();

		// 416 is taken as success as well as 200: the request sends no Range header, so 416 is
		// treated as the file already being complete. Either counts only when the body was read
		// whole; getInputStream throws for a 416, which fails it.
		if ((responseCode == 416 || responseCode == HttpURLConnection.HTTP_OK) && !isFinishSingleDownload) { // 下载成功
			// The callback is posted before the database flag is set, so a listener that re-checks
			// the database straight away may still see the file as incomplete.
			mHandler.sendEmptyMessage(MSG_CALLBACK);
			adYmDB.setDownloadSuccess(mContext, path);
			downloadList.remove(path);
			DebugLog.print2LogDefault("download Success !");
		} else {
			DebugLog.print2LogDefault("download Fail !");
			// On failure the partial file is deleted so it is never mistaken for a cached copy.
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			if (isFinishSingleDownload) {
				isFinishSingleDownload = false;
				return;
			}
		}

	}

	/**
	 * Returns 0 when connecting or reading the status throws. Any status still goes on to read the
	 * body, and getInputStream throws for error codes, which sets the failure flag.
	 */
	private int startGetNetworkData() {
		int responseCode = 0;
		try {
			HttpURLConnection httpConn = null;

			// 获取请求连接
			URL url = new URL(mDownloadPath);
			httpConn = (HttpURLConnection) url.openConnection();
			// URLConnection参数设置
			httpConn.setReadTimeout(100000);
			httpConn.setRequestMethod("GET");
			httpConn.setDoInput(true);
			httpConn.setRequestProperty("User-Agent",
					AdYmTools.getUserAgent(mContext));

			httpConn.connect();
			// 获得返回码
			responseCode = httpConn.getResponseCode();
			InputStream inputStream = httpConn.getInputStream();
			startOutputStreamDataBlock(inputStream);
		} catch (Exception e) {
			isFinishSingleDownload = true;
			DebugLog.print2LogDefault("Network Error Download Is Fail");
		}
		return responseCode;
	}

	/**
	 * Copies the stream in 2 KB chunks and closes both streams even on error; a read error
	 * sets the failure flag, which makes download report failure whatever the status code.
	 */
	private void startOutputStreamDataBlock(InputStream is) {
		FileOutputStream fileOS = null;
		try {

			fileOS = new FileOutputStream(storagePath);
			byte[] buffer = new byte[2048];
			int len;

			// 启动读取网络数据
			while ((len = is.read(buffer)) > 0) {
				fileOS.write(buffer, 0, len);
			}

		} catch (Exception e) {
			isFinishSingleDownload = true;
			DebugLog.e(e);
			DebugLog.print2LogDefault("ReadStream Error Download Is Fail");

		} finally {
			try {
				if (fileOS != null) {
					fileOS.flush();
					fileOS.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	final void callBack() {
		if (mCallBack != null) {
			mCallBack.onCompleted(storagePath);
		}

		if (mLoadImgCallBack != null) {
			mLoadImgCallBack.onLoadFinish(mDownloadPath, storagePath);
		}
	}
}
