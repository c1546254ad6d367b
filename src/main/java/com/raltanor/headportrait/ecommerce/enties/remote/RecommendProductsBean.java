/*
 * Holds the list of recommended products with a status code and description; the list starts
 * empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductsBean {
    public int StatusCode;
    public String Description;
    public List<RecommendProduct> RecommendProducts = new ArrayList<>();
}
