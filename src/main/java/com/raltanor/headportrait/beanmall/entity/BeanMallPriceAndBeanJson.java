/*
 * Response carrying two float amounts, Modou and ProductPrice, besides the BaseJson status.
 */
package com.raltanor.headportrait.beanmall.entity;

public class BeanMallPriceAndBeanJson extends BaseJson {

	public float Modou;
	public float ProductPrice;

}
