/*
 * Adds an ArrayList of CountryBean entries to BaseResult's shared resultCode and message fields.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;

import java.util.ArrayList;

public class GetCountryTelCodeResult extends BaseResult {

    public ArrayList<CountryBean> countries;

}
