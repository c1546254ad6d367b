/*
 * Plain data holder with public, nullable fields describing one product entry within a bundle.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class BundleProduct {
    public String CartoonCode;
    public Integer Count;
    public Integer BundledProductId;
}
