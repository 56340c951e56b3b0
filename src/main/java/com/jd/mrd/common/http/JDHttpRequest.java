/*
 * Runs HTTP requests on a lazily created pool of worker threads, split into default and image
 * workers. addTask starts the pool on first use and hands each request to the least-loaded worker
 * of its type. Each worker keeps its own queue, sleeps when the queue is empty and wakes when
 * putTask appends. A worker validates the request, answers image requests from memory or
 * external-storage caches and existing downloads from disk, and passes everything else to
 * HttpRequestStringHandler.connectionHandler. Cache hits and validation failures reach the caller
 * through the request's listener, on the worker thread.
 */
package com.jd.mrd.common.http;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.LruCarcheManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JDHttpRequest {

	private static final String TAG = "JDHttpRequest";

	/**
	 * Shared by every caller; filled once by initThread and read only inside the synchronized
	 * addTask.
	 */
	private static ArrayList<ITaskThreadManager> threadManager = new ArrayList<ITaskThreadManager>();

	public static synchronized void addTask(HttpRequestSetting requestSetting) {
		initThread();

		if (threadManager.size() <= 0) {
			JDLog.e(TAG, "no more thread handler!");
		}

		int lessIndex = 0;
		int lessTask = 0;
		boolean first = true;
		if (requestSetting != null) {
			HttpRequestSetting.TYPE type = requestSetting.getType();
			// Downloads share the DEFAULT workers, since initThread creates no DOWNLOAD worker.
			if (type == HttpRequestSetting.TYPE.DOWNLOAD) {
				type = HttpRequestSetting.TYPE.DEFAULT;
			}
			// Picks the matching worker with the fewest queued tasks, and a tie keeps the earlier
			// one. Example: default workers holding 3, 1 and 1 tasks give index 1. If no worker
			// matches the type, lessIndex stays 0 and the first worker gets the request.
			for (int i = 0; i < threadManager.size(); i++) {
				if (threadManager.get(i).getHandlerType() == type) {
					if (first) {
						lessIndex = i;
						lessTask = threadManager.get(i).getTaskCount();
						first = false;

					} else {
						if (threadManager.get(i).getTaskCount() < lessTask) {
							lessIndex = i;
							lessTask = threadManager.get(i).getTaskCount();
						}
					}
				}
			}
			threadManager.get(lessIndex).putTask(requestSetting);

		} else {
			JDLog.e(TAG, "add httpRequestSetting is null!");
		}

	}

	/**
	 * 初始化线程
	 */
	private static void initThread() {
		// Runs only while the list is empty, so workers are created once, and all are added before
		// any is started.
		if (threadManager.size() == 0) {
			JDLog.i(TAG, "create Thread---------------------->");
			for (int i = 0; i < Configuration.MAX_DEFAULT_THREAD; i++) {
				JDLog.i(TAG, "default Thread index = " + i);
				RequestThread rt = new RequestThread(
						HttpRequestSetting.TYPE.DEFAULT);
				threadManager.add(rt);
			}
			for (int i = 0; i < Configuration.MAX_IMAGE_THREAD; i++) {
				JDLog.i(TAG, "image Thread index = " + i);
				RequestThread rt = new RequestThread(
						HttpRequestSetting.TYPE.IMAGE);
				threadManager.add(rt);
			}
			JDLog.i(TAG, "start all Thread---------------------->");
			for (ITaskThreadManager taskThread : threadManager) {
				taskThread.startThread();
			}

		}
	}

	/**
	 * 任务回调接口
	 */
	public static interface IHttpTaskListener {

		public void onStart();

		public void onSuccess(HttpResponse httpResp);

		public void onProgress(int totalSize, int currentSize, int httpProgress);

		public void onError(HttpError httpErr);
	}

	interface ITaskThreadManager {

		public int getTaskCount();

		public HttpRequestSetting.TYPE getHandlerType();

		public void putTask(HttpRequestSetting requestSetting);

		public void startThread();
	}

	@NBSInstrumented
	private static class RequestThread extends Thread implements
			ITaskThreadManager {

		/**
		 * Queue of pending requests, guarded by this thread's monitor, which putTask, removeTask,
		 * getTaskCount and the wait in run all use.
		 */
		ArrayList<HttpRequestSetting> taskArray = new ArrayList<HttpRequestSetting>();

		private HttpRequestSetting.TYPE handlerType = HttpRequestSetting.TYPE.DEFAULT;

		private HttpRequestStringHandler jsonStringHandler = new HttpRequestStringHandler();

		public RequestThread(HttpRequestSetting.TYPE handleType) {
			handlerType = handleType;
		}

		@Override
		public void run() {
			try {
				JDLog.i(TAG, "create thread Success ID = " + this.getId());
				// Ends when the thread is interrupted, either through this test or through the
				// InterruptedException from wait, which is caught outside the loop.
				while (!this.isInterrupted()) {
					while (getTaskCount() > 0) {
						int handlerSettingIndex = 0;
						HttpRequestSetting httpRequestSetting = null;
						synchronized (this) {
							// Takes the first HIGH-priority task, otherwise the oldest at index 0.
							// The index stays valid after the lock is released because putTask
							// only appends and this loop is the only place that removes.
							for (int i = 0; i < taskArray.size(); i++) {
								if (taskArray.get(i) != null) {
									if (taskArray.get(i).getPriority() == HttpRequestSetting.PRIORITY.HIGH) {
										handlerSettingIndex = i;
										break;
									}
								}
							}
							httpRequestSetting = taskArray.get(handlerSettingIndex);
						}
						// A task without a listener cannot report anything, so it is dropped
						// without being run.
						if (httpRequestSetting.getHttpTaskListener() == null) {
							JDLog.e(TAG,
									"httpRequestSetting.getHttpTaskListener() is null!");
							removeTask(handlerSettingIndex);
							continue;
						}
						// After trimming, the URL must begin with http: or https:; otherwise the
						// task is removed and the listener gets onError with the rejected URL.
						if (!httpRequestSetting.getUrlAddress().trim()
								.startsWith("http:")
								&& !httpRequestSetting.getUrlAddress().trim()
										.startsWith("https:")) {
							removeTask(handlerSettingIndex);
							String msg = "this Url is not valid! value= "
									+ httpRequestSetting.getUrlAddress();
							error(httpRequestSetting, msg);

							JDLog.e(TAG, msg);
							continue;
						}

						if (httpRequestSetting.getType() == HttpRequestSetting.TYPE.IMAGE) {
							if (isCache(httpRequestSetting)) {
								JDLog.i(TAG, "use image cache.");
								removeTask(handlerSettingIndex);
								continue;
							}
						} else if (httpRequestSetting.getType() == HttpRequestSetting.TYPE.DOWNLOAD) {
							// Downloads need mounted external storage and a non-blank file name. A
							// file already present under JDCoo is reported as success and not
							// fetched again.
							if (!verificationSDCard()) {
								this.error(httpRequestSetting, "SD卡不存在或存储空间不足");
								removeTask(handlerSettingIndex);
								continue;
							} else if (httpRequestSetting.getFileName() == null
									|| httpRequestSetting.getFileName().trim()
											.equals("")) {
								JDLog.e(TAG, "download filename is null!");
								this.error(httpRequestSetting, "download filename is null!");
								removeTask(handlerSettingIndex);
								continue;
							} else {
								if (checkFileExist(httpRequestSetting)) {
									JDLog.i(TAG, "download filename Already exists");
									removeTask(handlerSettingIndex);
									continue;
								}
							}
						}
						// The task stays in the queue while it runs, so getTaskCount, and
						// therefore load balancing in addTask, counts it until it finishes.
						jsonStringHandler.connectionHandler(httpRequestSetting);
						removeTask(handlerSettingIndex);

					}
					// The size is rechecked under the lock before waiting, so a task added after
					// the inner loop ends is not missed: putTask's notifyAll needs the same lock.
					synchronized (this) {
						if (taskArray.size() == 0) {
							this.wait();
						}
					}
				}
			} catch (InterruptedException e) {
				JDLog.e(TAG, "InterruptedException" + e.getMessage());
				e.printStackTrace();
				// Restores the interrupt flag cleared by the exception; the thread then ends.
				this.interrupt();
			}

		}

		/**
		 * Looks for the download target at external storage /JDCoo/<fileName>. When it is present,
		 * onSuccess receives a response whose jsonStr is the file path rather than content.
		 */
		private boolean checkFileExist(HttpRequestSetting httpRequestSetting) {
			boolean isExist = false;
			File dirFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/JDCoo");
			File tmpFile = new File(dirFile, "/" + httpRequestSetting.getFileName());
			if (tmpFile.exists()) {
				isExist = true;
				HttpResponse httpResponse = new HttpResponse(
						httpRequestSetting);
				httpResponse.setJsonStr(tmpFile.getPath());
				try {
					httpRequestSetting.getHttpTaskListener().onSuccess(
							httpResponse);
				} catch (Exception e) {
					JDLog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
			return isExist;
		}

		/**
		 * 判断是否已有url缓存
		 */
		private boolean isCache(HttpRequestSetting httpRequestSetting) {
			// Looks in the memory cache first, then in /JDCoo/cache/<key> on external storage. A
			// file hit is decoded, put in the memory cache and delivered like a memory hit.
			String urladdress = convertUrlCache(httpRequestSetting
					.getUrlAddress());
			Bitmap bitmap = LruCarcheManager.get(urladdress);
			if (findCache(httpRequestSetting, bitmap)) {
				return true;

			} else {
				JDLog.i(TAG, "image not exist Lrucache");
				if (verificationSDCard()) {
					File sdCache = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/JDCoo/cache/" + urladdress);
					if (sdCache.exists()) {
						InputStream is = null;
						try {
							is = new FileInputStream(sdCache);
							bitmap = addCache(is, httpRequestSetting);
							return findCache(httpRequestSetting, bitmap);

						} catch (FileNotFoundException e) {
							JDLog.e(TAG, "isCache()-->FileNotFoundException = "
									+ e.getMessage());
							e.printStackTrace();
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						JDLog.i(TAG, "image not exist SDcard");
					}
				}
				return false;
			}
		}

		private boolean findCache(HttpRequestSetting httpRequestSetting,
				Bitmap bitmap) {

			// A null bitmap means a miss. A hit is delivered through onSuccess, and exceptions
			// thrown by the listener are logged so they do not stop the worker.
			if (bitmap != null) {
				HttpResponse httpResponse = new HttpResponse(
						httpRequestSetting);
				httpResponse.setBitmap(bitmap);

				try {
					httpRequestSetting.getHttpTaskListener().onSuccess(
							httpResponse);
				} catch (Exception e) {
					e.printStackTrace();
					JDLog.e(TAG, "findCache()-->onSuccess = " + e.getMessage());
				}

				return true;

			} else {
				return false;
			}
		}

		/**
		 * 添加缓存，文件缓存一份
		 */
		private Bitmap addCache(InputStream is,
				HttpRequestSetting httpRequestSetting) {
			String bitmapKey = convertUrlCache(httpRequestSetting
					.getUrlAddress());
			Bitmap bitmap = null;
			try {
				// If decoding throws, for example OutOfMemoryError, the memory cache is cleared to
				// free space and a FileInputStream is rewound to position 0 before a single retry.
				bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
			} catch (Throwable e) {
				LruCarcheManager.clear();
				try {
					if (is instanceof FileInputStream) {
						((FileInputStream) is).getChannel().position(0);
					}
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
			/** 内存缓存 */
			if (bitmap != null) {
				// Only a decoded bitmap is cached, under the same key in memory and as a JPEG at
				// quality 80 on external storage.
				LruCarcheManager.put(bitmapKey, bitmap);
			} else {
				bitmap = null;
			}
			/** SDCard缓存 */
			if (bitmap != null) {
				saveSDCard(bitmap, bitmapKey);
			}

			return bitmap;

		}

		/**
		 * An existing cache file is never overwritten. mkdirs also creates missing parent
		 * directories.
		 */
		private void saveSDCard(Bitmap bitmap, String urladdress) {
			FileOutputStream fos = null;
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/JDCoo/cache/");
				if (!file.exists()) {
					file.mkdirs();
				}

				String sdPath = Environment.getExternalStorageDirectory()
						.getPath() + "/JDCoo/cache/" + urladdress;
				JDLog.i(TAG, "image sdcard address = " + sdPath);
				File sdFile = new File(sdPath);
				if (!sdFile.exists()) {

					sdFile.createNewFile();
					// 创建文件
					fos = new FileOutputStream(sdFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					fos.flush();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void error(HttpRequestSetting httpRequestSetting, String msg) {
			JDLog.e(TAG, "error-->msg = " + msg);
			// errorCode stays -1, so HttpError.getMessage returns msg unchanged.
			HttpError httpError = new HttpError();
			httpError.setMessage(msg);
			try {
				httpRequestSetting.getHttpTaskListener().onError(httpError);
			} catch (Exception e) {
				JDLog.e(TAG, "error()-->" + e.getMessage());
				e.printStackTrace();
			}
		}

		private String convertUrlCache(String urladdress) {
			return urladdress.toUpperCase().replaceAll("HTTP://", "")
					.replaceAll("/", "").replaceAll("\\.", "")
					.replaceAll("_", "");
		}

		private boolean verificationSDCard() {
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

		}

		/**
		 * Appends the request and wakes the worker if it is waiting for work; a null request is
		 * ignored.
		 */
		@Override
		public synchronized void putTask(HttpRequestSetting requestSetting) {
			if (requestSetting != null) {
				taskArray.add(requestSetting);
				notifyAll();
			}
		}

		private synchronized void removeTask(int index) {
			taskArray.remove(index);
		}

		@Override
		public HttpRequestSetting.TYPE getHandlerType() {
			return handlerType;
		}

		@Override
		public synchronized int getTaskCount() {
			return taskArray.size();
		}

		@Override
		public void startThread() {
			this.start();
		}
	}
}
