package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import com.elvalio.itelmobiledialer.ims.PictureUploader;

/**
 * Shows image files as thumbnails of about imageSize pixels, decoded once and kept in a memory
 * cache by path. While paused (a fling), nothing new is decoded and the placeholder
 * stands in for a thumbnail that is not cached yet.
 */
public class ThumbnailLoader {
    private final int imageSize;
    private Bitmap placeholder;
    private CacheParams cacheParams;
    private LruCache<String, Bitmap> memoryCache;
    private boolean paused = false;

    public ThumbnailLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void setPlaceholder(Bitmap bitmap) {
        placeholder = bitmap;
    }

    /** The fragment manager is not needed: the cache is the loader's own and lives in memory. */
    public void addCache(FragmentManager fragmentManager, CacheParams params) {
        cacheParams = params;
    }

    public void initCache() {
        memoryCache = new LruCache<String, Bitmap>(cacheParams.memoryCacheSize) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void loadImage(String path, ImageView imageView) {
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap == null && !paused) {
            bitmap = PictureUploader.decodeScaledBitmap(path, imageSize, imageSize);
            if (bitmap != null) {
                memoryCache.put(path, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    // The chat screen only ever clears it, and nothing is decoded after the screen goes anyway.
    public void setExitEarly(boolean exitEarly) {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Frees the cached thumbnails; they are decoded again when next shown. */
    public void flushCache() {
        memoryCache.evictAll();
    }

    public void closeCache() {
        memoryCache.evictAll();
    }
}
