package com.obmebex.lib.payment.qrcode;

/**
 * Checks what the login form accepts: an 11-digit mainland mobile number and a 6-digit SMS code
 * (as in "验证码231786，").
 */
public class PaymentValidator {

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }

    public static boolean isValidSmsCode(String smsCode) {
        return smsCode != null && smsCode.matches("\\d{6}");
    }
}
