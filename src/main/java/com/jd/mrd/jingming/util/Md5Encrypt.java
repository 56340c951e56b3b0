/*
 * Signs a request body by hashing its JSON text through MD5Calculator; one shared instance serves
 * every caller.
 */
package com.jd.mrd.jingming.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The MD5 signature of a request body.
 */
public class Md5Encrypt {
    private static final Md5Encrypt instance = new Md5Encrypt();

    public static Md5Encrypt getInstance() {
        return instance;
    }

    public String getMd5(JSONObject body) throws IOException {
        // A null body is hashed as empty text.
        return MD5Calculator.calculateMD5(body == null ? "" : body.toString());
    }
}
