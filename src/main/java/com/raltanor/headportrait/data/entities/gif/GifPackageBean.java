/*
 * The GIF entries of one package, in a list that starts empty.
 */
package com.raltanor.headportrait.data.entities.gif;

import java.util.ArrayList;
import java.util.List;

public class GifPackageBean {
    public List<GifPackageItem> Items = new ArrayList<>();
}
