/*
 * Serializable bundle of a product id, count and type, with lists of images and order items.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComposeImageData implements Serializable {
    /**
     * productType is meant to hold one of these two constants, but nothing here enforces it.
     */
    public final static int productType_single = 0;
    public final static int productType_Group = 1;
    public int productId;
    public int productCount;
    public int productType;


    public List<OrderImageListLocal> orderImageList = new ArrayList<OrderImageListLocal>();
    /**
     * Unlike orderImageList, this list starts null.
     */
    public List<OrderItem> orderItemList;
}
