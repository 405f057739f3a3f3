/*
 * Keeps downloaded bitmaps in an in-memory LRU cache keyed by URL. getBitmapFromMemCache returns a
 * cached bitmap, downloads and stores it on a miss, or decodes a built-in drawable when the key is
 * empty. The mustAdd flag lets the download path store its result without a second lookup.
 */
package com.vellario.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.util.concurrent.ExecutionException;

public class BitmapCache {

    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Sizes are in kilobytes: a 256 MB heap gives maxMemory 262144 and a cache of 32768 KB.
     */
    final int cacheSize = maxMemory / 8;
    LruCache<String, Bitmap> memCache;
    Context context;
    boolean mustAdd;

    public BitmapCache(Context mContext) {
        context = mContext;
        mustAdd = false;


        memCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts in the cache's unit: a 100 by 100 ARGB_8888 bitmap is 40000 bytes,
                // counted as 39.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        // The flag set on a miss in getBitmapFromMemCache stores the bitmap at once, so the lookup
        // below then hits instead of downloading again.
        if(mustAdd) {
            memCache.put(key, bitmap);
            mustAdd = false;
        }
        if(getBitmapFromMemCache(key) == null) {
            memCache.put(key, bitmap);
            mustAdd = false;
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        Bitmap temp;
        if("".equals(key)){
            // The default image is decoded anew on each call and never cached.
            temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.karate_beltwhite);
        }else{
            temp = memCache.get(key);
            if(temp == null){
                // to be put in cache
                mustAdd = true;
                try {
                    // Blocks until the download task finishes; a null result is not cached.
                    temp = new GetBitmapFromURL(null).execute(key).get();
                    if(temp != null && key != null)addBitmapToCache(key, temp);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        }
        return temp;
    }
}
