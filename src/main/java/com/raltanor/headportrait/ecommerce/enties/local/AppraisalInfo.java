/*
 * Holds one product appraisal in private fields behind plain getters and setters. The fields are
 * the product's icon path, name, description, price and count as strings, three float scores, the
 * user's written text and a list of image Uris.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import android.net.Uri;

import java.util.ArrayList;

public class AppraisalInfo {
    private String goodsIconPath;
    private String goodsName;
    private String goodsDescription;
    /**
     * Price and count are kept as strings, so a caller must parse them before doing any
     * arithmetic.
     */
    private String goodsPrice;
    private String goodsNum;
    /**
     * These three scores are stored as given, because the setters check no range.
     */
    private float qualityFloat;
    private float packageFloat;
    private float logisticsFloat;
    private String userAppraisalInfo;

    /**
     * Starts as an empty list, so getAlUri returns null only if setAlUri was given null.
     */
    private ArrayList<Uri> alUri = new ArrayList<Uri>();

    public String getGoodsIconPath() {
        return goodsIconPath;
    }

    public void setGoodsIconPath(String goodsIconPath) {
        this.goodsIconPath = goodsIconPath;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public float getQualityFloat() {
        return qualityFloat;
    }

    public void setQualityFloat(float qualityFloat) {
        this.qualityFloat = qualityFloat;
    }

    public float getPackageFloat() {
        return packageFloat;
    }

    public void setPackageFloat(float packageFloat) {
        this.packageFloat = packageFloat;
    }

    public String getUserAppraisalInfo() {
        return userAppraisalInfo;
    }

    public void setUserAppraisalInfo(String userAppraisalInfo) {
        this.userAppraisalInfo = userAppraisalInfo;
    }

    public float getLogisticsFloat() {
        return logisticsFloat;
    }

    public void setLogisticsFloat(float logisticsFloat) {
        this.logisticsFloat = logisticsFloat;
    }

    /**
     * Returns the stored list itself, so adding Uris to the result changes this object.
     */
    public ArrayList<Uri> getAlUri() {
        return alUri;
    }

    /**
     * Replaces the list reference, so the passed list is shared with the caller from then on.
     */
    public void setAlUri(ArrayList<Uri> alUri) {
        this.alUri = alUri;
    }
}
