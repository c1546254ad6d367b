/*
 * Has the fields of DescComplexImage plus a ShowType; BannerImage has all of these and an extra
 * AvatarPoints list.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class DescMixedImage {

    public int ShowType;
    public String ImagePath;
    public String BkgdImg;
    public List<String> LocationPoints = new ArrayList<String>();
    public String CartoonCode;
}
