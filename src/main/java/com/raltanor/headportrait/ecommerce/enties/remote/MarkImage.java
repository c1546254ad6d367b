/*
 * Holds a single path string for one image.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class MarkImage {
    public String path;            //图片地址
}
