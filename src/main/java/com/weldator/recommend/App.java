/*
 * Plain record of a recommended app; its package-private fields are read by ApkInstaller when the
 * download is queued.
 */
package com.weldator.recommend;

/**
 * A recommended app that can be downloaded and installed.
 */
public class App {
    final String name;
    final String iconUrl;
    final String downloadUrl;
    final String packageName;

    public App(String name, String iconUrl, String downloadUrl, String packageName) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
    }

    public String getPackagename() {
        return packageName;
    }
}
