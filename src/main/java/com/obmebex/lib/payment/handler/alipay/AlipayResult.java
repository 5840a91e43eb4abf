/*
 * Copies the three keys of the raw pay result into final fields, so callers read them through
 * getters.
 */
package com.obmebex.lib.payment.handler.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus (see AlipayResultCode), result and memo.
 */
class AlipayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    /**
     * A null map leaves all three fields null instead of throwing. Keys absent from a non-null map
     * also read as null.
     */
    AlipayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
        memo = raw == null ? null : raw.get("memo");
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResult() {
        return result;
    }

    String getMemo() {
        return memo;
    }
}
