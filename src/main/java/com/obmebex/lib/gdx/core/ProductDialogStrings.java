/*
 * Localized labels for a product-info dialog, filled once by the static initializer when the class
 * is first used. The fields are not final, and a later locale change does not refill them.
 */
package com.obmebex.lib.gdx.core;

import app.framework.core.locale.LocaleUtils;

import java.util.Locale;

public class ProductDialogStrings {

    public static String fetchingProductInfo;
    public static String cannotRetrieveProductInfo;
    public static String notEnoughSpace;
    public static String retryLabel;
    public static String cancelLabel;
    public static String confirmLabel;

    static {
        // The == test matches only the very Locale.CHINESE instance; a locale such as
        // Locale.SIMPLIFIED_CHINESE is a different object and takes the English branch.
        if (LocaleUtils.getLocale() == Locale.CHINESE) {
            fetchingProductInfo = "获取产品信息...";
            cannotRetrieveProductInfo = "无法获取产品信息，请检查网络后重试";
            notEnoughSpace = "存储空间不够";
            retryLabel = "重试";
            cancelLabel = "取消";
            confirmLabel = "确认";
        } else {
            fetchingProductInfo = "Fetching product info";
            cannotRetrieveProductInfo = "Cannot retrieve product info";
            notEnoughSpace = "Not enough space";
            retryLabel = "RETRY";
            cancelLabel = "Cancel";
            confirmLabel = "Confirm";
        }
    }
}
