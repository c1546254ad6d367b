/*
 * User asset response holding two Wallets lists; AssetsType defaults to an empty string.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.util.ArrayList;

public class BeanMallAssetJson extends BaseJson {
	public String AssetsType = "";
	public String UserUID;
	public ArrayList<Wallets> Wallets_Modou;
	public ArrayList<Wallets> Wallets_Pic;

}
