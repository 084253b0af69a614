/*
 * Static helpers tied to the main looper: a Handler built once in the static initializer posts
 * runnables to the main thread, and isMainThread compares loopers.
 */
package com.duapps.ad.internal.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程一些工具方法
 */
public final class MainThreadHelper {

    private static Handler mainHandler = null;


    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 当前线程是不是主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    /**
     * 将runnable丢入队列中
     */
    public static void post(Runnable r) {
        mainHandler.post(r);
    }

}
