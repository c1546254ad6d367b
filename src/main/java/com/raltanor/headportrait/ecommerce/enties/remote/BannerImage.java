/*
 * Describes an image with a show type, image and background paths, a cartoon code, and two
 * point-string lists that start empty rather than null.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BannerImage {

    public int ShowType;
    public String ImagePath;
    public String BkgdImg;
    public List<String> AvatarPoints = new ArrayList<String>();
    public List<String> LocationPoints = new ArrayList<String>();
    public String CartoonCode;
}
