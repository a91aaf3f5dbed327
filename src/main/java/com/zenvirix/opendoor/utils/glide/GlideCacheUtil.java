/*
 * Single shared helper that clears Glide's memory and disk image caches.
 */
package com.zenvirix.opendoor.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide缓存清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除内存缓存（主线程）和磁盘缓存（子线程）
     */
    public void clearImageAllCache(Context context) {
        // The application context keeps the worker thread from referencing an activity.
        final Context appContext = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so this method
        // must be called on the main thread.
        Glide.get(appContext).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }.start();
    }
}
