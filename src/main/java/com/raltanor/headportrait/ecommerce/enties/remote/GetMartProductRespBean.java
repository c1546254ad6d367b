/*
 * Carries a status code, a description and a list of ProductItem entries that starts empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class GetMartProductRespBean{

    public int StatusCode;

    public String Description;

    public List<ProductItem> Products = new ArrayList<>();
}
