/*
 * Holds the five order strings read from the pay response. There are no setters or constructor
 * arguments, so only reflection or deserialisation can fill the fields, and each getter returns
 * null until then.
 */
package com.normelor.bingo.ui.pay.bean;

import java.io.Serializable;

/**
 * WeChat Pay order ("Result" of the pay request), copied into the SDK's PayReq. Field names are
 * the WeChat unified-order keys.
 */
public class PayInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nonce_str;
    private String mch_id;
    private String prepay_id;
    private String timestamp;
    private String sign;

    public String getNonce_str() {
        return nonce_str;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
