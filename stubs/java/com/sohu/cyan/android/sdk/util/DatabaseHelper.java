// Stand-in for the Sohu Cyan comment SDK's image cache: keeps downloaded images in memory.
package com.sohu.cyan.android.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class DatabaseHelper {

    private static final LruCache<String, Bitmap> IMAGES = new LruCache<>(50);

    public DatabaseHelper(Context context) {
    }

    public Bitmap get(String url) {
        return IMAGES.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        IMAGES.put(url, bitmap);
    }
}
