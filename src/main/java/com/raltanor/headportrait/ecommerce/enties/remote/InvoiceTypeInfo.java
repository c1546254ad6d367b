/*
 * Carries a status code, a description and two string lists, Contents and InvoiceTypes, with a
 * getter and setter for each field.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class InvoiceTypeInfo{

    public int StatusCode;
    public String Description;
    /**
     * Both lists start empty, so a fresh instance can be iterated without a null check; the
     * setters can still put null in their place.
     */
    public List<String> Contents = new ArrayList<String>();
    public List<String> InvoiceTypes = new ArrayList<String>();

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Returns the stored list, not a copy, so changes through it modify this object.
     */
    public List<String> getContents() {
        return Contents;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setContents(List<String> Contents) {
        this.Contents = Contents;
    }

    /**
     * Returns the live list, like getContents.
     */
    public List<String> getInvoiceTypes() {
        return InvoiceTypes;
    }

    public void setInvoiceTypes(List<String> InvoiceTypes) {
        this.InvoiceTypes = InvoiceTypes;
    }

}
