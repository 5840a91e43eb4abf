/*
 * Named resultStatus values compared by AlipayPaymentHandler. Codes without their own branch
 * there, such as FAILURE, FAILED_4004 and FAILED_4006, fall into its generic failure code 3.
 */
package com.obmebex.lib.payment.handler.alipay;

public class AlipayResultCode {

    public static final String SUCCESS = "9000";

    public static final String CANCELED = "6001";

    public static final String FAILURE = "4000";

    public static final String PROCESSING = "8000";

    public static final String NETWORK_ERROR = "6002";

    public static final String INVALID_PARAMETERS = "4001";

    public static final String FAILED_4004 = "4004";

    public static final String FAILED_4006 = "4006";

}
