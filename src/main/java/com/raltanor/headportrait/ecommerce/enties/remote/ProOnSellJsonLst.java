/*
 * Describes one product on sale: ids, shop, name, price and currency, sale amount and per-person
 * limit, advertising and share text, sell status, extended model, description, buyer and
 * activities. Every numeric field is boxed and starts null, yet the getters for the ids, shop,
 * sale counts and price return primitives and so unbox them.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

//商品发售信息
public class ProOnSellJsonLst {
    public Integer Main_Product_ID;
    public String CurrencyUnit;
    public String ProductName;
    public ExtendModel ExtendModel;
    public String AdvTitle1;
    public Integer ProductSellAmount;
    public Integer ProductSellMaxPer;
    public String AdvTitle2;
    public Integer ProductID;
    /**
     * ShowLineAD1, SellStatus, Buyer and the share fields have no accessors and are read directly.
     */
    public Integer ShowLineAD1;
    public Float ProductPrice;
    public Integer ShopID;
    public ProductDescription ProductDescription;
    public Buyer Buyer;

    public String ShareICO;
    public String ShareURL;
    public String ShareText;
    public Integer SellStatus;
    /**
     * Starts empty; setActJsonLst can swap in any list, including null.
     */
    public List<ActJsonLst> ActJsonLst = new ArrayList<>();

    public ProductDescription getProductDescription() {
        return this.ProductDescription;
    }

    public void setProductDescription(ProductDescription ProductDescription) {
        this.ProductDescription = ProductDescription;
    }

    /**
     * Unboxes the Integer, so if ProductID is still null, for example because it was never set,
     * this throws NullPointerException.
     */
    public int getProductID() {
        return this.ProductID;
    }

    /**
     * The int is boxed on assignment, so after this call the field is never null.
     */
    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    /**
     * Follows the same unboxing rule as getProductID.
     */
    public int getMain_Product_ID() {
        return this.Main_Product_ID;
    }

    public void setMain_Product_ID(int Main_Product_ID) {
        this.Main_Product_ID = Main_Product_ID;
    }

    public String getAdvTitle1() {
        return this.AdvTitle1;
    }

    public void setAdvTitle1(String AdvTitle1) {
        this.AdvTitle1 = AdvTitle1;
    }

    public String getAdvTitle2() {
        return this.AdvTitle2;
    }

    public void setAdvTitle2(String AdvTitle2) {
        this.AdvTitle2 = AdvTitle2;
    }

    /**
     * Throws NullPointerException when ShopID is null, as the other primitive getters do.
     */
    public int getShopID() {
        return this.ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public int getProductSellAmount() {
        return this.ProductSellAmount;
    }

    public void setProductSellAmount(int ProductSellAmount) {
        this.ProductSellAmount = ProductSellAmount;
    }

    public List<ActJsonLst> getActJsonLst() {
        return this.ActJsonLst;
    }

    public void setActJsonLst(List<ActJsonLst> ActJsonLst) {
        this.ActJsonLst = ActJsonLst;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getProductSellMaxPer() {
        return this.ProductSellMaxPer;
    }

    public void setProductSellMaxPer(int ProductSellMaxPer) {
        this.ProductSellMaxPer = ProductSellMaxPer;
    }

    /**
     * Returns a primitive float by unboxing ProductPrice, so a null price throws
     * NullPointerException instead of giving 0.
     */
    public float getProductPrice() {
        return this.ProductPrice;
    }

    public void setProductPrice(float ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public ExtendModel getExtendModel() {
        return this.ExtendModel;
    }

    public void setExtendModel(ExtendModel ExtendModel) {
        this.ExtendModel = ExtendModel;
    }
}
