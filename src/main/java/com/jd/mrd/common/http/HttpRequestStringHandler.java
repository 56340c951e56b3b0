/*
 * Performs a network request described by an HttpRequestSetting and reports the outcome to that
 * setting's listener through onStart, onProgress, onSuccess and onError. connectionHandler stores
 * the setting in a shared field and dispatches to http() or https() by protocol. Both build the
 * URL, call onStart, then try the connection up to Configuration.MAX_RETRY times. Plain HTTP
 * responses are handled by type: JSON text is parsed, optionally requiring a code of 0; images are
 * decoded, scaled and cached in memory and on external storage; downloads are streamed to a file
 * on a separate thread that takes over the connection. HTTPS sends the params as a form-encoded
 * body and adds the first Set-Cookie value to the returned JSON.
 */
package com.jd.mrd.common.http;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.LruCarcheManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要连接的服务器获取数据
 */
@NBSInstrumented
public class HttpRequestStringHandler {

	private static final String TAG = "HttpRequestStringHandler";
	/**
	 * Set by connectionHandler and read by http(), https(), success() and error(). Because it is
	 * an instance field, a second connectionHandler call on the same object replaces the setting
	 * that an earlier call may still be using.
	 */
	private HttpRequestSetting httpRequestSetting = null;

	/**
	 * The agreement value alone chooses the path; an agreement matching neither case leaves the
	 * request unsent with no listener callback.
	 */
	public void connectionHandler(HttpRequestSetting httpRequestSetting) {
		this.httpRequestSetting = httpRequestSetting;
		switch (httpRequestSetting.getAgreement()) {
			case HTTP:
				http();
				break;
			case HTTPS:
				https();
				break;
		}
	}

	/**
	 * http请求,失败时按配置次数重试
	 */
	public void http() {
		URL url = null;
		try {
			StringBuffer urlAddres = new StringBuffer();
			if (httpRequestSetting.getRequestParams() != null) {
				urlAddres.append(new StringBuilder().append(httpRequestSetting.getUrlAddress()).append("?").append(httpRequestSetting.getRequestParams().getParams()).toString());
			} else {
				urlAddres.append(httpRequestSetting.getUrlAddress());
			}
			url = new URL(urlAddres.toString());
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		if (url != null) {
			JDLog.i(TAG, "start (url = " + url.toString() + ")------------>");
			try {
				// onStart fires once, before the first attempt, not once per retry.
				httpRequestSetting.getHttpTaskListener().onStart();
			} catch (Exception e1) {
				JDLog.e(TAG, "connectionUrl-->onstart()-->" + e1.getMessage());
				e1.printStackTrace();
			}
			// Each attempt opens a fresh connection. A non-200 response or any exception
			// disconnects, sleeps and tries again; only a 200 response leaves the loop early
			// through a return, so after MAX_RETRY failed attempts the listener gets error code 0.
			for (int i = 0; i < Configuration.MAX_RETRY; i++) {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
					urlConnection.setConnectTimeout(Configuration.MAX_TIME_OUT);
					urlConnection.addRequestProperty("Charset", "UTF-8");
					urlConnection.setReadTimeout(Configuration.MAX_READ_TIME_OUT);
					// The ticket is sent as the authorization header only when it has non-blank
					// text; null or whitespace sends no header.
					String ticket = httpRequestSetting.getTicket();
					if (ticket != null && ticket.trim().length() > 0) {
						JDLog.i(TAG, "header-->authorization is set");
						urlConnection.addRequestProperty("authorization", ticket);
					} else {
						JDLog.i(TAG, "header-->authorization = null");
					}
					// Any method other than GET is sent as POST with the form content type, though
					// the parameters already sit in the URL.
					if (httpRequestSetting.getMethod() == HttpRequestSetting.METHOD.GET) {
						urlConnection.setRequestMethod("GET");
					} else {
						urlConnection.setRequestMethod("POST");
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);
						urlConnection.setUseCaches(false);
						urlConnection.setInstanceFollowRedirects(true);
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					}
					urlConnection.connect();
					JDLog.i(TAG, new StringBuilder().append("threadId ").append(Thread.currentThread().getId()).append(" connectionUrl()-->").append("content-length = ").append(urlConnection.getContentLength()).toString());
					JDLog.i(TAG, new StringBuilder().append("threadId ").append(Thread.currentThread().getId()).append(" connectionUrl()-->").append("getResponseCode = ").append(urlConnection.getResponseCode()).toString());
					int responsecode = urlConnection.getResponseCode();
					if (responsecode == HttpURLConnection.HTTP_OK) {
						// A 200 response ends the request whatever happens next; parse or
						// verification failures report an error without retrying.
						if (httpRequestSetting.getType() == HttpRequestSetting.TYPE.DEFAULT) {
							/** 默认,获取数据类型 **/
							InputStream is = urlConnection.getInputStream();
							HttpResponse response = new HttpResponse(httpRequestSetting);
							String responseJson = convertStr(is);
							JSONObject jsonobject = null;
							boolean isSucess = false;
							// With verification on, the body must parse and carry a code of 0;
							// otherwise the server's msg field, or an empty string, is passed to
							// onError. Without it, any parseable JSON succeeds and unparseable
							// text gives error code 2.
							if (httpRequestSetting.isVerificationCodeEnable()) {
								if (verificationResponseStringCode(responseJson)) {
									jsonobject = getJSONObj(responseJson);
									response.setJsonObject(jsonobject);
									isSucess = true;
								} else {
									error(httpRequestSetting, getFailMessage(responseJson));
								}

							} else {
								jsonobject = getJSONObj(responseJson);
								if (jsonobject != null) {
									response.setJsonObject(jsonobject);
									isSucess = true;
								} else {
									error(httpRequestSetting, 2);
								}
							}
							if (isSucess) {
								try {
									httpRequestSetting.getHttpTaskListener().onSuccess(response);
								} catch (Exception e1) {
									JDLog.e(TAG, "connectionUrl-->onSuccess()" + e1.getMessage());
									e1.printStackTrace();
								}
							}
							urlConnection.disconnect();
							return;
						} else if (httpRequestSetting.getType() == HttpRequestSetting.TYPE.IMAGE) {
							/** 获取图片类型 **/
							InputStream is = urlConnection.getInputStream();
							HttpResponse response = new HttpResponse(httpRequestSetting);
							// addCache decodes, scales and caches the bitmap; null means decoding
							// failed even after clearing the memory cache.
							Bitmap bitmap = addCache(is, this.httpRequestSetting);
							if (bitmap != null) {
								response.setBitmap(bitmap);
								try {
									httpRequestSetting.getHttpTaskListener().onSuccess(response);
								} catch (Exception e1) {
									JDLog.e(TAG, "onSuccess()-->" + e1.getMessage());
									e1.printStackTrace();
								}
								JDLog.i(TAG, new StringBuilder().append("threadId ").append(Thread.currentThread().getId()).append(" connectionUrl()-->").append(" image OK-->").toString());
							} else {
								error(httpRequestSetting, "图片加载失败");
								JDLog.i(TAG, new StringBuilder().append("threadId ").append(Thread.currentThread().getId()).append(" connectionUrl()--> image Fail-->").toString());
							}
							urlConnection.disconnect();
							return;
						} else if (httpRequestSetting.getType() == HttpRequestSetting.TYPE.DOWNLOAD) {
							/** 下载更新 **/
							new DownLoadUpdateThread(urlConnection, httpRequestSetting).start();
						}
						// For DOWNLOAD the connection is not disconnected here: the new thread
						// reads the body and disconnects in its own finally block, so this method
						// returns as soon as the thread starts.
						return;

					}
					urlConnection.disconnect();
				} catch (Exception e) {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					JDLog.e(TAG, "connectionUrl-->" + e.getMessage());
					e.printStackTrace();
				}
				try {
					// The sleep follows every failed attempt, the last one included, so a full
					// failure costs MAX_RETRY sleeps; an interrupt only cuts the current sleep
					// short and the loop goes on.
					Thread.sleep(Configuration.MAX_RETRY_TIME_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				JDLog.i(TAG, new StringBuilder().append("Retry load index = ").append(i).toString());
			}
			JDLog.i(TAG, "load error-->");
			error(httpRequestSetting, 0);
		} else {
			// Reached only when the address could not form a URL.
			String errorMsg = "this url is error--url=" + httpRequestSetting.getUrlAddress();
			error(httpRequestSetting, errorMsg);
		}

	}

	public void https() {
		URL url = null;
		try {
			url = new URL(httpRequestSetting.getUrlAddress());
		} catch (MalformedURLException e3) {
			e3.printStackTrace();
		}
		if (url != null && httpRequestSetting.getUrlAddress().toLowerCase().startsWith("https://")) {
			HttpsURLConnection urlConnection = null;
			try {
				try {
					httpRequestSetting.getHttpTaskListener().onStart();
				} catch (Exception e2) {
					JDLog.e(TAG, "connectionUrl-->onstart()-->" + e2.getMessage());
					e2.printStackTrace();
				}
				// 发送到服务器http post请求
				SSLContext sc = SSLContext.getInstance("TLS");
				// Null key and trust managers make the context use the platform defaults. The
				// resulting factory is installed as the process-wide default for every
				// HttpsURLConnection opened afterwards, not just this one.
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

				byte[] entitydata = null;
				int dataLength = 0;
				if (httpRequestSetting.getRequestParams() != null) {
					// getBytes() without a charset uses the platform default encoding, and
					// Content-Length is set from this byte count, 0 when there are no params.
					entitydata = httpRequestSetting.getRequestParams().getParams().getBytes();
					dataLength = entitydata.length;
				}
				for (int i = 0; i < Configuration.MAX_RETRY; i++) {
					try {
						// Drops the previous attempt's connection before opening a new one; the
						// last one is released in finally.
						if (urlConnection != null) {
							urlConnection.disconnect();
							urlConnection = null;
						}
						urlConnection = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
						urlConnection.setRequestProperty("Content-Length", String.valueOf(dataLength));
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);
						urlConnection.connect();

						// The body is written after connect() and before the response code is
						// read, because reading the response completes the request.
						if (entitydata != null && entitydata.length > 0) {
							OutputStream outStream = urlConnection.getOutputStream();
							outStream.write(entitydata);
							outStream.flush();
							outStream.close();
						}
						if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							// Only the text before the first semicolon is kept, e.g. SID=abc;
							// Path=/ becomes SID=abc. With no Set-Cookie header the cookie entry
							// is an empty string.
							String cookie = urlConnection.getHeaderField("Set-Cookie");
							String cookies = "";
							if (!TextUtils.isEmpty(cookie)) {
								int end = cookie.indexOf(";");
								cookies = end >= 0 ? cookie.substring(0, end) : cookie;
							}

							JDLog.d(TAG, "cookie-->>" + (TextUtils.isEmpty(cookies) ? "none" : "received"));
							String responseJson = convertStr(urlConnection.getInputStream());

							if (httpRequestSetting.isVerificationCodeEnable()) {
								if (verificationResponseStringCode(responseJson)) {
									JSONObject jsonobject = getJSONObj(responseJson);
									// The cookie is added to the parsed JSON itself under the key
									// cookie, overwriting any field of that name from the server.
									jsonobject.put("cookie", cookies);
									success(jsonobject);
								} else {
									error(httpRequestSetting, getFailMessage(responseJson));
								}
							} else {
								JSONObject jsonobject = getJSONObj(responseJson);
								if (jsonobject != null) {
									jsonobject.put("cookie", cookies);
									success(jsonobject);
								} else {
									error(httpRequestSetting, 2);
								}
							}
						} else {
							// A non-200 status is reported as code 0 with no retry.
							error(httpRequestSetting, 0);
						}
						// 有响应即结束,只有异常时才重试
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			
			// Reached after every attempt threw or setup such as SSLContext creation failed. The
			// success and non-200 paths returned earlier, so onError fires only once.
			error(httpRequestSetting, 0);
		} else {
			String errorMsg = "this url is error--url=" + httpRequestSetting.getUrlAddress();
			error(httpRequestSetting, errorMsg);
		}
	}

	/**
	 * Wraps the JSON in a response and hands it to onSuccess. A listener exception is logged and
	 * swallowed, so it never surfaces as a request failure.
	 */
	private void success(JSONObject object) {
		HttpResponse response = new HttpResponse(httpRequestSetting);
		response.setJsonObject(object);
		try {
			httpRequestSetting.getHttpTaskListener().onSuccess(response);
		} catch (Exception e) {
			JDLog.e(TAG, "connectionUrl-->onSuccess()" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Message-based error for server messages and bad URLs; the int overload below carries a code
	 * instead, and neither lets a listener exception escape.
	 */
	private void error(HttpRequestSetting httpRequestSetting, String msg) {
		JDLog.e(TAG, "error-->msg = " + msg);
		HttpError error = new HttpError();
		error.setMessage(msg);
		try {
			httpRequestSetting.getHttpTaskListener().onError(error);
		} catch (Exception e) {
			JDLog.e(TAG, "error()-->" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void error(HttpRequestSetting httpRequestSetting, int errorType) {
		HttpError error = new HttpError();
		error.setErrorCode(errorType);
		try {
			httpRequestSetting.getHttpTaskListener().onError(error);
		} catch (Exception e) {
			JDLog.e(TAG, "error()-->" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 添加到缓存
	 */
	private Bitmap addCache(InputStream is, HttpRequestSetting http) {
		// The key depends on the URL alone, so the same address maps to the same memory and disk
		// entry.
		String bitmapKey = convertUrlCache(http.getUrlAddress());
		Bitmap bitmap = null;
		byte[] data = null;
		try {
			// The whole body is read into memory first so that, if decoding runs out of memory,
			// the cache can be cleared and the same bytes decoded again; a network stream could
			// not be reread.
			data = readBytes(is);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(data));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			// Second decode after freeing the memory cache; a second OutOfMemoryError yields null.
			LruCarcheManager.clear();
			try {
				if (data != null) {
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(data));
				}
			} catch (OutOfMemoryError outOfMemoryError) {
				bitmap = null;
				outOfMemoryError.printStackTrace();
			}
		}
		if (bitmap != null) {
			// Scaled to the setting's width and height before caching, so the memory and disk
			// copies are the scaled bitmap, not the downloaded one.
			bitmap = LruCarcheManager.compressImage(bitmap, http.getImageWidth(), http.getImageHeigt());
			LruCarcheManager.put(bitmapKey, bitmap);
			saveSDCard(bitmap, bitmapKey);
		}
		return bitmap;
	}

	/**
	 * Copies the stream in 4096-byte chunks until end of stream; an empty body gives a zero-length
	 * array, which decodes to null.
	 */
	private byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}

	/**
	 * Owns the connection it is given: it reads the body, writes it to a file and disconnects in
	 * finally whether or not the save worked.
	 */
	private static class DownLoadUpdateThread extends Thread {
		private HttpURLConnection urlConnection = null;
		private HttpRequestSetting httpRequestSetting = null;

		public DownLoadUpdateThread(HttpURLConnection urlConnection, HttpRequestSetting httpRequestSetting) {
			this.urlConnection = urlConnection;
			this.httpRequestSetting = httpRequestSetting;
		}

		@Override
		public void run() {
			// getContentLength returns -1 when the length is unknown; then progress is never
			// reported but the file is still written.
			float dataLength = urlConnection.getContentLength();
			JDLog.v(TAG, "filenames = " + urlConnection.getHeaderField("filename"));
			long currDataTime = System.currentTimeMillis();
			int currProgress = 0;
			float currLoadDataLenth = 0;
			FileOutputStream fileOutPut = null;
			try {
				try{
					httpRequestSetting.getHttpTaskListener().onStart();
					JDLog.i(TAG, "DownLoadUpdateThread download-->start()");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				InputStream is = urlConnection.getInputStream();
				// mkdir creates only the last folder level and its result is ignored; if the
				// parent is missing, FileOutputStream throws and the save error is reported.
				File dirFile = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/JDCoo").toString());
				dirFile.mkdir();
				File file = new File(dirFile, "/" + httpRequestSetting.getFileName());
				if (file != null) {
					fileOutPut = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int readLenth = -1;
					while ((readLenth = is.read(buf)) != -1) {
						currLoadDataLenth += readLenth;
						// 每秒最多回调一次进度
						if (dataLength > 0 && System.currentTimeMillis() - currDataTime >= 1000) {
							currDataTime = System.currentTimeMillis();
							currProgress = (int)((currLoadDataLenth/ dataLength)*(100));
							try{
								JDLog.i(TAG, "DownLoadUpdateThread currProgress = "+currProgress+" currLoadDataLenth = "+currLoadDataLenth+" dataLength = "+dataLength);
								httpRequestSetting.getHttpTaskListener().onProgress(currProgress,(int)(currLoadDataLenth), (int)dataLength);
							}catch(Exception e){
								JDLog.e(TAG, "DownLoadUpdateThread httpRequestSetting.getHttpTaskListener().onProgress() error currProgress = "+currProgress+" currLoadDataLenth = "+currLoadDataLenth+" dataLength = "+dataLength);
								e.printStackTrace();
							}
						}
						fileOutPut.write(buf, 0, readLenth);
					}
					JDLog.i(TAG, "currLoadDataLenth = "+currLoadDataLenth+" dataLength = "+dataLength);
					fileOutPut.flush();
					// On success the response carries the saved file's path as its string, not the
					// file contents.
					HttpResponse httpResponse = new HttpResponse(httpRequestSetting);
					httpResponse.setJsonStr(file.getPath());
					try {
						httpRequestSetting.getHttpTaskListener().onSuccess(httpResponse);
					} catch (Exception e) {
						JDLog.e(TAG,"message = "+e.getMessage());
						e.printStackTrace();
					}
					JDLog.i(TAG, "DownLoadUpdateThread download success!");
				}
			} catch (IOException e) {
				// Any read or write failure reports the save error message; the partial file is
				// left on disk.
				error(httpRequestSetting, "保存错误");
				e.printStackTrace();
			}finally {
				if(fileOutPut != null){
					try {
						fileOutPut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				urlConnection.disconnect();
			}
		}

		/**
		 * Copy of the outer message error, needed because this static nested thread has no outer
		 * instance to call.
		 */
		private void error(HttpRequestSetting httpRequestSetting, String msg) {
			HttpError httpError = new HttpError();
			httpError.setMessage(msg);
			try {
				httpRequestSetting.getHttpTaskListener().onError(httpError);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 去除 HTTP://、/、. 和 _ 作为缓存键
	 */
	static String convertUrlCache(String url) {
		String regEx = "HTTP://";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(url.toUpperCase());
		String newStr = m.replaceAll("");
		regEx = "/";
		p = Pattern.compile(regEx);
		m = p.matcher(newStr.toUpperCase());
		newStr = m.replaceAll("");
		regEx = "\\.";
		p = Pattern.compile(regEx);
		m = p.matcher(newStr.toUpperCase());
		newStr = m.replaceAll("");
		regEx = "_";
		p = Pattern.compile(regEx);
		m = p.matcher(newStr.toUpperCase());
		newStr = m.replaceAll("");
		return newStr;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 into a cache folder on external storage, named by
	 * the cache key. An existing file is left untouched, so a cached image is not rewritten by
	 * later downloads.
	 */
	private void saveSDCard(Bitmap bitmap, String urladdress) {
		File sdcardCache = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/JDCoo/cache/").toString());
		if (!sdcardCache.exists()) {
			sdcardCache.mkdirs();
		}
		String sdcardImagePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/JDCoo/cache/").append(urladdress).toString();
		JDLog.i(TAG, "image sdcard address = " + sdcardImagePath);
		File cacheFile = new File(sdcardImagePath);
		if (!cacheFile.exists()) {
			try {
				// If the file cannot be created, nothing is written.
				cacheFile.createNewFile();
			}catch(IOException e) {
				e.printStackTrace();
				return;
			}
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cacheFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null instead of throwing when the text is not a JSON object; callers treat null as a
	 * parse failure.
	 */
	private JSONObject getJSONObj(String jsonStr) {
		JSONObject responseJsonObject = null;
		try {
			responseJsonObject = NBSJSONObjectInstrumentation.init(jsonStr);
		} catch (JSONException e) {
			JDLog.e(TAG, "getJSONObj()-->" + e.getMessage());
			e.printStackTrace();
		}
		return responseJsonObject;
	}

	/**
	 * True only when the body parses and its code field reads as 0 through getInt; a missing code,
	 * another value or unparseable text all give false.
	 */
	private boolean verificationResponseStringCode(String json) {
		try {
			int code = NBSJSONObjectInstrumentation.init(json).getInt("code");
			if (code == 0) {
				return true;
			}
		} catch (JSONException e) {
			JDLog.e(TAG, "verificationResponseStringCode()-->" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取失败提示语
	 */
	private String getFailMessage(String json) {
		// Returns the msg field, or an empty string when the body can't be parsed or has no msg.
		try {
			String msg = NBSJSONObjectInstrumentation.init(json).getString("msg");
			if (msg != null) {
				return msg;
			}
		} catch (JSONException e) {
			JDLog.e(TAG, "getFailMessage()-->" + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取json格式 轉換字符串
	 */
	private String convertStr(InputStream is) {
		// readLine drops line breaks and lines are joined with no separator, so a multi-line body
		// arrives as one line; the reader uses the platform default charset. A read failure
		// returns an empty string, which later fails to parse.
		try {
			BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuffer sb = new StringBuffer();
			while ((line = bReader.readLine()) != null) {
				sb.append(line);
			}
			JDLog.i(TAG, "convertStr()--> responseStr = "+sb.toString());
			return sb.toString();
		} catch (IOException e) {
			JDLog.e(TAG, "convertStr()-->" + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}
}
