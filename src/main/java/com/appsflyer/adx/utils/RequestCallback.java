package com.appsflyer.adx.utils;

public interface RequestCallback {
    void onCompleted(String body);

    void onFailed();
}
