package com.obmebex.lib.gdx.android.platform;

import app.engine.core.model.PackageInfo2;
import app.download2.EventLogger;
import app.download2.GameContext;
import com.obmebex.lib.payment.PaymentManager;

import java.util.HashMap;

/**
 * Base class for payment adaptions.
 */
public abstract class PaymentBase implements EventLogger {
	/**
	 * 支付App ID 键
	 */
	public static final String PAYMENT_APP_ID_KEY = "payment.app.id";

	/**
	 * 支付行为的动作ID 键名
	 */
	public static final String CALLBACK_ACTION_KEY = "callback.action";

	/**
	 * 微信 App ID 键值对
	 */
	public static final String WECHAT_APP_ID_KEY = "wechat.app.id";

	/**
	 * google 公匙
	 */
	public static final String GOOGLE_APP_KEY_PARAM = "google.app.key";

	/**
	 * 验证 valid 时需要用到的 url
	 */
	public static final String VERIFY_URL_KEY = "verify.url";


	private HashMap<String, String> params = new HashMap<>();


	/**
	 * 用于进行参数传入
	 * @param key 键
	 * @param value 键值
	 */
	public void putParam(String key, String value) {
		params.put(key, value);
	}


	/**
	 * 支付初始化，默认为空实现
	 *
	 * @param productId		productId
	 * @param productName	productName
	 * @param p			 	package info
	 */
	public void initialize(String productId, String productName, PackageInfo2 p) {}

	/**
	 * The shop's ids (app and channel) and the callback url (the CALLBACK_ACTION_KEY param) go to the
	 * PaymentManager, then the payment is initialized.
	 */
	public void configure(String appId, String appKey, PackageInfo2 p) {
		PaymentManager.getInstance().configure(appId, appKey);
		PaymentManager.getInstance().setNotifyUrl(getParam(CALLBACK_ACTION_KEY));
		initialize(appId, appKey, p);
	}


	/**
	 * Event logging
	 * @param id	名字
	 */
	protected void logEvent(String id) {
		GameContext.contextPlugin.showProgressDialog(id);

	}

	public String getParam(String key) {
		return params.get(key);
	}

	/**
	 * event flush
	 */
	protected void flushEvents() {
		GameContext.contextPlugin.dismissProgressDialog();
	}


}
