package com.raltanor.headportrait.pay.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public class Inventory {
	Map<String, com.raltanor.datas.entities.remote.SkuDetails> skuDetailsMap;
	Map<String, Purchase> purchaseMap;

	public Inventory() {
		this.skuDetailsMap = new HashMap<String, com.raltanor.datas.entities.remote.SkuDetails>();
		purchaseMap = new HashMap<String, Purchase>();
	}

	void addPurchase(Purchase p) {
		purchaseMap.put(p.getSku(), p);
	}

	void addSkuDetails(com.raltanor.datas.entities.remote.SkuDetails d) {
		skuDetailsMap.put(d.getSku(), d);
	}

	/**
	 * Returns purchase information for a given product, or null if there is no purchase.
	 */
	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	/**
	 * Returns the listing details for an in-app product.
	 */
	public com.raltanor.datas.entities.remote.SkuDetails getSkuDetails(String sku) {
		return skuDetailsMap.get(sku);
	}

	/**
	 * Returns whether or not there exist listing details for the given product.
	 */
	public boolean hasSkuDetails(String sku) {
		return skuDetailsMap.containsKey(sku);
	}

	/**
	 * Returns whether or not there exists a purchase of the given product.
	 */
	public boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}
}
