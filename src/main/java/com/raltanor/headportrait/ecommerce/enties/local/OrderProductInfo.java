package com.raltanor.headportrait.ecommerce.enties.local;

/**
 * One product line in BaseOrderInfo.orderProductInfo. Prices are floats, so sums of them may carry
 * rounding error.
 */
public class OrderProductInfo {
	
	public int ProductId;//产品ID
	public  String ProductType;//产品类型
	public String ProductName;//产品名称
	public String ProductIntroduce;//产品介绍
	public float BargainPrice;//市场原价
	public float SalePrice;//购买价格
	public String SellPropName;//购买产品属性
	public int ProductCount;//购买产品数量
	public String ProductionIcon;//产品缩略图地址
	public int ProductMomieBeans;
	public int MaxLimitBuyCount;//限购个数

}
