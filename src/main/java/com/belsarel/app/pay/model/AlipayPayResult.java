/*
 * Copies the resultStatus, result and memo keys out of the raw map into fields once, at
 * construction. A null map leaves all three null, and so do absent keys. toString prints them in a
 * fixed form for logging.
 */
package com.belsarel.app.pay.model;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2返回的Map)
 */
public class AlipayPayResult {

    //region 属性
    private String resultStatus;    //结果码:9000成功,6001取消
    private String result;          //需验证的结果信息
    private String memo;            //描述
    //endregion

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    //region get方法
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
    //endregion

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
