/*
 * Shipment type option given as a numeric id and a name.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class ShipmentType {
	public int shipmentTypeId;
	public String shipmentTypeName;
}
