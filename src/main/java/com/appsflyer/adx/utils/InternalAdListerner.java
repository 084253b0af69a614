package com.appsflyer.adx.utils;

public interface InternalAdListerner {
    void onFalse();

    void onShow();
}
