/*
 * Holds one store product's details as strings plus a purchased flag, and formats its current and
 * original prices for display behind a yen prefix. The no-arg constructor sets every string to
 * empty and isPurchased to false. upgrade turns an instance into the nested V1_1 type, which adds
 * an isBundle flag, by copying fields with ReflectUtils and then setting isBundle to false;
 * V1_1.upgrade returns the same object.
 */
package com.obmebex.gdx.plugin.payment;

import com.obmebex.gdx.proguard.JsonVersionable;
import com.obmebex.gdx.util.ReflectUtils;

/**
 * 产品信息
 */
public class ProductInfo implements JsonVersionable<ProductInfo> {

	public static final String CURRENCY_SYMBOL_CHINESE_ASCII = "¥";

	/**
	 * Full-width form. Price formatting strips only the ASCII form above, so a price starting with
	 * this one keeps it after the prefix.
	 */
	public static final String CURRENCY_SYMBOL_CHINESE_UNICODE = "￥";

	private final String productId;
	private final String name;
	private final String description;
	private final String note;
	private final String moduleId;
	private final String localPrice;
	/**
	 * The only non-final field: setLocalOriginalPrice can change it after construction, which
	 * changes what hasDiscount and getOriginalPriceText report.
	 */
	private String localOriginalPrice;
	private final String localPriceUsingCoin;
	private final String coinDiscount;
	private final boolean isPurchased;

	public ProductInfo() {
		this.productId = "";
		this.name = "";
		this.description = "";
		this.note = "";
		this.moduleId = "";
		this.localPrice = "";
		this.localPriceUsingCoin = "";
		this.localOriginalPrice = "";
		this.coinDiscount = "";
		this.isPurchased = false;
	}

	public ProductInfo(String moduleId, String productId, String name, String description, String note, String localPrice, String localPriceUsingCoin, String localOriginalPrice, String coinDiscount, boolean isPurchased) {
		this.moduleId = moduleId;
		this.productId = productId;
		this.name = name;
		this.description = description;
		this.note = note;
		this.localPrice = localPrice;
		this.localPriceUsingCoin = localPriceUsingCoin;
		this.localOriginalPrice = localOriginalPrice;
		this.coinDiscount = coinDiscount;
		this.isPurchased = isPurchased;
	}

	public void setLocalOriginalPrice(String localOriginalPrice) {
		this.localOriginalPrice = localOriginalPrice;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return 显示价格
	 */
	public String getPriceText() {
		String price = getLocalPrice();
		// replace drops every ASCII yen sign in the string, not only the leading one, before the
		// fixed prefix is added: "¥6" becomes "¥ 6", while "6.00" becomes "¥ 6.00".
		return "¥ " + (price.startsWith(CURRENCY_SYMBOL_CHINESE_ASCII) ? price.replace(CURRENCY_SYMBOL_CHINESE_ASCII, "").trim() : price);
	}

	public String getLocalPriceUsingCoin() {
		return localPriceUsingCoin;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	/**
	 * @return 产品原始价格
	 */
	public String getOriginalPriceText() {
		String price = getLocalOriginalPrice();
		return "¥ " + (price.startsWith(CURRENCY_SYMBOL_CHINESE_ASCII) ? price.replace(CURRENCY_SYMBOL_CHINESE_ASCII, "").trim() : price);
	}
	public String getLocalOriginalPrice() {
		return localOriginalPrice;
	}

	public String getLocalPrice() {
		return localPrice;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * @return 判断产品是否有优惠
	 */
	public boolean hasDiscount() {
		// Compares the raw strings, so any textual difference counts: "6" against "6.00" reports a
		// discount even though the amounts match.
		if (!localPrice.equals(localOriginalPrice)) {
			return true;
		}
		return false;
	}

	/**
	 * @return 产品是否已经购买
	 */
	public boolean isPurchased() {
		return isPurchased;
	}

	public String getCoinDiscount() {
		return this.coinDiscount;
	}

	public static class V1_1 extends ProductInfo {

		/**
		 * Public so that the outer upgrade can set it after the reflective copy.
		 */
		public boolean isBundle;

		public V1_1() {
		}

		public boolean isBundle() {
			return this.isBundle;
		}

		public V1_1(String moduleId, String productId, String name, String description, String note, String localPrice, String localPriceUsingCoin, String localOriginalPrice, String coinDiscount, boolean isPurchased, boolean isBundle) {
			super(moduleId, productId, name, description, note, localPrice, localPriceUsingCoin, localOriginalPrice, coinDiscount, isPurchased);
			this.isBundle = isBundle;
		}

		@Override
		public V1_1 upgrade() {
			// Already the latest version, so no copy is made.
			return this;
		}

	}

	/**
	 * 升级到最新版本
	 */
	@Override
	public V1_1 upgrade() {
		V1_1 upgraded = new V1_1();
		ReflectUtils.copyFields(this, upgraded);
		upgraded.isBundle = false;

		return upgraded;
	}

}
