/*
 * Holds the library's tunable settings as static fields with built-in defaults. These are
 * overridden once, when the class is first loaded, from a config.properties resource on the
 * classpath. The static initializer reads the resource, and initConfig copies the recognised keys
 * into the fields. convertStringToInt screens the numeric values, so only a positive integer
 * replaces a default. Because loading happens during class initialization, later changes to the
 * resource have no effect until the class is loaded again, though the non-final fields can still
 * be reassigned at runtime.
 */
package com.jd.mrd.common.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置参数
 */
public class Configuration {

	public static final boolean HTTP_RESPONSE_STRING_VERIFICATION = true;

	/** 缓存路径 */
	public static final String IMAGE_CACHE_PATH = "/JDCoo/cache/";

	public static final String SAVE_FILE_PATH = "/JDCoo";

	/** 设置响应成功的返回码 */
	public static final int RESPONSE_HANDLER_SUCCESS_CODE = 0;

	public static boolean LOGMODE = false;

	public static boolean LOGMODE_I = false;

	public static boolean LOGMODE_D = false;

	public static boolean LOGMODE_E = false;

	public static boolean LOGMODE_W = false;

	public static boolean LOGMODE_V = false;

	public static int MAX_IMAGE_THREAD = 2;

	public static int MAX_DEFAULT_THREAD = 5;

	public static int MAX_RETRY = 2;

	/**
	 * The default is 2 * 1000 = 2000 ms; like the other numeric fields, it is replaced only by a
	 * positive value from the resource.
	 */
	public static int MAX_RETRY_TIME_MS = 2 * 1000;

	public static int MAX_TIME_OUT = 10 * 1000;

	public static int MAX_READ_TIME_OUT = 10 * 1000;

	public static String HOST = "http://192.168.157.146:9013";
	
	public static String HOST_REAL_SERVER = "http://delivery.example";

	/**
	 * Properties.getProperty matches these keys exactly as written, including case.
	 */
	private static final String CONFIG_LOG = "logMode";

	private static final String CONFIG_LOG_I = "LOGMODE_I";

	private static final String CONFIG_LOG_D = "LOGMode_D";

	private static final String CONFIG_LOG_E = "LOGMode_E";

	private static final String CONFIG_LOG_V = "LOGMode_V";

	private static final String CONFIG_LOG_W = "LOGMode_W";

	private static final String CONFIG_MAX_IMAGE_THREAD = "MAX_IMAGE_THREAD";

	private static final String CONFIG_MAX_DEFAULT_THREAD = "MAX_DEFAULT_THREAD";

	private static final String CONFIG_MAX_RETRY = "MAX_RETRY";

	private static final String CONFIG_MAX_TIME_OUT = "CONFIG_MAX_TIME_OUT";

	private static final String CONFIG_MAX_READ_TIME_OUT = "MAX_READ_TIME_OUT";

	private static final String CONFIG_MAX_RETRY_TIME_MS = "MAX_RETRY_TIME_MS";

	private static final String CONFIG_HOST = "HOST";

	private static final String TAG = "Configuration";

	static {
		// A missing resource leaves in null and every field at its default, and nothing is logged
		// for that case.
		InputStream in = null;
		try {
			in = Configuration.class.getClassLoader()
					.getResourceAsStream("config.properties");
			if (in != null) {
				Properties properties = new Properties();
				properties.load(in);
				initConfig(properties);
			}
		} catch (IOException e) {
			// A failed load is only logged, so class initialization still completes and every
			// field keeps its default.
			Log.e(TAG, "建立配置失败 = " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "close config.properties = " + e.getMessage());
				}
			}
		}

	}

	private static void initConfig(Properties properties) {

		String configLog = properties.getProperty(CONFIG_LOG);
		String configLogI = properties.getProperty(CONFIG_LOG_I);
		String configLogD = properties.getProperty(CONFIG_LOG_D);
		String configLogE = properties.getProperty(CONFIG_LOG_E);
		String configLogV = properties.getProperty(CONFIG_LOG_V);
		String configLogW = properties.getProperty(CONFIG_LOG_W);

		String configMaxImageThread = properties
				.getProperty(CONFIG_MAX_IMAGE_THREAD);
		String configMaxDefaultThread = properties
				.getProperty(CONFIG_MAX_DEFAULT_THREAD);

		String configMaxRetry = properties.getProperty(CONFIG_MAX_RETRY);
		String configMaxTimeout = properties.getProperty(CONFIG_MAX_TIME_OUT);
		String configMaxReadTimeout = properties
				.getProperty(CONFIG_MAX_READ_TIME_OUT);
		String configMaxRetryTimeMs = properties
				.getProperty(CONFIG_MAX_RETRY_TIME_MS);
		
		String host = properties.getProperty(CONFIG_HOST);
		
		// An absent HOST key keeps the default; any value that is present, even an empty one,
		// replaces it.
		if(host!=null){
			HOST = host;
		}

		// A missing, blank, non-numeric, zero or negative value converts to 0 and fails this test,
		// so the default stays. For example, "4" sets MAX_IMAGE_THREAD to 4, while "-1" or "abc"
		// keeps 2.
		if (convertStringToInt(configMaxImageThread) > 0) {
			MAX_IMAGE_THREAD = convertStringToInt(configMaxImageThread);
		}

		if (convertStringToInt(configMaxDefaultThread) > 0) {
			MAX_DEFAULT_THREAD = convertStringToInt(configMaxDefaultThread);
		}

		if (convertStringToInt(configMaxRetry) > 0) {
			MAX_RETRY = convertStringToInt(configMaxRetry);
		}

		if (convertStringToInt(configMaxTimeout) > 0) {
			MAX_TIME_OUT = convertStringToInt(configMaxTimeout);
		}

		if (convertStringToInt(configMaxReadTimeout) > 0) {
			MAX_READ_TIME_OUT = convertStringToInt(configMaxReadTimeout);
		}

		if (convertStringToInt(configMaxRetryTimeMs) > 0) {
			MAX_RETRY_TIME_MS = convertStringToInt(configMaxRetryTimeMs);
		}

		// ---------------------------------------日志设置-------------------------------------------------

		if (configLog != null && configLog.trim().equals("true")) {
			// Unlike the numeric settings, the log flags are always reassigned. Only a value that
			// trims to exactly "true" in lower case enables a flag; an absent key or "TRUE" turns
			// it off.
			LOGMODE = true;
		} else {
			LOGMODE = false;
		}

		if (configLogI != null && configLogI.trim().equals("true")) {
			LOGMODE_I = true;
		} else {
			LOGMODE_I = false;
		}

		if (configLogD != null && configLogD.trim().equals("true")) {
			LOGMODE_D = true;
		} else {
			LOGMODE_D = false;
		}

		if (configLogE != null && configLogE.trim().equals("true")) {
			LOGMODE_E = true;
		} else {
			LOGMODE_E = false;
		}

		if (configLogV != null && configLogV.trim().equals("true")) {
			LOGMODE_V = true;
		} else {
			LOGMODE_V = false;
		}

		if (configLogW != null && configLogW.trim().equals("true")) {
			LOGMODE_W = true;
		} else {
			LOGMODE_W = false;
		}
	}

	/**
	 * Returns 0 for null, blank or unparsable input, which the callers treat as "keep the
	 * default"; an unparsable value also prints its stack trace.
	 */
	private static int convertStringToInt(String msg) {
		try {
			if (msg != null && !msg.trim().equals("")) {
				return Integer.valueOf(msg);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

}
