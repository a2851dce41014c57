/*
 * Process-wide in-memory cache of thumbnail bitmaps by key with least-recently-used eviction,
 * created on the first getInstance call.
 */
package com.renvevel.aiproforremote.function;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ThumbnailCache {
    private static ThumbnailCache instance = null;
    private static LruCache<String, Bitmap> myMemoryCache;

    private ThumbnailCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024;
        // The budget is a twelfth of the heap limit in KB; for example, 96 MB gives 98304 KB,
        // which gives 8192 KB.
        int cacheSize = maxMemory / 12;
        myMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Cost is in KB to match the budget; a 100×100 ARGB_8888 bitmap costs 400×100/1024
                // = 39.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public Bitmap getThumbFromCache(String key) {
        Bitmap b = myMemoryCache.get(key);
        // A recycled bitmap counts as absent, so callers reload it.
        if (b != null && b.isRecycled())
            b = null;

        return b;
    }

    public void addThumbToCache(String key, Bitmap value) {
        // A live cached entry is kept, a recycled one is replaced, and a null value is never
        // stored.
        if (getThumbFromCache(key) == null && value != null) {
            myMemoryCache.put(key, value);
        }
    }
}
