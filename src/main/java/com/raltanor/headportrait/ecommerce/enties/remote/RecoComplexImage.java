/*
 * Holds an image URL with its point strings, cartoon code, show type and background image.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

//五点
public class RecoComplexImage {
    public List<String> ImagePoints = new ArrayList<>();
    public String ImageUrl;
    public String CartoonCode;
    public int ShowType;
    public String BkgdImg;
}
