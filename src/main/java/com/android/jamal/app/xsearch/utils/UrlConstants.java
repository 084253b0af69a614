/*
 * URL templates on the local server base; each %s is filled by String.format in parameter order.
 */
package com.android.jamal.app.xsearch.utils;

public final class UrlConstants {
	public static String serverBaseUrl = "http://127.0.0.1:18080/";
	public static String newsUrl = serverBaseUrl+"news?format=json&lang=%s&length=%s&id_min=%s&id_max=%s";
	public static String hotTrendsUrl = serverBaseUrl+"trends/hottrends/hotItems?ajax=1&htd=%s&pn=p1&htv=l";
}
