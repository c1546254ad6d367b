/*
 * One wallet entry in BeanMallAssetJson, with a float Amount, a Sequence int and four ImageJson
 * image fields.
 */
package com.raltanor.headportrait.beanmall.entity;

public class Wallets  {
	public String ObjectUID;
	public String PicNumber;
	public String CurrencyName;
	public String TimeStamp;
	public float Amount;
	public int Sequence;
	public ImageJson Icon;
	public ImageJson listViewPic;
	public ImageJson SourceMaterial;
	public ImageJson Big_ADImage;
}
