/*
 * Copies resultStatus and result out of the raw payV2 result map once, in the constructor; the
 * getters return those copies.
 */
package com.normelor.bingo.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果：resultStatus（9000 成功，8000 处理中，6001 取消...）和 result
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    public void parseResult() {
        // A null map leaves both values null, and so does a map lacking either key; all other keys
        // are ignored.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
