/*
 * Holds one mark with its image, id and name; only ID and MarkName have accessors, so MarkImage is
 * read directly.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class ProMarkLst {
    public MarkImage MarkImage;

    public Integer ID;

    public String MarkName;

    public Integer getID() {
        return this.ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getMarkName() {
        return this.MarkName;
    }

    public void setMarkName(String MarkName) {
        this.MarkName = MarkName;
    }

}
