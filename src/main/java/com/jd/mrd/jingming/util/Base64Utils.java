package com.jd.mrd.jingming.util;

import android.util.Base64;

/**
 * Base64 for the RSA keys.
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
