/*
 * Keeps one shared instance that reads and writes a single SharedPreferences file, named by
 * FILE_NAME, in private mode. save() picks the typed putter from the value's runtime class and
 * commits at once, and the getters read values back with caller-supplied defaults. saveCurrTime
 * and getSaveTimeDif store a moment as epoch seconds and later report how many whole units have
 * passed since then.
 */
package com.melronia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类
 */
public class SharePreferenceUtil {
	// 时间差定义
	// 秒差
	public static final int DIF_TIME_SS = 0;
	// 分钟差
	public static final int DIF_TIME_MIN = 1;
	// 小时差
	public static final int DIF_TIME_HOUR = 2;
	// 月差
	public static final int DIF_TIME_MONTH = 3;
	// 年差
	public static final int DIF_TIME_YEAR = 4;
	// 周差
	public static final int DIF_TIME_WEEK = 5;
	// 天差
	public static final int DIF_TIME_DAY = 6;

	/**
	 * Shared by every holder of the instance: the two-argument getNewInstance overwrites it, so
	 * all later reads and writes, from any caller, go to the new file.
	 */
	private String FILE_NAME = "DEX_FILE";

	private static SharePreferenceUtil util;

	private Context ctx;

	private SharePreferenceUtil(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * The Context is kept only from the first call; later calls return the same object and ignore
	 * their argument.
	 */
	public static SharePreferenceUtil getNewInstance(Context ctx) {
		if (util == null) {
			util = new SharePreferenceUtil(ctx);
		}
		return util;
	}

	public static SharePreferenceUtil getNewInstance(Context ctx, String fileName) {
		if (util == null) {
			util = new SharePreferenceUtil(ctx);
		}
		util.FILE_NAME = fileName;
		return util;
	}

	/**
	 * 存储对象
	 * 
	 * @param key
	 *             键(唯一标示,用于在提取时使用)
	 * @param value
	 *            值(实际存储内容)
	 */
	public void save(String key, Object value) {
		// A null value is ignored, so any existing entry under the key is left as it was.
		if (value != null) {
			SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			}else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else {
				// Any other type, including Double and String, is stored as its String.valueOf
				// text, which getDouble parses back.
				editor.putString(key, String.valueOf(value));
			}

			// commit() writes synchronously, so the value is stored when save returns.
			editor.commit();
		}
	}

	/**
	 * 删除key对应缓存内容
	 * 
	 * @param key
	 *             键(唯一标示,用于在提取时使用)
	 */
	public void remove(String key) {
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	public String getString(String key) {
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public int getInt(String key, int defValue) {
		try {
			SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			// The catch covers a key stored under another type, for which SharedPreferences throws
			// ClassCastException, and returns defValue.
			return preferences.getInt(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}

	public float getFloat(String key, float defValue) {
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getFloat(key, defValue);
	}

	public double getDouble(String key, float defValue) {
		double result;
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key yields null, which makes parseDouble throw, so defValue is returned,
		// widened from float to double; unparsable text takes the same path.
		String douString = preferences.getString(key, null);
		try {
			result = Double.parseDouble(douString);
		} catch (Exception e) {
			result = defValue;
		}
		return result;
	}

	public long getLong(String key, long defValue) {
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * 保存当前时间
	 * @param key 标示
	 * @return 时间 秒
	 */
	public long saveCurrTime(String key) {
		long currTimes = getCurrentSs();
		save(key, currTimes);
		return currTimes;
	}

	/**
	 * 获得保存时间与当前时间差
	 * @param key
	 * @param difTimeType
	 * @return 时间差,未保存时为-1
	 */
	public long getSaveTimeDif(String key, int difTimeType) {
		long time_rest = -1;
		// -1 doubles as the not-saved marker, so a stored value of -1 also reads as unsaved.
		long oriTime = getLong(key, -1);

		if (oriTime != -1) {
			long currTimes = getCurrentSs();
			if (difTimeType == DIF_TIME_SS) {
				// Example: saved 1000 and now 8200 gives 7200 seconds, so DIF_TIME_MIN returns 120
				// and DIF_TIME_HOUR returns 2. A month counts as 30 days and a year as 365,
				// integer division drops any remainder, and an unknown type yields 0.
				time_rest = Math.abs(oriTime - currTimes);
			} else if (difTimeType == DIF_TIME_MIN) {
				time_rest = Math.abs(oriTime - currTimes) / 60;
			} else if (difTimeType == DIF_TIME_HOUR) {
				time_rest = Math.abs(oriTime - currTimes) / 60 / 60;
			} else if (difTimeType == DIF_TIME_DAY) {
				time_rest = Math.abs(oriTime - currTimes) / 60 / 60 / 24;
			} else if (difTimeType == DIF_TIME_WEEK) {
				time_rest = Math.abs(oriTime - currTimes) / 60 / 60 / 24 / 7;
			} else if (difTimeType == DIF_TIME_MONTH) {
				time_rest = Math.abs(oriTime - currTimes) / 60 / 60 / 24 / 30;
			} else if (difTimeType == DIF_TIME_YEAR) {
				time_rest = Math.abs(oriTime - currTimes) / 60 / 60 / 24 / 365;
			} else {
				time_rest = 0;
			}
		}

		return time_rest;
	}

	private long getCurrentSs() {
		return System.currentTimeMillis() / 1000;
	}

}
