package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.ProductInfo;

/**
 * Adds the product's details to the shared resultCode and message.
 */
public class GetProductResult extends BaseResult {

    public ProductInfo productInfo;

}
