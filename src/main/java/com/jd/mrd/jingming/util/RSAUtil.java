/*
 * Encrypts text with an RSA public key held as a Base64 string in PUBLIC_KEY, and decrypts with a
 * Base64 PKCS#8 private key passed in. Both directions use PKCS#1 padding, UTF-8 for the plain
 * text and URL encoding over ISO-8859-1 for the cipher text, so the output of encryptByPublicKey
 * is the input decryptByPrivateKey expects.
 */
package com.jd.mrd.jingming.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * (RSA公钥/私钥工具包)
 * */
public class RSAUtil {

    /**
     * 加密算法RSA
     * */
    public static final String KEY_ALGORTHM = "RSA";

    /**
     * 公钥Base64编码字符串
     */
    public static String PUBLIC_KEY = "";

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param originStr 原文字符串
     * @return 加密字符串
     * @throws Exception
     */
    public static String encryptByPublicKey(String originStr) throws Exception {
        if (originStr == null) {
            throw new IllegalArgumentException("originStr is null");
        }
        if (PUBLIC_KEY == null) {
            throw new IllegalArgumentException("pubKey is null");
        }
        // Base64解码公钥
        byte[] keyBytes = Base64Utils.decode(PUBLIC_KEY);
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORTHM);
        // The decoded bytes must be an X.509 public key encoding, or generatePublic throws.
        Key publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] originBys = originStr.getBytes("utf-8");
        // One doFinal call encrypts a single RSA block, so the UTF-8 bytes must fit the key size
        // minus 11 padding bytes, for example at most 117 bytes with a 1024-bit key; longer input
        // throws.
        byte[] encryptBys = cipher.doFinal(originBys);
        // ISO-8859-1 maps each byte to exactly one char and back, so the raw cipher bytes survive
        // the String step and URL encoding turns them into printable text.
        String encodeStr = URLEncoder.encode(new String(encryptBys, "ISO-8859-1"), "ISO-8859-1");
        return encodeStr;
    }

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param decodeStr 加密字符串
     * @param privateKey 私钥Base64编码字符串
     * @return 解密字符串
     * @throws Exception
     */
    public static String decryptByPrivateKey(String decodeStr, String privateKey)
            throws Exception {
        if (decodeStr == null) {
            throw new IllegalArgumentException("encryptStr is null");
        }
        if (privateKey == null) {
            throw new IllegalArgumentException("privateKey is null");
        }
        // Base64解码私钥
        byte[] keyBytes = Base64Utils.decode(privateKey);
        // The decoded bytes must be a PKCS#8 private key encoding, or generatePrivate throws.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORTHM);
        Key decryptKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, decryptKey);
        // Undoes the encoding in encryptByPublicKey: URL-decode, then turn each char back into its
        // exact byte through ISO-8859-1.
        byte[] encryptBys = URLDecoder.decode(decodeStr, "ISO-8859-1").getBytes("ISO-8859-1");
        byte[] originBys = cipher.doFinal(encryptBys);
        String originStr = new String(originBys, "utf-8");
        return originStr;
    }

}
