package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;

/** Settings of a ThumbnailLoader's cache. The cache lives in memory only, so no directory is kept. */
public class CacheParams {
    /** The memory cache's size in kilobytes. */
    public int memoryCacheSize;

    public CacheParams(Context context, String dirName) {
    }
}
