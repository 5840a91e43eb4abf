package com.obmebex.lib.payment.model;

/**
 * Outcome of a login or restore: status 0 is success, 1 failure; code tells the failure apart.
 * The message, shown to the user, says which when none is given.
 */
public class PaymentResult {

    private final int status;
    private final int code;
    private final String message;

    public PaymentResult(int status) {
        this(status, 0, null);
    }

    public PaymentResult(int status, int code) {
        this(status, code, null);
    }

    public PaymentResult(int status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message != null ? message : status == 0 ? "登录成功" : "登录失败（" + code + "）";
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
