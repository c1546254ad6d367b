package com.raltanor.datas.entities.remote;

/**
 * 描述：每一个选项
 */
public class SkuSelectBean {

    /**
     * Combines SkuProduct fields with one property value, plus a title in pName.
     */
    public int ProductId;
    public String ProductName;
    public String PropValue;//自定义属性值的名称
    public int PropValueId; //自定义属性值的Id,用来跟服务器通信
    public int ProductStock; //商品库存
    public float SalePrice; //销售价格
    public String CurrencyUnit; //货币
    public String pName;    //属性 标题
}
