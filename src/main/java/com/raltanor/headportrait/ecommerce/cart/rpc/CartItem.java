/*
 * Cart entry carried in GetCartResp and shown by CartListAdapter.
 */
package com.raltanor.headportrait.ecommerce.cart.rpc;

import com.raltanor.headportrait.utils.NotProguard;

import java.math.BigDecimal;

@NotProguard
public class CartItem{

    public int Id;

    public int ShopId;

    public int ProductId;

    public String ProductName;

    public BigDecimal SalePrice;

    /**
     * Zero marks the item out of stock in the cart list.
     */
    public int ProductStock;

    /**
     * Zero makes the cart row show the not-sold text and, outside editing, hide its controls.
     */
    public int SellStatus; // 0 未上架

    public int LimitBuyCount;

    public int DataAttachmentId;

    public int ProductCount;

    public String SellPropName;

    public String RenderIcon;

    public String CurrencyUnit;

    /**
     * One means selected when the cart is not being edited; any other value reads as unselected.
     */
    public int Checked;

}
