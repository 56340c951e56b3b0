/*
 * Holds process-wide settings for the HTTP layer: storage paths for the image cache and saved
 * files, thread counts, and retry and timeout values in milliseconds. It also holds the response
 * success code, a response-check flag and two server base URLs. The fields that are not final,
 * including both URLs, can be reassigned at runtime by any caller.
 */
package com.jd.mrd.jingming.jmhttps.util;

/**
 * 配置
 * 
 */
public class Configuration {
    /**
     * The cache path and SAVE_FILE_PATH share the same top-level folder, so the cache sits inside
     * it.
     */
    public static final String IMAGE_CACHE_PATH = "/JDCoo/cache/";

    /** 线程 **/
    public static int MAX_IMAGE_THREAD = 2;
    public static int MAX_DEFAULT_THREAD = 5;

    /** 请求配置 **/
    public static int MAX_RETRY = 2; // 连接超时重试次数
    /** 2秒 */
    public static int MAX_RETRY_TIME_MS = 2000;// 时间间隔
    /** 10秒 **/
    public static int MAX_TIME_OUT = 10000; // 连接超时时间
    /** 10秒 **/
    public static int MAX_READ_TIME_OUT = 10000; // 读取超时时间

    public final static int RESPONSE_HANDLER_SUCCESS_CODE = 0;


    public final static boolean HTTP_RESPONSE_STRING_VERIFICATION = true;

    public final static String SAVE_FILE_PATH = "/JDCoo";

    public static String HOST = "http://192.168.157.146:9013";
    
    public static String HOST_REAL_SERVER = "http://delivery.example";

}
