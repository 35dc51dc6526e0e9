// Stand-in for the NetEase IM SDK (com.netease.nimlib): the future returned by the in-process services.
// The outcome is handed to the callback on the main looper, never inside the calling method.
package com.netease.nimlib.impl;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public class NimFuture<T> implements AbortableFuture<T> {

    private static Handler mainHandler;

    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private int code;
    private T result;
    private Throwable exception;

    public static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    public static <T> NimFuture<T> success(T result) {
        NimFuture<T> f = new NimFuture<T>();
        f.complete(ResponseCode.RES_SUCCESS, result, null);
        return f;
    }

    public static <T> NimFuture<T> failure(int code) {
        NimFuture<T> f = new NimFuture<T>();
        f.complete(code, null, null);
        return f;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    public void complete(int code, T result, Throwable exception) {
        synchronized (this) {
            if (done || aborted) {
                return;
            }
            this.done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
        }
        deliverLater();
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        boolean ready;
        synchronized (this) {
            this.callback = callback;
            ready = done;
        }
        if (ready) {
            deliverLater();
        }
    }

    @Override
    public synchronized boolean abort() {
        if (done || aborted) {
            return false;
        }
        aborted = true;
        return true;
    }

    private void deliverLater() {
        post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        RequestCallback<T> cb;
        synchronized (this) {
            cb = callback;
            callback = null; // each callback hears the outcome once
        }
        if (cb == null) {
            return;
        }
        if (exception != null) {
            cb.onException(exception);
        } else if (code == ResponseCode.RES_SUCCESS) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }
}
