/*
 * Returns the MD5 digest of content's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.normelor.bingo.utils;

import java.security.MessageDigest;

/**
 * 请求签名：MD5，小写十六进制
 */
public class SignUtil {

    public static String sign(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0..255, and %02x keeps leading
                // zeros; e.g. byte -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null content, gives an empty string instead of an
            // exception.
            return "";
        }
    }
}
