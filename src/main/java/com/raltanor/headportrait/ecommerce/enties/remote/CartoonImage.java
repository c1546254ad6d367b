/*
 * Holds an id, a resource type, a cartoon code and an image address.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class CartoonImage {
    public int Id;
    public int ResourceType; //0：表情，1：卡通图片
    public String CartoonCode;
    public String CartoonImage;			//卡通图片地址
}
