/*
 * Holds a product description as a list of mixed image items, empty by default.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class ProductDescription {
    public List<DescMixedImage> DescMixedImages = new ArrayList<>();
}
