/*
 * Loads bitmaps from input streams at a reduced size, and rescales or rotates existing bitmaps.
 * Stream loading decodes the same stream twice. A bounds-only pass fills outWidth and outHeight,
 * computeSampleSize turns them into an integer inSampleSize, and the stream is reset for the real
 * decode, so the stream must support mark and reset. The scaling methods build a Matrix from the
 * target size and two flags. getScaleImage also rotates by the EXIF orientation that
 * getImageOrientation reads from a file path. The SoftReference variants wrap their results
 * instead of returning plain bitmaps.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 基本控件类
 * 
 */
@NBSInstrumented
public class ImageTool {

	/**
	 * 调整 图片大小的系数
	 * 
	 * @param options
	 * @param width
	 * @param height
	 * @return
	 */
	static int computeSampleSize(BitmapFactory.Options options, int width,
			int height) {
		// Returns the per-side ratio of source size to target size, rounded down and never below
		// 1, since inSampleSize applies to each side. Example: a 4000x3000 source for an 800x600
		// target gives 5.
		int initialSize;
		int w = options.outWidth;
		int h = options.outHeight;
		initialSize = Math.min(w / width, h / height);
		if (initialSize == 0)
			initialSize = 1;
		return initialSize;
	}

	/**
	 * 调整图片大小 (sycn)
	 * 
	 * @param context
	 * @param is
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getBitpMap(Context context, InputStream is, int width,
			int height) {
		// Stays null when decoding fails: an OutOfMemoryError requests garbage collection and any
		// other exception is printed, so callers must null-check the result.
		Bitmap bit = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// In this bounds-only pass nothing is allocated; only options.outWidth and outHeight
			// are filled for computeSampleSize.
			options.inJustDecodeBounds = true;
			is.mark(0);
			NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
			options.inSampleSize = computeSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Rewinds to the mark set before the first pass, so the second decode reads the image
			// from its start.
			is.reset();
			bit = NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * Keeps pic at its own size when enlargement is not allowed and the target exceeds it on both
	 * sides; otherwise returns a new bitmap scaled by the flags. Both paths rotate when
	 * getImageOrientation(imgpath) reports 90, 180 or 270. iSreduce false with isScale fits the
	 * image inside the target, iSreduce true with isScale fills the target, and isScale false
	 * stretches each side on its own.
	 */
	public static Bitmap getScaleImage(Bitmap pic, int toWidth, int toHeigh,
			boolean iSreduce, boolean isScale, String imgpath) {
		int origWidth = pic.getWidth();
		int origHeight = pic.getHeight();
		int orgW = origWidth;
		int orgH = origHeight;
		int toW = toWidth;
		int toH = toHeigh;
		// Both target sides must be larger for this branch; with isScale false the else branch
		// still stretches a side whose target is larger than the original.
		if ((iSreduce == false) && (toW > orgW && toH > orgH)) {// 本图比原图的大
			if (getImageOrientation(imgpath) != 1) {
				Matrix matrix = new Matrix();
				matrix.postRotate(getImageOrientation(imgpath));
				pic = Bitmap.createBitmap(pic, 0, 0, origWidth, origHeight,
						matrix, true);
				return pic;
			}
			return pic;// 不改变大小 (小的不随意放大)
		} else {
			// These are per-side ratios: for example, 1000x500 scaled to 400x400 gives 0.4 and
			// 0.8.
			float WidthScale = (float) toWidth / origWidth;
			float heightScale = (float) toHeigh / origHeight;
			// Fit mode: both ratios become the smaller one, 0.4 in the example, giving 400x200
			// inside the target.
			if (iSreduce == false) {
				if (isScale) {
					if (WidthScale > heightScale) {
						WidthScale = heightScale;
						heightScale = WidthScale;
					} else {
						heightScale = WidthScale;
					}
				}
			} else {
				// Fill mode: both ratios become the larger one, 0.8 in the example, giving
				// 800x400, which covers the target.
				if (isScale) {
					if (WidthScale > heightScale) {
						heightScale = WidthScale;
					} else {
						WidthScale = heightScale;
					}
				}
			}
			Matrix matrix = new Matrix();
			matrix.postScale(WidthScale, heightScale);
			// The rotation is applied after the scale, so the scaled width and height swap for 90
			// or 270.
			if (getImageOrientation(imgpath) != 1) {
				matrix.postRotate(getImageOrientation(imgpath));
			}
			Bitmap newPicure = Bitmap.createBitmap(pic, 0, 0, origWidth,
					origHeight, matrix, true);
			return newPicure;
		}
	}

	/**
	 * 调整图片大小 (sycn)
	 * 
	 * @param context
	 * @param is
	 * @param width
	 * @param height
	 * @return
	 */
	private static SoftReference<Bitmap> getSoftReferenceBitpMap(
			Context context, InputStream is, int width, int height) {
		// Uses the same two-pass decode as getBitpMap; on failure the returned reference wraps
		// null rather than being null itself.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;
			is.mark(0);
			NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
			options.inSampleSize = computeSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			is.reset();
			return new SoftReference<Bitmap>(NBSBitmapFactoryInstrumentation.decodeStream(is, null, options));
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new SoftReference<Bitmap>(null);
	}

	/**
	 * 设置图片大小
	 * 
	 * @param pic
	 * @param toWidth
	 * @param toHeigh
	 * @param iSreduce
	 * @param isScale
	 * @return
	 */
	public static SoftReference<Bitmap> getSoftReferenceScaleImage(
			Bitmap pic, int toWidth, int toHeigh, boolean iSreduce,
			boolean isScale) {

		// Follows the same size rules as getScaleImage but without the EXIF rotation, so no file
		// path is needed; the unchanged pic is wrapped as well.
		int origWidth = pic.getWidth();
		int origHeight = pic.getHeight();
		int orgW = origWidth;
		int orgH = origHeight;
		int toW = toWidth;
		int toH = toHeigh;

		if ((iSreduce == false) && (toW > orgW && toH > orgH)) {// 本图比原图的大
			return new SoftReference<Bitmap>(pic);// 不改变大小 (小的不随意放大)
		} else {
			float WidthScale = (float) toWidth / origWidth;
			float heightScale = (float) toHeigh / origHeight;

			if (iSreduce == false) {
				if (isScale) {
					if (WidthScale > heightScale) {
						WidthScale = heightScale;
						heightScale = WidthScale;
					} else {
						heightScale = WidthScale;
					}
				}
			} else {

				if (isScale) {
					if (WidthScale > heightScale) {
						heightScale = WidthScale;
					} else {
						WidthScale = heightScale;
					}
				}
			}

			Matrix matrix = new Matrix();
			matrix.postScale(WidthScale, heightScale);
			Bitmap newPicure = Bitmap.createBitmap(pic, 0, 0, origWidth,
					origHeight, matrix, true);
			return new SoftReference<Bitmap>(newPicure);
		}

	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. The value 1 marks no rotation and
	 * is returned for a normal tag, a missing tag, any other tag value and any exception, such as
	 * an unreadable path. Callers compare against 1 before rotating.
	 */
	public static int getImageOrientation(String imagePath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orietation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			int rotate = 1;
			if (orietation != -1) {
				switch (orietation) {
				case ExifInterface.ORIENTATION_NORMAL:
					rotate = 1;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				}
			}
			return rotate;
		} catch (Exception e) {
			return 1;
		}
	}

}
