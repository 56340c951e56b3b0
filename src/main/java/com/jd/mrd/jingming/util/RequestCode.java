/*
 * Holds the integer codes passed to startActivityForResult and matched again on return: 1001 to
 * 1005 for the scan, refresh, sign-in and search pages, and 1090, 1100 and 1101 for the protocol
 * flow.
 */
package com.jd.mrd.jingming.util;

/**
 * 该类用于存储各种startActivityForResult方法中的requestCode，业务模块之间可以使用相同的requestCode，但是禁止在一个模块中使用相同的requestCode
 */
public class RequestCode {

    public static int CODE_BARCODE_SCAN = 1001;//条码扫描页面

    public static int CODE_REFRESH = 1002;//浮动层刷新

    public static int CODE_SIGN = 1003;//签到刷新

    public static int CODE_SIGN_DIALOG = 1004;//签到AlertDialog刷新

    public static int SEARCH_CONTENT = 1005;//搜索刷新页面

    public static int CODE_PROTOCOL = 1090;//开启电子协议

    public static int PROTOCOL_SUCCESS = 1100;//电子协议成功

    public static int PROTOCOL_FAIL = 1101;//电子协议失败
    
}
