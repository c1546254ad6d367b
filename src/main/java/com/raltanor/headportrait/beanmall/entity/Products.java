/*
 * Serializable product record listed by BeanMallAllPicJson; BeanMallPurchasedRequest builds one
 * with only productUID set in order to send a purchase.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Products  implements Serializable {
	public static final long serialVersionUID = 1L;
	public String productUID;
	public String Name;
	public String PicNumber;
	public String Description;
	public String TimeStamp;
	public String LanguageType;
	public String ArtistName;
	public BigDecimal StartTime;
	public BigDecimal EndTime;
	public int Sequence;
	public float Price;
	/**
	 * Boxed Booleans that default to false, so they read false until data or a caller overwrites
	 * them, though they can still be set to null.
	 */
	public Boolean isPurchased = false;
	public Boolean isShowNew = false;
	public ImageJson Icon;
	public ImageJson listViewPic;
	public ImageJson SourceMaterial;
	public ImageJson Big_ADImage;
	public DiscountProxyJson DiscountProxy;

}
