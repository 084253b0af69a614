package com.appsflyer.adx;

/**
 * The ad unit and placement an AdCallback is told about.
 */
public class Ad {
    public final String adUnitId;
    public final String placementId;

    public Ad(String adUnitId, String placementId) {
        this.adUnitId = adUnitId;
        this.placementId = placementId;
    }
}
