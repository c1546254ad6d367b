/*
 * Public-field holder for an integer ActivityId, an ActivityName and an ActivityTag.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class Activity   {


    public Integer ActivityId;
    public String ActivityName;
    public String ActivityTag;
}
