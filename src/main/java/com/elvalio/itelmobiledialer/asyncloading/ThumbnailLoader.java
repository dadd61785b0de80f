package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Shows image files as thumbnails of about imageSize pixels, decoded once and kept in a memory
 * cache by path. While paused (a fling) or exiting, nothing new is decoded and the placeholder
 * stands in for a thumbnail that is not cached yet.
 */
public class ThumbnailLoader {
    private final int imageSize;
    private Bitmap placeholder;
    private CacheParams cacheParams;
    private LruCache<String, Bitmap> memoryCache;
    private boolean exitEarly = false;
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
        if (bitmap == null && !paused && !exitEarly) {
            // The sample size halves the image while both sides stay at least imageSize, so a
            // 4000x3000 photo for 270 px thumbnails is decoded at 1/8, 500x375.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= imageSize
                    && options.outHeight / (options.inSampleSize * 2) >= imageSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                memoryCache.put(path, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    public void setExitEarly(boolean exitEarly) {
        this.exitEarly = exitEarly;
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
