/*
 * Keeps decoded bitmaps in one static LruCache whose capacity is counted in kilobytes. The cache
 * is sized once, at class load, to an eighth of the heap limit. Any bitmap that leaves the cache
 * through eviction, replacement or removal is recycled at once. compressImage shrinks a bitmap by
 * scaling, or by stepping down JPEG quality, until it is about 20 KB. It recycles the input
 * whenever it returns a different bitmap.
 */
package com.jd.mrd.jingming.jmhttps.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.jd.mrd.common.util.JDLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class LruCarcheManager {
	private static final String TAG = "LruCarcheManager";
	private static LruCache<String, Bitmap> bitmapLru = null;
	private static int mMemorySize = 0;

	static {

		// 计算可使用的最大内存
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// 取八分之一的可用内存作为缓存
		final int cacheSize = maxMemory / 8;

		// Example: a 256 MB heap limit gives 262144 KB, so the cache holds about 32768 KB of
		// bitmaps.
		mMemorySize = cacheSize;

		bitmapLru = new LruCache<String, Bitmap>(mMemorySize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				int bitmapSize = 0;
				// sizeOf must use the same unit as the capacity, so pixel bytes are divided by
				// 1024. A 100×100 ARGB_8888 bitmap is 40000 bytes, or 39 KB. A config not listed
				// here, or one under 1 KB, counts as 0.
				if (Bitmap.Config.ALPHA_8 == value.getConfig())
				{
					bitmapSize = value.getWidth() * value.getHeight();
				} else if (Bitmap.Config.ARGB_4444 == value.getConfig() || Bitmap.Config.RGB_565 == value.getConfig())
				{
					bitmapSize = value.getWidth() * value.getHeight() * 2;
				} else if (Bitmap.Config.ARGB_8888 == value.getConfig())
				{
					bitmapSize = value.getWidth() * value.getHeight() * 4;
				}

				return bitmapSize / 1024;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// Callers must not keep drawing a bitmap after it leaves the cache, because it is
				// recycled here. Re-putting the same instance under its key is skipped by the
				// oldValue != newValue check.
				if (oldValue != null && oldValue != newValue && !oldValue.isRecycled()) {
					// 手动回收内存
					JDLog.v(TAG, "回收图片内存...");
					oldValue.recycle();
				}
			}
		};
	}

	public synchronized static boolean put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			Log.e(TAG, "put()-->key or bitmap is null!");
			return false;
		}
		bitmapLru.put(key, bitmap);
		return true;
	}

	public static void clear() {
		// Evicts least-recently-used entries until half the capacity remains. gc below empties the
		// cache fully.
		bitmapLru.trimToSize(mMemorySize / 2);
	}

	public static void gc() {
		bitmapLru.evictAll();
	}

	public synchronized static Bitmap get(String key) {
		return bitmapLru.get(key);
	}

	/**
	 * 长宽压缩
	 */
	public static Bitmap compressImage(Bitmap image, int scaleWidth, int scaleHeight) {
		if (image == null) {
			return null;
		}
		/** 压缩大小Kbyte **/
		final int COMPRESS_SIZE = 20;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The JPEG at quality 100 is only a size probe. An image already at or under 20 KB is
		// returned as is and is not recycled.
		if (baos.toByteArray().length / 1024 <= COMPRESS_SIZE) {// 图片不大于20K时无需压缩
			JDLog.i(TAG, "image Does not require compression");
			return image;
		}
		Bitmap bitmap = null;
		// Scaling wins when both target sizes are positive. The quality loop runs only if scaling
		// was skipped or ran out of memory.
		if (scaleWidth > 0 && scaleHeight > 0) {
			try {
				bitmap = Bitmap.createScaledBitmap(image, scaleWidth, scaleHeight, false);
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
			}
		}
		if (bitmap == null) {
			int options = 51;
			// baos still holds the quality-100 bytes here, so the loop runs at least once. It
			// tries qualities 51, 41, 31, 21 and 11, then stops once options reaches 1, even if
			// the result is still over 20 KB.
			while (baos.toByteArray().length / 1024 > COMPRESS_SIZE && options > 1) {// 循环判断压缩后图片是否大于20K,大于继续压缩
				JDLog.i(TAG, "image Does require compression");
				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10
			}
			try {
				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
				bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, (Rect) null, (BitmapFactory.Options) null);
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
			}
		}

		// 手动回收的bitmap
		if (bitmap != image && !image.isRecycled()) {
			// The input is recycled even when bitmap is null after a failed decode, so callers
			// must treat the input as gone after this call.
			image.recycle();
		}// 生成图片
		return bitmap;
	}
}
