/*
 * Holds the shared state of one ad load for a slot: context, slot id, creation time, the loaded
 * AdData and three volatile flags read across threads. Subclasses supply the type, the load step
 * and the typed ad result.
 */
package com.duapps.ad.entity.model;

import android.content.Context;

import com.duapps.ad.AdData;

public abstract class AdRequest<T> {

    public Context context;

    public int slotId;

    public long timestamp;

    public AdData ad;

    public volatile boolean isLoading;

    public volatile boolean isReady;

    public volatile boolean isCancelled;

    public AdRequest(Context ctx, int id, long tStamp) {
        this.timestamp = tStamp;
        this.context = ctx;
        this.slotId = id;
        // Each new request bumps a per-slot counter as a side effect of construction.
        com.duapps.ad.internal.thread.SlotCounter.increase(id);
    }

    public abstract int getType();

    public abstract void load();

    /**
     * 返回类型由具体实现决定
     */
    public abstract T getAd();
}
