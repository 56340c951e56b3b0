/*
 * Keeps decoded bitmaps in a process-wide LRU memory cache measured in kilobytes, and also shrinks
 * images for upload. A bitmap is recycled as soon as it is evicted, replaced or removed, so
 * callers must not draw a bitmap after it may have left the cache. clear halves the cache and gc
 * empties it.
 */
package com.jd.mrd.common.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 管理图片内存模块 该类用于回收不用的内存，采用LRU算法，可保证图片不会不停的被加载
 * 如果遇到OOM我们可以手动的调用gc
 * 
 */
@NBSInstrumented
public class LruCarcheManager {
	private static final String TAG = "LruCarcheManager";

	private static LruCache<String, Bitmap> bitmapLru = null; // 图片的内存管理
	private static int mMemorySize = 0; // 缓存容量(KB)

	static {
		// 缓存容量为最大内存的8分之一(KB)
		mMemorySize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		// With a 256 MB maximum heap the capacity is 262144 / 8 = 32768 KB; sizeOf returns
		// kilobytes to match this unit.
		bitmapLru = new LruCache<String, Bitmap>(mMemorySize) {

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// 获取最老的位图 把所占的空间进行回收
				if (null != oldValue && oldValue != newValue && !oldValue.isRecycled()) {
					JDLog.v(TAG, "回收图片内存...");
					oldValue.recycle();
				}
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
			
				 // Bytes per pixel follow the config: 1 for ALPHA_8, 2 for ARGB_4444 and RGB_565,
				 // 4 for ARGB_8888, and 0 for any other config. For example, a 100×100 ARGB_8888
				 // bitmap counts as 40000 / 1024 = 39 KB.
				 int bitmapsize = 0;
				 if (Bitmap.Config.ALPHA_8 == value.getConfig()) {
					 bitmapsize = value.getWidth()*value.getHeight();
				 }else if ((Bitmap.Config.ARGB_4444 == value.getConfig()) ||
						 Bitmap.Config.RGB_565 == value.getConfig()) {
					 bitmapsize = value.getWidth()*value.getHeight()*2;
				 }else if (Bitmap.Config.ARGB_8888 == value.getConfig()) {
					 bitmapsize = value.getWidth()*value.getHeight()*4;
				}
				 return bitmapsize / 1024;
			}
		};
	}

	public synchronized static boolean put(String key, Bitmap bitmap) {
		boolean isPutSuccess = false;
		if (null != key && null != bitmap) {
			bitmapLru.put(key, bitmap);
			isPutSuccess = true;
		} else {
			Log.e(TAG, "put()-->key or bitmap is null!");
		}
		return isPutSuccess;
	}

	/**
	 * 当内存缓存不够用
	 */
	public static void clear() {
		bitmapLru.trimToSize(mMemorySize / 2);
	}

	/**
	 * 删除所有的内存缓存中的图片
	 */
	public static void gc() {
		bitmapLru.evictAll();
	}

	/**
	 * 根据图片的连接从内存中取出图片
	 * 
	 * @param key
	 *            连接或者名字
	 * @return 位图
	 */
	public synchronized static Bitmap get(String key) {
		return bitmapLru.get(key);
	}
	
	/**
	 * 压缩图片上传专用压缩图片直接到20k以下
	 * @param image 需要压缩的图片
	 * @return 已经压缩好的图片
	 */
	public static Bitmap compressImage(Bitmap image,int width,int height) {

		if (image == null) {
			return null;
		}
		
		//先判断是否需要进行压缩
		Bitmap reBitmap = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A first encode at quality 100 decides whether any work is needed; if the result is 20 KB
		// or less, the input is returned untouched and is not recycled.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 51;// 从51开始缩小，如果压缩后大小 > 20k，则递减option，一共递减5次。
		if (baos.toByteArray().length / 1024 <= 20) {
			JDLog.i(TAG, "image Does not require compression");
			return image;
		}else{
			//对于指定宽高的图片进行加载
			if (width > 0 && height > 0) {
				try {
					// When a size is given, the scaled bitmap is returned without checking its
					// encoded size.
					reBitmap = Bitmap.createScaledBitmap(image, width, height, false);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			
			if (reBitmap == null) {
				//如果得到的位图是空的
				// 从51开始缩小，如果压缩后大小 > 20k，则递减option，一共递减5次。
				while ((baos.toByteArray().length / 1024) > 20 && options > 1) {
					JDLog.i(TAG, "image Does require compression");
					// The qualities tried are 51, 41, 31, 21 and 11; once options reaches 1 the
					// loop stops, so the last encode may still be over 20 KB.
					baos.reset();
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);
					options -= 10; // 每次都减少10
				}
				
				try {
					reBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null,
							null);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			
			//必须回收原始图片，防止内存泄露
			if (reBitmap != image && !image.isRecycled()) {
				// The input is recycled whenever it is not the returned object, so the caller must
				// use only the return value, which is null if decoding ran out of memory.
				image.recycle();
	        }
		}
		
		return reBitmap;
	}
	
}
