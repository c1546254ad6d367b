/*
 * Describes one recommended product: its ad word, price and currency, its frame and recommendation
 * image URLs, and the point lists for each frame. Both point lists start empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class RecommendProduct {
    public String AdWord;
    public String CurrencyUnit;
    public int ProductId;
    public String ProductName;
    public String RecommendFrameUrl;//同一套装的框
    public String RecommendImage;//同一套装的图
    public float SalePrice;
    public List<String> FramePoints = new ArrayList<>();
    public List<String> RecommendFramePoints = new ArrayList<>();
    public int FrameAnime;//全部默认为1--表示不增加动画
    public String FrameUrl;
}
