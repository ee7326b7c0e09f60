// Stands in for the meeting SDK's in-memory cache (com.belrozo.videobox.util.MemCache), which no registry serves.
package com.belrozo.videobox.util;

import android.util.LruCache;

/** A least-recently-used cache of at most maxSize entries (pictures by path). */
public class MemCache<K, V> extends LruCache<K, V> {

    public MemCache(int maxSize) {
        super(maxSize);
    }
}
