/*
 * Asks the PackageManager whether the Alipay or WeChat client package is present.
 */
package com.obmebex.lib.payment.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the client app a payment method hands over to is installed.
 */
public class PaymentDeviceUtil {

    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
     * return means it was found. Flags 0 request no extra package details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
