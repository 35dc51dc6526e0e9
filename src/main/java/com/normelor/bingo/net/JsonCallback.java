/*
 * Turns the raw JSON from a ResultListener into a typed result: onSuccess(String, String) parses
 * it into the subclass's type argument T. Both error paths funnel into onFailure, which does
 * nothing unless overridden.
 */
package com.normelor.bingo.net;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 回调方法封装
 */
public abstract class JsonCallback<T> implements ResultListener {
    private Gson mGson;

    public JsonCallback() {
        this.mGson = new Gson();
    }

    @Override
    public void onSuccess(String json, String msg) {
        Type genType = this.getClass().getGenericSuperclass();
        Type type = Object.class;
        // Only the direct superclass is inspected; if it carries no type arguments, the JSON is
        // parsed as Object.
        if (genType instanceof ParameterizedType) {
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        T result;
        try {
            result = this.mGson.fromJson(json, type);
        } catch (Exception e) {
            // A parse failure still reaches the typed onSuccess, with a null result.
            result = null;
        }
        this.onSuccess(result, msg);
    }

    @Override
    public void onError(Exception error) {
        onFailure(error, String.valueOf(1), "");
    }

    @Override
    public void onException(String code, String msg) {
        onFailure(new Exception("business error"), code, msg);
    }

    public void onFailure(Exception error, String code, String msg) {

    }

    public abstract void onSuccess(T result, String msg);


}
