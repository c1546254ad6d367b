/*
 * Holds a cartoon code, image and background paths, and a list of location point strings that
 * starts empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class DescComplexImage {

    public String CartoonCode;
    public String ImagePath;
    public String BkgdImg;
    public List<String> LocationPoints = new ArrayList<String>();
}
