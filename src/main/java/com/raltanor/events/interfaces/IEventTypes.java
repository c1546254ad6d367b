/*
 * Describes an event type by its name, type string and ordered parameter keys.
 */
package com.raltanor.events.interfaces;

public interface IEventTypes {
	public String name();

	public String getType();

	public String[] getParamKeys();
}
