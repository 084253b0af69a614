/*
 * Stand-in for a MobVista native ad (not served by any registry here). The stand-in SDK loads
 * none; tests build their own. Text fields are never null.
 */
package com.mobvista.msdk.out;

public class Campaign {
    private String appName = "", appDesc = "", imageUrl = "", iconUrl = "";
    private double rating;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
