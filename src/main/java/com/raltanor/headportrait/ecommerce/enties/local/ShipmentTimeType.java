/*
 * Shipment time option given as a numeric id and a name.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class ShipmentTimeType {
	public int shipmentTimeId;
	public String shipmentTimeName;
}
