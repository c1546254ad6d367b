/*
 * Holds a list of ShipmentType entries, without any result code or message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.ShipmentType;

import java.util.List;

public class GetShipmentTypesResult {

    public List<ShipmentType> shipmentTypes;

}
