/*
 * Holds the app's user-facing strings in Chinese and English, keyed by int ids declared as
 * constants here. The constructor builds one MessageTable per locale, registers each with the
 * inherited addLocale and fills it with put calls; lookup by locale and id is left to
 * MessageCatalog. Callers reach the shared catalog through getInstance.
 */
package com.obmebex.lib.gdx.android;

import shared.framework.core.message.MessageCatalog;
import shared.framework.core.message.MessageTable;

import java.util.Locale;

/**
 * 本地化跨语言消息
 */
public class LocalizedMessages extends MessageCatalog {

    /**
     * Created on the first getInstance call and returned after that; the constructor stays public,
     * so other instances can also be made.
     */
    private static LocalizedMessages instance; // Singleton

    public static LocalizedMessages getInstance() {
        if (instance == null) {
            instance = new LocalizedMessages();
        }
        return instance;
    }

    /**
     * Ids are grouped by leading digits: 1xxx dialog buttons, 2xxx network, 9xxx sharing and
     * storage, 10xxx account, 11xxx product info, 12xxx purchase, 13xxx restore, 15xxx video. Each
     * id must stay unique, since the same value is the key in every locale's table.
     */
    public static final int DIALOG_OK = 1001;

    public static final int DIALOG_CONFIRM = 1002;

    public static final int DIALOG_CANCEL = 1003;

    public static final int NO_NETWORK = 2001;

    public static final int NETWORK_SETTINGS_PROMPT = 2002;

    public static final int ACCOUNT_NOT_SIGNED_IN = 10001;

    public static final int GOOGLE_ACCOUNT_SETUP_PROMPT = 10002;

    public static final int FETCHING_PRODUCT_INFO = 11001;

    /**
     * The purchase ids are not in numeric order: 12005 is declared after 12006 and 12007, so check
     * the numbers, not the order, when adding one.
     */
    public static final int PURCHASE_STARTING = 12001;
    public static final int PURCHASE_SUCCESS = 12002;
    public static final int PURCHASE_VALIDATION_FAILED = 12003;
    public static final int PRODUCT_NOT_YET_AVAILABLE = 12004;
    public static final int NETWORK_NOT_CONNECTED = 12006;
    public static final int BILLING_SERVICE_UNAVAILABLE = 12007;
    public static final int PURCHASE_SERVICE_UNAVAILABLE = 12005;
    public static final int PURCHASE_CANCELED = 12008;
    public static final int PURCHASE_FAILED = 12009;

    public static final int RESTORE_STARTING = 13001;
    public static final int RESTORE_SUCCESS = 13002;
    public static final int RESTORE_FAILED = 13003;
    public static final int NO_COURSE_PURCHASED = 13004;
    public static final int PARTIAL_COURSE_PURCHASED = 13005;

    public static final int SHARE_IMAGE = 9001;
    public static final int STORAGE_PERMISSION_DENIED = 9002;

    public static final int VIDEO_BUFFERING = 15001;
    public static final int VIDEO_UNAVAILABLE = 15002;

    /**
     * Chinese is registered before English, and both tables use the same id constants as keys.
     */
    public LocalizedMessages() {
        super();
        MessageTable messagesZh = new MessageTable(Locale.CHINESE);
        this.addLocale(Locale.CHINESE, messagesZh);

        messagesZh.put(DIALOG_OK, "好");
        messagesZh.put(DIALOG_CONFIRM, "确认");
        messagesZh.put(DIALOG_CANCEL, "取消");

        messagesZh.put(NO_NETWORK, "无法连接网络");
        messagesZh.put(NETWORK_SETTINGS_PROMPT, "请检查网络设置后重试");

        messagesZh.put(ACCOUNT_NOT_SIGNED_IN, "账户未登录");
        messagesZh.put(GOOGLE_ACCOUNT_SETUP_PROMPT, "进入Google账户设置?");

        messagesZh.put(FETCHING_PRODUCT_INFO, "获取产品信息...");

        messagesZh.put(PURCHASE_STARTING, "正在启动购买...");
        messagesZh.put(PURCHASE_SUCCESS, "支付成功");
        messagesZh.put(PURCHASE_VALIDATION_FAILED, "支付验证失败");
        messagesZh.put(NETWORK_NOT_CONNECTED, "网络未连接");
        messagesZh.put(PRODUCT_NOT_YET_AVAILABLE, "由于苹果的规定,产品需在上线24小时之后才能开放内购,请稍后重试");
        messagesZh.put(PURCHASE_SERVICE_UNAVAILABLE, "无法获取付费服务");
        messagesZh.put(BILLING_SERVICE_UNAVAILABLE, "获取付费服务失败，请确认帐号后重试");
        messagesZh.put(PURCHASE_CANCELED, "购买已取消");
        messagesZh.put(PURCHASE_FAILED, "支付失败");

        messagesZh.put(RESTORE_STARTING, "正在恢复购买...");
        messagesZh.put(RESTORE_SUCCESS, "成功恢复已购买内容");
        messagesZh.put(RESTORE_FAILED, "恢复购买失败,请检查网络和帐号后重试");
        messagesZh.put(NO_COURSE_PURCHASED, "此账号还未购买任何课程");
        messagesZh.put(PARTIAL_COURSE_PURCHASED, "您已购买过部分课程，请重新选购其余课程或套装");

        messagesZh.put(SHARE_IMAGE, "分享图片");
        messagesZh.put(STORAGE_PERMISSION_DENIED, "无法获取存储权限");

        messagesZh.put(VIDEO_BUFFERING, "开始视频缓冲...");
        messagesZh.put(VIDEO_UNAVAILABLE, "视频暂时无法加载，请稍后再试");

        // Separate table object for English; its entries are independent of the Chinese ones, so
        // text changed for an id in one locale must be changed in the other by hand.
        MessageTable messagesEn = new MessageTable(Locale.ENGLISH);
        this.addLocale(Locale.ENGLISH, messagesEn);

        messagesEn.put(DIALOG_OK, "OK");
        // DIALOG_OK and DIALOG_CONFIRM share the English text "OK" but stay separate ids, so each
        // can be changed on its own.
        messagesEn.put(DIALOG_CONFIRM, "OK");
        messagesEn.put(DIALOG_CANCEL, "Cancel");

        messagesEn.put(NO_NETWORK, "Not Connected to Network");
        messagesEn.put(NETWORK_SETTINGS_PROMPT, "Do you want to enter WiFi setup?");

        messagesEn.put(ACCOUNT_NOT_SIGNED_IN, "Sign In");
        messagesEn.put(GOOGLE_ACCOUNT_SETUP_PROMPT, "Set up Google account?");

        messagesEn.put(FETCHING_PRODUCT_INFO, "Retrieving product info...");

        // In-app purchase
        messagesEn.put(PURCHASE_STARTING, "Starting purchase...");
        messagesEn.put(PURCHASE_SUCCESS, "Purchase successful");
        messagesEn.put(PURCHASE_VALIDATION_FAILED, "Purchase validation failed");
        messagesEn.put(NETWORK_NOT_CONNECTED, "Network not connected");
        messagesEn.put(PRODUCT_NOT_YET_AVAILABLE, "Product is not yet available for purchase. Please try again later. It will be ready within 24 hours.");
        messagesEn.put(PURCHASE_SERVICE_UNAVAILABLE, "Purchase service is unavailable");
        messagesEn.put(BILLING_SERVICE_UNAVAILABLE, "Billing service is unavailable. Please verify your Google Play account and try again.");
        messagesEn.put(PURCHASE_CANCELED, "Purchase canceled");
        messagesEn.put(PURCHASE_FAILED, "Purchase failed");

        messagesEn.put(RESTORE_STARTING, "Restoring purchase...");
        messagesEn.put(RESTORE_SUCCESS, "Restore successful");
        messagesEn.put(RESTORE_FAILED, "Restore failed, please check network and account settings");

        messagesEn.put(SHARE_IMAGE, "Share Image");
        messagesEn.put(STORAGE_PERMISSION_DENIED, "Fail to get storage permission");
    }

}
