/*
 * Plain public-field holder pairing a product_id with an activity name, tips and ActID.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class ActJsonLst   {

    public String activity_tips;

    public Integer product_id;

    public String activity_name;

    public Integer ActID;
}
