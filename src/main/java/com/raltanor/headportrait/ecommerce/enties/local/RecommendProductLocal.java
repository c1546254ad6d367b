/*
 * Recommended product entry: frame URL, ad word, frame points, a FrameAnime number and a string
 * product id.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class RecommendProductLocal {
    public String FrameUrl;
    public String AdWord;
    public String FramePoints;
    public int FrameAnime;
    public String ProductId;
}
