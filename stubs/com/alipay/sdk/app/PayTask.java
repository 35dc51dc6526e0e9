// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay app or server
// here, so every payment ends as the user cancelling it (resultStatus "6001", unpaid), unless a
// test's own call set the answer of the next payment with setNextResult. payV2 returns the map the
// real SDK returns: keys "resultStatus", "result" and "memo".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call answers with this status (e.g. "9000" = paid) and result text. */
    public static synchronized void setNextResult(String resultStatus, String result) {
        nextStatus = resultStatus;
        nextResult = result;
    }

    /**
     * The Alipay SDK sends orderInfo to Alipay and may show a loading view, but here orderInfo and
     * showPayLoading are ignored and the answer comes at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = "6001";
        String result = "";
        synchronized (PayTask.class) {
            if (nextStatus != null) {
                status = nextStatus;
                result = nextResult == null ? "" : nextResult;
                nextStatus = null;
                nextResult = null;
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        answer.put("memo", memo(status));
        return answer;
    }

    private static String memo(String status) {
        switch (status) {
            case "9000": return "处理成功";
            case "8000": return "支付结果确认中";
            case "4000": return "系统繁忙，请稍后再试";
            case "5000": return "重复请求";
            case "6001": return "用户取消";
            case "6002": return "网络连接异常";
            default: return "";
        }
    }
}
