/*
 * Stand-in for the support library's ConnectivityManagerCompat (support-v4 r7 has none).
 */
package android.support.v4.net;

import android.net.ConnectivityManager;

public class ConnectivityManagerCompat {
    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        return cm.isActiveNetworkMetered();
    }
}
