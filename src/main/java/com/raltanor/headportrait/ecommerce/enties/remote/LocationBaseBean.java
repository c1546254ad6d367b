/*
 * Carries a status code, a description and a list of Region entries that starts empty rather than
 * null.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class LocationBaseBean {

    public int StatusCode;
    public String Description;

    public List<Region> Regions = new ArrayList<Region>();
}
