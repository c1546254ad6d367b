/*
 * Response to the product list request: the BaseJson status plus a Products list, which starts
 * empty rather than null, and theme details.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BeanMallAllPicJson  extends BaseJson {


	public ArrayList<Products> Products = new ArrayList<Products>();
	public String EndDateTime;

	public BigDecimal CurrentServerTime;
	public String StartDateTime;
	public String Icon;
	public int LimitDays;
	public String Name;
	public String ThemeDescription;
}
