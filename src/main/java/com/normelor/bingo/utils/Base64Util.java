/*
 * Wraps android.util.Base64: encoding gives one line with no line breaks, and decoding reads the
 * bytes back as UTF-8 text.
 */
package com.normelor.bingo.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String str) {
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the default
            // charset is not expected to run.
            return new String(data);
        }
    }
}
