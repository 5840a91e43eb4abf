package com.obmebex.lib.payment.event;

/**
 * Outcome of a payment step: status 0 is success, 1 failure; code tells the failure apart and
 * message is shown to the user (a failure without one says its code).
 */
public class PaymentEvent {

    private final int status;
    private final int code;
    private final String message;

    public PaymentEvent(int status) {
        this(status, 0, null);
    }

    public PaymentEvent(int status, int code) {
        this(status, code, null);
    }

    public PaymentEvent(int status, String message) {
        this(status, 0, message);
    }

    public PaymentEvent(int status, int code, String message) {
        this.status = status;
        this.code = code;
        this.message = message == null && status != 0 ? "支付失败（" + code + "）" : message;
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
