/* Stand-in for the DU ad SDK (com.duapps.ad.AdData): the ad record a request holds. */
package com.duapps.ad;

public class AdData {
}
