package com.raltanor.headportrait.billing.util;

import com.raltanor.datas.entities.remote.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public class Inventory {
    /**
     * Both maps are keyed by SKU, so adding a second entry for the same SKU replaces the first.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Package-private, so instances are built and filled only within this package.
     */
    Inventory() { }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /** Return whether or not details about the given product are available. */
    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /** Returns the SKUs of all purchases of the given item type. */
    List<String> getSkusByItemType(String itemType) {
        List<String> result = new ArrayList<String>();
        for(Purchase p : purchaseMap.values()){
            // Each stored purchase needs a non-null item type, otherwise equals throws
            // NullPointerException.
            if(p.getItemType().equals(itemType)){
                result.add(p.getSku());
            }
        }
        return result;
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
