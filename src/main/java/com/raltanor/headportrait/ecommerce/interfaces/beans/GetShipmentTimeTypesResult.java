/*
 * Holds a list of ShipmentTimeType entries and, unlike the BaseResult subclasses, no result code.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.ShipmentTimeType;

import java.util.List;

public class GetShipmentTimeTypesResult {

    public List<ShipmentTimeType> shipmentTimeTypes;

}
