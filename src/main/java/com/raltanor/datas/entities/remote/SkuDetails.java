package com.raltanor.datas.entities.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

    /**
     * constant string for an in-app product.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * constant string for a subscription product.
     */
    public static final String ITEM_TYPE_SUBS = "subs";
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mPriceMicros;
    String mTitle;
    String mDescription;
    String mJson;
    String mCurrency;
    /**
     * Not filled by parsing; stays false until set from outside.
     */
    public boolean isPayed = false;

    public SkuDetails() {
    }

    /**
     * Getter for the product's currency code
     *
     * @return the currency code of the product
     */
    public String getCurrency() {
        return mCurrency;
    }

    /**
     * Getter for the description of the product.
     *
     * @return the description of the product
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Getter for the formatted price of the product.
     *
     * @return the formatted price of the product
     */
    public String getPrice() {
        return mPrice;
    }

    /**
     * Getter for the price amount in micro-units.
     *
     * @return the price amount of the product
     */
    public String getPriceMicros() {
        return mPriceMicros;
    }

    /**
     * Getter for the product ID.
     *
     * @return the product ID
     */
    public String getSku() {
        return mSku;
    }

    /**
     * Getter for title of the product.
     *
     * @return the product's title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Getter for the product type.
     *
     * @return the product type
     */
    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Prints the raw listing JSON, which is null for an instance built with the no-arg
        // constructor.
        return "SkuDetails:" + mJson;
    }

    /**
     * Assumes an in-app product; use the two-argument form for subscriptions.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this(ITEM_TYPE_INAPP, jsonSkuDetails);
    }


    /**
     * Parses the listing JSON; absent keys become empty strings. Any parse failure, including
     * malformed JSON, is caught and printed, so nothing is thrown and only mItemType and mJson are
     * set.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        try {
            mItemType = itemType;
            mJson = jsonSkuDetails;
            JSONObject o = new JSONObject(mJson);
            mSku = o.optString("productId");
            mType = o.optString("type");
            mPrice = o.optString("price");
            mTitle = o.optString("title");
            mCurrency = o.optString("price_currency_code");
            // Kept as the raw string; one unit is a million micros, so "990000" means 0.99 in
            // mCurrency.
            mPriceMicros = o.optString("price_amount_micros");
            mDescription = o.optString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
