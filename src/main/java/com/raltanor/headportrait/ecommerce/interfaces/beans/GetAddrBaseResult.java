/*
 * Adds a list of LocationBase entries to BaseResult's resultCode and message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;

import java.util.List;

public class GetAddrBaseResult extends BaseResult {

    public List<LocationBase> locations;
}
