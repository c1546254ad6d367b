/*
 * One product variant with its id, stock count and the property values it carries.
 */
package com.raltanor.headportrait.ecommerce.util;

import java.util.ArrayList;
import java.util.List;

public class SkuItem {
    public int productId;
    public List<PropItem> props;
    public int stock;

    /**
     * A null varargs array leaves props empty; otherwise the values are copied into a new list in
     * order.
     */
    public SkuItem(int productId, int stock, PropItem ...propItems){
        this.productId = productId;
        props = new ArrayList<PropItem>();
        this.stock = stock;
        if(propItems != null){
            for(PropItem pi : propItems){
                props.add(pi);
            }
        }
    }

    /**
     * Linear search using PropItem equals.
     */
    public boolean containsProp(PropItem propItem){
        for(PropItem pi : props){
            if(pi.equals(propItem)){
                return true;
            }
        }
        return false;
    }


}
