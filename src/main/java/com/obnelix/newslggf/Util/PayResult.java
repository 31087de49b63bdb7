package com.obnelix.newslggf.Util;

import java.util.Map;

/**
 * The result Map that Alipay's PayTask.payV2 returns, read by its resultStatus entry.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
