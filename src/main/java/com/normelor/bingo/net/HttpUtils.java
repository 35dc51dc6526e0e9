/*
 * Converts between server JSON and request bodies using one shared Gson instance. fromJson parses
 * a reply into a caller-chosen generic type, toMap flattens a JSONObject into string pairs,
 * toParams and toJsonParams build form-encoded bodies, and isSuccess checks a status string.
 */
package com.normelor.bingo.net;

import com.normelor.bingo.utils.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpUtils {
    private static Gson gson = new Gson();

    /**
     * 按t的泛型父类解析json
     */
    public static <T> T fromJson(T t, String data) {

        // Only t's class is used, and the target is its direct generic superclass. Type arguments
        // survive only when t is an instance of a subclass declared with them, such as an
        // anonymous subclass of ResponseBean<Foo>.
        Type type = t.getClass().getGenericSuperclass();
        T val = null;
        try {
            Logger.getInstance().log("  t   : " + type);
            Logger.getInstance().log("result : " + data);

            val = gson.fromJson(data.trim(), type);
        } catch (Exception e) {
            // Any failure, including null data, leaves val null.
            e.printStackTrace();
        }
        return val;

    }


    /**
     * 把JSONObject装成Map
     */
    public static HashMap<String, String> toMap(JSONObject object) {

        if (object == null) {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        try {
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // Values that are not Strings are stored as their text form.
                String value = String.valueOf(object.get(key));
                map.put(key, value);
            }

        } catch (Exception e) {
            // A failure discards the partial map and returns null.
            map = null;
        }

        return map;

    }


    /**
     * 把Map装成请求参数
     */
    public static RequestBody toParams(Map<String, String> map) {
        FormEncodingBuilder mOkHttpBuilder = new FormEncodingBuilder();
        // A null map yields an empty form body rather than null; null values are skipped below.
        if (map == null) {//构建post请求的body
            return mOkHttpBuilder.build();
        }
        Set<String> keysItr = map.keySet();
        try {

            for (String key : keysItr) {
                String value = map.get(key);
                if (value != null) {
                    mOkHttpBuilder.add(key, value);
                }
            }
        } catch (Exception e) {

        }
        return mOkHttpBuilder.build();
    }

    /**
     * 把JSONObject装成表单请求参数（值一律按字符串）
     */
    public static RequestBody toJsonParams(JSONObject object) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (object != null) {
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // isNull is true for missing and JSON null values, so both are dropped; numbers
                // and booleans are sent as their text.
                if (!object.isNull(key)) {
                    builder.add(key, object.optString(key));
                }
            }
        }
        return builder.build();
    }

    /**
     * 判断请求状态是否成功
     */
    public static boolean isSuccess(String status) {
        // Only the exact string "200" passes; null or padded values give false.
        return String.valueOf(200).equals(status);
    }

}
