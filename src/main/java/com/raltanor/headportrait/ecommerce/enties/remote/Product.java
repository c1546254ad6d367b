/*
 * Holds a full product record: identity, price and currency, type, stock and per-order limit, shop
 * and sell status, share and advertising text, cartoon and banner images, description, entry image
 * and SKU data. Accessors cover most fields, but ShareTitle, ShareResID, IsSpu, SkuGroup and
 * SkuSelectBean are reached only as public fields. Setters store the references they are given
 * without copying, and getters return the stored objects themselves.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.datas.entities.remote.SkuGroup;
import com.raltanor.datas.entities.remote.SkuSelectBean;

import java.util.ArrayList;
import java.util.List;

public class Product  {
    public String CartoonCode;
    public int ProductId;
    public String ProductName;
    /**
     * Is a boxed Float, so unlike the int fields it can be null, and getSalePrice passes that null
     * through without unboxing.
     */
    public Float SalePrice;//商品单价
    public String CurrencyUnit;
    public int ProductType;

    public int CartoonGroupId;

    /**
     * Defaults to 0 when never assigned, so a stored 0 cannot be told apart from an unset limit.
     */
    public int LimitBuyCountPerOrder;//每单限制购买数量
    public int ProductStock;
    public int MainProductId;//主商品ID
    public int ShopId;
    public int SellStatus;//是否下架
    public String ShareURL;
    public String ShareICO;
    public String ShareTitle;
    public String ShareText;
    public String ShareResID;
    public String AdvTitle1;
    public String AdvTitle2;
    /**
     * Starts empty, so reading it before any setter gives an empty list rather than null.
     */
    public List<CartoonImage> CartoonImages = new ArrayList<>();
    public ProductDescription ProductDescription;
    /**
     * Also starts empty, but setBannerImages can replace it with null.
     */
    public List<BannerImage> BannerImages = new ArrayList<>();
    public int IsSpu; //是否SPU商品
    /**
     * 信封 商品配图
     */
    public String EntryImage;

    /**
     * Has no accessor; SkuGroup and SkuSelectBean come from the com.raltanor.datas.entities.remote
     * package.
     */
    public SkuGroup SkuGroup;
    public SkuSelectBean SkuSelectBean;


    public String getCartoonCode() {
        return CartoonCode;
    }

    public void setCartoonCode(String cartoonCode) {
        this.CartoonCode = cartoonCode;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        this.ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    /**
     * Returns the boxed value, so callers must check for null before doing arithmetic with it.
     */
    public Float getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(Float salePrice) {
        this.SalePrice = salePrice;
    }

    public String getCurrencyUnit() {
        return CurrencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.CurrencyUnit = currencyUnit;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int productType) {
        this.ProductType = productType;
    }

    public int getCartoonGroupId() {
        return CartoonGroupId;
    }

    public void setCartoonGroupId(int cartoonGroupId) {
        this.CartoonGroupId = cartoonGroupId;
    }

    public int getLimitBuyCountPerOrder() {
        return LimitBuyCountPerOrder;
    }

    public void setLimitBuyCountPerOrder(int limitBuyCountPerOrder) {
        this.LimitBuyCountPerOrder = limitBuyCountPerOrder;
    }

    public int getProductStock() {
        return ProductStock;
    }

    public void setProductStock(int productStock) {
        this.ProductStock = productStock;
    }

    public int getMainProductId() {
        return MainProductId;
    }

    public void setMainProductId(int mainProductId) {
        this.MainProductId = mainProductId;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        this.ShopId = shopId;
    }

    public int getSellStatus() {
        return SellStatus;
    }

    public void setSellStatus(int sellStatus) {
        this.SellStatus = sellStatus;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public void setShareURL(String shareURL) {
        this.ShareURL = shareURL;
    }

    public String getShareICO() {
        return ShareICO;
    }

    public void setShareICO(String shareICO) {
        this.ShareICO = shareICO;
    }

    public String getShareText() {
        return ShareText;
    }

    public void setShareText(String shareText) {
        this.ShareText = shareText;
    }

    public String getAdvTitle1() {
        return AdvTitle1;
    }

    public void setAdvTitle1(String advTitle1) {
        this.AdvTitle1 = advTitle1;
    }

    public String getAdvTitle2() {
        return AdvTitle2;
    }

    public void setAdvTitle2(String advTitle2) {
        this.AdvTitle2 = advTitle2;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this product.
     */
    public List<CartoonImage> getCartoonImages() {
        return CartoonImages;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes show up here.
     */
    public void setCartoonImages(List<CartoonImage> cartoonImages) {
        this.CartoonImages = cartoonImages;
    }

    public ProductDescription getProductDescription() {
        return ProductDescription;
    }

    /**
     * The fully qualified parameter type names the same ProductDescription class in this package
     * that the field uses.
     */
    public void setProductDescription(com.raltanor.headportrait.ecommerce.enties.remote.ProductDescription productDescription) {
        this.ProductDescription = productDescription;
    }

    public List<BannerImage> getBannerImages() {
        return BannerImages;
    }

    public void setBannerImages(List<BannerImage> bannerImages) {
        this.BannerImages = bannerImages;
    }

    public String getEntryImage() {
        return EntryImage;
    }

    public void setEntryImage(String entryImage) {
        this.EntryImage = entryImage;
    }
}
