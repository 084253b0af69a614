/* Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdActivity): the SDK's activity, looked up in the manifest. */
package com.facebook.ads;

import android.app.Activity;

public class InterstitialAdActivity extends Activity {
}
