/*
 * Wraps one raw JSON string, which toString prints after a fixed prefix.
 */
package com.raltanor.headportrait.pay.billing.util;

public class SkuDetails {
	String json;

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
