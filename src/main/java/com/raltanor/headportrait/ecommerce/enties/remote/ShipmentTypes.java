/*
 * Lists the shipping methods in a response as Shipment entries, together with its status code,
 * description and a map of extra named values. The accessors read and write the public fields
 * directly.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流方式
 */
public class ShipmentTypes {

	public int StatusCode;
	public String Description;
	/**
	 * Starts empty. setShipments swaps in the caller's list object rather than copying its entries
	 * into this one.
	 */
	public List<Shipment> Shipments = new ArrayList<Shipment>();
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return StatusCode
	 */
	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int StatusCode) {
		this.StatusCode = StatusCode;
	}

	/**
	 * @return Description
	 */
	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * @return shipments
	 */
	public List<Shipment> getShipments() {
		return Shipments;
	}

	public void setShipments(List<Shipment> Shipments) {
		this.Shipments = Shipments;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		// The map starts empty, and a second put under an existing name overwrites the earlier
		// value.
		this.additionalProperties.put(name, value);
	}

}
