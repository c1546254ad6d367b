/*
 * One SKU variant: ID, name, stock, sale price, currency, and the property values that identify
 * it.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class SkuProduct {
    public int ProductId;
    public String ProductName;
    /**
     * Starts empty, not null.
     */
    public List<SkuProp> SkuProps = new ArrayList<>();    //UI中显示里面的value组合，不是笛卡尔积。
    public int ProductStock; //商品库存
    public float SalePrice; //销售价格
    public String CurrencyUnit; //货币
    // 根据UI中用户选择的商品info，将自定义属性表的PropCode也传给服务器，同时将选中的属性值
    // 也传给服务器！眼下没用到，后面还是用到的可能性大
}
