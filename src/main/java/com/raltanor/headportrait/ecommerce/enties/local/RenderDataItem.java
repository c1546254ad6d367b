/*
 * Pairs a data uid with a cartoon code, both as strings.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class RenderDataItem {
    public String DataUid;
    public String CartoonCode;
}
