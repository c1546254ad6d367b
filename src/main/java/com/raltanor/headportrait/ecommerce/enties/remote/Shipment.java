/*
 * Describes one shipping method offered by a shop: its id, the owning shop's id, its name, and a
 * map of extra named values.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.HashMap;
import java.util.Map;

public class Shipment {

	public int Id;
	public int ShopId;
	public String ShipmentName;
	/**
	 * setAdditionalProperty replaces any earlier value stored under the same name.
	 * getAdditionalProperties returns this same map, so changes a caller makes show up here.
	 */
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return Id
	 */
	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	/**
	 * @return ShopId
	 */
	public int getShopId() {
		return ShopId;
	}

	public void setShopId(int ShopId) {
		this.ShopId = ShopId;
	}

	/**
	 * @return ShipmentName
	 */
	public String getShipmentName() {
		return ShipmentName;
	}

	public void setShipmentName(String ShipmentName) {
		this.ShipmentName = ShipmentName;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
