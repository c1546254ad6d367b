/*
 * Pairs a delivery method with a delivery time, each as an id plus text.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class DeliveryInfo {
    public int deliveryMethodId;
    public String deliveryMethod;
    public int deliveryTimeId;
    public String deliveryTime;
}
