/*
 * Plain holder for two public strings, DataUid and CartoonCode, with no behaviour.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class NDRenderDataItem {
    public String DataUid;
    public String CartoonCode;
}
