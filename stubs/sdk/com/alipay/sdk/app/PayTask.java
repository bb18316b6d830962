// Stand-in for the Alipay SDK's PayTask: a billing stand-in with no Alipay behind it. payV2
// answers unpaid (resultStatus 6001, cancelled by the user) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus later payments answer with ("9000" paid, "6001" cancelled,
     * anything else failed). Without this call every payment answers "6001".
     */
    public static synchronized void setResultStatusForTests(String status) {
        resultStatus = status;
    }

    /** Blocks like the real call (run it off the main thread); keys resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = resultStatus;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // No trade took place, so there is no signed trade result to hand back.
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "支付失败");
        return result;
    }
}
