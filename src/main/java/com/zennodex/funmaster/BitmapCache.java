/*
 * Holds decoded bitmaps in a static map of soft references keyed by string, and decodes image
 * files downsampled to a target width. The map is created only by the private constructor, so
 * getInstance must run once before getCachedBitmap or putCachedBitmap are used.
 */
package com.zennodex.funmaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennodex.funmaster.storage.ReferenceMap;

import java.lang.ref.SoftReference;

public final class BitmapCache {
    // 软引用缓存
    private static ReferenceMap cache;
    private static BitmapCache instance;

    private BitmapCache() {
        cache = new ReferenceMap();
    }

    public static Bitmap getCachedBitmap(String key) {
        // A missing key and a reference the garbage collector has cleared both give null, so
        // callers treat null as a miss.
        SoftReference ref = (SoftReference) cache.get(key);
        return ref != null ? (Bitmap) ref.get() : null;
    }

    public static Bitmap decodeSampled(String imagePath, int targetWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int realWidth = opts.outWidth;
        opts.inSampleSize = 1;
        if (realWidth > targetWidth) {
            // For example, a 3000-pixel-wide file with target 1200 gives 2.5, rounded to a sample
            // size of 3; files at or below the target width keep size 1.
            opts.inSampleSize = Math.round((float) realWidth / targetWidth);
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, opts);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public static void putCachedBitmap(String key, Bitmap bitmap) {
        // An existing live entry is kept and the new bitmap is not stored.
        if (getCachedBitmap(key) == null) {
            cache.put(key, new SoftReference(bitmap));
        }
    }
}
