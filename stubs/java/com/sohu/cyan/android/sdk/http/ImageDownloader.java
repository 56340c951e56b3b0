// Stand-in for the Sohu Cyan comment SDK's image downloader: fetches and decodes an image off the main thread, keeping it in the DatabaseHelper cache.
package com.sohu.cyan.android.sdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.ImageResp;
import com.sohu.cyan.android.sdk.util.DatabaseHelper;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private final DatabaseHelper cache;
    private final ImageRequestListener listener;
    private String error;

    public ImageDownloader(DatabaseHelper cache, ImageRequestListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String url = urls[0];
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
        if (bitmap == null) {
            error = "not an image: " + url;
        } else {
            cache.put(url, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            listener.onRequestFailed(new CyanException(-1, error));
        } else {
            ImageResp resp = new ImageResp();
            resp.bitmap = bitmap;
            listener.onRequestSucceeded(resp);
        }
    }
}
