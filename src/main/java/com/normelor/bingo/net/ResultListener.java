package com.normelor.bingo.net;

/**
 * 回调接口
 */
public interface ResultListener {
    /**
     * Sucess返回json字符串
     *
     * @param result
     */
    void onSuccess(String result, String msg);

    /**
     * 业务异常
     *
     * @param result
     * @param msg
     */
    void onException(String result, String msg);

    /**
     * 请求异常
     *
     * @param e
     */
    void onError(Exception e);

}
