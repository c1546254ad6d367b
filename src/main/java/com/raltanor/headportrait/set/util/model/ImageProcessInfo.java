/*
 * Describes one comic image: its code, sort ID, user image path, change arguments, image and
 * background paths, four point strings and show type. Every field starts non-null, and ShowType
 * starts at 3.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessInfo {

    public String CartoonCode = "";
    public int ComicSortID = -1;
    public String UserImagePath = "";
    public ImageChangeArg ImageChangeArg = new ImageChangeArg();
    public String ImagePath = "";
    public String BkgdPath = "";
    public List<String> FourPoints = new ArrayList<>();
    public int ShowType = 3;

    /**
     * The constructor is package-private, so only classes in this package, such as its two
     * subclasses, create instances directly.
     */
    ImageProcessInfo() {
    }

}
