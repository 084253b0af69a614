/* Stand-in for the DU ad SDK (base.HttpParams): the common request parameters. */
package com.duapps.ad.base;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpParams {
    public static List<NameValuePair> build(Context context, String license) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("ls", license));
        pairs.add(new BasicNameValuePair("pkg", context.getPackageName()));
        pairs.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
        pairs.add(new BasicNameValuePair("os", String.valueOf(Build.VERSION.SDK_INT)));
        return pairs;
    }
}
