/*
 * Serializable preferential entry stored as four strings: a rate, start and end times, and a type.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.io.Serializable;

public class PreferentialTypesJson implements Serializable {
	public static final long serialVersionUID = 1L;
	public String DiscountRate;
	public String EndTime;
	public String PreferentialType;
	public String StartTime;
}
