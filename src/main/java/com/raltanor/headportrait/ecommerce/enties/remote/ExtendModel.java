/*
 * Holds an image list, the flags IsHotProduct and IsDiscountProduct, the titles AdvTitle1 and
 * AdvTitle2, and a list of ProMarkLst entries. There are getters and setters for everything except
 * the two titles.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ExtendModel {
    /**
     * Both lists start empty, yet their setters accept null.
     */
    public List<Imagelist> imagelist=new ArrayList<>();
    public boolean IsHotProduct;
    public boolean IsDiscountProduct;

    public List<ProMarkLst> getProMarkLst() {
        // The field shares its name with its type; in this expression the bare name means the
        // field.
        return ProMarkLst;
    }

    public void setProMarkLst(List<ProMarkLst> proMarkLst) {
        ProMarkLst = proMarkLst;
    }

    /**
     * Declared below the accessors that use it; field order does not matter for method bodies.
     */
    public List<ProMarkLst>ProMarkLst=new ArrayList<>();

    public String AdvTitle2;

    public String AdvTitle1;
    
    public List<Imagelist> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<Imagelist> imagelist) {
        this.imagelist = imagelist;
    }

    public boolean getIsHotProduct() {
        return IsHotProduct;
    }

    public void setIsHotProduct(boolean hotProduct) {
        IsHotProduct = hotProduct;
    }

    public boolean getIsDiscountProduct() {
        return IsDiscountProduct;
    }

    public void setIsDiscountProduct(boolean discountProduct) {
        IsDiscountProduct = discountProduct;
    }
}
