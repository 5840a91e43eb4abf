/*
 * Maps each product ID to an array of alias codes and finds which product lists a given alias.
 */
package com.obmebex.gdx.plugin.payment;

import java.util.HashMap;

/**
 * 支付产品映射
 */
public class ProductAliasMap {

	private HashMap<String, String[]> productCodes = new HashMap<String, String[]>(); // 产品与代码的映射

	public void addProductIds(String productId, String[] aliases) {
		productCodes.put(productId, aliases);
	}

	public String findProductId(String alias) {
		for (String productId : productCodes.keySet()) {
			String[] aliases = productCodes.get(productId);
			// Linear scan; returns null when no product lists the alias.
			for (String code : aliases) {
				if (code.equals(alias)) {
					return productId;
				}
			}
		}
		return null;
	}
}
