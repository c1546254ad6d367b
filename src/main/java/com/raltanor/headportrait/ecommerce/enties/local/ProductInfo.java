/*
 * Product details record holding id, name, price, image and code lists, share texts and links,
 * buyers, sales figures, advert titles and an activity name.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import com.raltanor.headportrait.ecommerce.enties.remote.BannerImage;
import com.raltanor.headportrait.ecommerce.enties.remote.CartoonImage;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDescription;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo {
    public int productID;
    public String productName;
    public float price;
    /**
     * These four lists start empty so callers can add to them directly, while boughtUsers starts
     * null.
     */
    public List<CartoonImage> CartoonImages = new ArrayList<CartoonImage>();
    public List<BannerImage> BannerImages = new ArrayList<BannerImage>();
    public List<String> BannerCartoonCodes = new ArrayList<String>();
    public List<String> TagImages= new ArrayList<String>();
    public String sharetitle;
    public String shareContentTitle;
    public String productNumber;
    public List<BoughtUser> boughtUsers;
    public int sellAmount;
    public int ShowLineAD1;
    public String AdvTitle1;
    public String AdvTitle2;
    public int SellStatus;

    public int productMainID;

    /**
     * This field has the same name as its type, so where a value fits, the bare name
     * ProductDescription in this class means the field and not the type.
     */
    public ProductDescription ProductDescription;

    public String ShareURL;
    public String ShareICO;

    public String ShareText;

    public String activityName;
}
