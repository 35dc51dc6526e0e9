/*
 * Wraps a parsed server reply: Gson fills Values, Status, Message and Lastmodified from JSON keys
 * with the same capitalized names, and the caller's type argument decides the type of Values.
 */
package com.normelor.bingo.net;

/**
 * 通用返回结果封装
 */
public class ResponseBean<T> {
    private T Values;
    private String Status;
    private String Message;
    private String Lastmodified;

    public T getValues() {
        return Values;
    }

    public void setValues(T values) {
        Values = values;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isSuccess() {
        // Delegates to HttpUtils.isSuccess, so a null or missing Status counts as failure.
        return HttpUtils.isSuccess(Status);
    }

    public String getLastmodified() {
        return Lastmodified;
    }

    public void setLastmodified(String lastmodified) {
        Lastmodified = lastmodified;
    }

    @Override
    public String toString() {
        // Values is printed through its own toString.
        return "ResponseBean{" +
                "Values=" + Values +
                ", Status='" + Status + '\'' +
                ", Message='" + Message + '\'' +
                ", Lastmodified='" + Lastmodified + '\'' +
                '}';
    }
}
