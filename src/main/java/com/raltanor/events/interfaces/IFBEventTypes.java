/*
 * Pairs a key with a set of string values for an event type.
 */
package com.raltanor.events.interfaces;

public interface IFBEventTypes {
	public String getKey();

	public String[] getValues();
}
