/*
 * Looks up strings for the device language from bundled XML files and caches them in a static map.
 * get() first calls initList, which reloads the map when it is absent or the current language
 * differs from lastLanguage. getFileInfo records the language it loads, reads value_<lang>.xml
 * under assets/lan/ through the class loader, and falls back to value_en.xml when that text is
 * empty. release() drops the cache so the next get reloads it.
 */
package com.melronia.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多语言字符
 */
public class ValueStrings {
	private static final String DEFAULT_DIR = "assets/lan/";
	private static final String DEFALUT_TITLE = "value_";
	private static final String DEFAULT_ENDS = ".xml";
	private static final String DEFAULT_STR = DEFALUT_TITLE + "en" + DEFAULT_ENDS;

	private static HashMap<String, String> mHashValues = null;
	private static String lastLanguage;

	public static String get(Context context, String name) {
		initList(context);
		String value = "";
		try {
			value = mHashValues.get(name);
			if(value != null) {
				return value;
			}
			// A name missing from the map yields the empty string rather than null.
			value = "";
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return value;
	}

	private static String readFile(Context context, String strName) {
		String strFileInfo = "";
		try {
			InputStream inputStream = context.getClassLoader().getResourceAsStream(strName);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					// Each line keeps a trailing newline. A missing resource leaves the result
					// empty, which getFileInfo treats as not found.
					strFileInfo += line + "\n";
				}
				bufferedReader.close();
				inputStreamReader.close();
				inputStream.close();
			}
		}catch (Exception e){
			DebugLog.e(e);
		}
		return strFileInfo;
	}

	private static void initList(Context context) {
		boolean isLanChange = isLanChange(context);
		if ((mHashValues == null) || (isLanChange)) {
			mHashValues = getHashData(context);
		}
	}

	/**
	 * 获取HASH MAP数据
	 *
	 * @return
	 */
	private static HashMap<String, String> getHashData(Context context) {
		mHashValues = new HashMap<String, String>();

		String strFileInfo = getFileInfo(context);
		try {
			// Example: <string name="ok">OK</string> stores key ok with value OK. Without DOTALL,
			// .*? cannot cross a line break, so name="..." and the closing > must share a line,
			// while the value itself may span lines.
			Pattern pattern = Pattern.compile("name=\"([^\"]*?)\".*?\\>([^\\<]*?)\\<");    //获取<>中间
			Matcher matcher = pattern.matcher(strFileInfo);
			while (matcher.find()) {
				String itemName = matcher.group(1);
				String itemValue = matcher.group(2);
				mHashValues.put(itemName, itemValue);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return mHashValues;
	}

	private static String getFileInfo(Context context) {
		String strFileInfo = "";
		try {
			lastLanguage = PhoneParams.getLanguage();
			strFileInfo = readFile(context ,DEFAULT_DIR + DEFALUT_TITLE + lastLanguage + DEFAULT_ENDS);
			if (strFileInfo.equals("")) {
				strFileInfo = readFile(context, DEFAULT_DIR + DEFAULT_STR);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return strFileInfo;
	}

	private static boolean isLanChange(Context context) {
		try {
			String newLan = PhoneParams.getLanguage();
			if (!TextUtils.isEmpty(newLan)) {
				// lastLanguage is null before the first load, so any non-empty language counts as
				// a change then; an empty language never triggers a reload.
				return !newLan.equals(lastLanguage);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return false;
	}

	/**
	 * 释放内存
	 */
	public static void release() {
		try {
			if (mHashValues != null) {
				mHashValues.clear();
				mHashValues = null;
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}
}
