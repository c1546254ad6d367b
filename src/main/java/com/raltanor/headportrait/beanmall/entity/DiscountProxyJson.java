/*
 * Serializable discount data for a product: a float total and a list of PreferentialTypesJson
 * entries that starts empty.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountProxyJson implements Serializable {
	public static final long serialVersionUID = 1L;
	public float DiscountTotal;
	public List<PreferentialTypesJson> PreferentialTypes = new ArrayList<PreferentialTypesJson>();
}
