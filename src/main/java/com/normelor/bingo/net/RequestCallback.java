/*
 * Adapts the three-method ResultListener to two optional hooks. Success passes on only the result,
 * and both failure paths end in onError with a message, which is empty when the exception is null.
 */
package com.normelor.bingo.net;

/**
 * 简单回调：成功给出 Values，失败给出提示；也可直接当 ResultListener 用
 */
public abstract class RequestCallback implements ResultListener {

    @Override
    public void onSuccess(String result, String msg) {
        onSuccess(result);
    }

    @Override
    public void onException(String result, String msg) {
        onError(msg);
    }

    @Override
    public void onError(Exception e) {
        onError(e == null ? "" : e.getMessage());
    }

    protected void onSuccess(String result) {
    }

    protected void onError(String msg) {
    }
}
