/*
 * Carries a status code, a description and a list of CountryTelCode entries that is created empty
 * rather than null.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class CountryTelCodeBean {
    public int StatusCode;
    public String Description;
    public List<CountryTelCode> Regions = new ArrayList<CountryTelCode>();
}
