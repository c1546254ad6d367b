/*
 * Built-in page start and stop events, each taking one "className" parameter, with the constant's
 * name as its type string.
 */
package com.raltanor.events.operators;

import com.raltanor.events.interfaces.IEventTypes;

public enum BaseEventTypes implements IEventTypes {
	Other_Page_Start("className"),
	Other_Page_Stop("className");

	/**
	 * The field initializer runs inside the constructor, so name() already returns the constant's
	 * name here.
	 */
	private String typeName = this.name();
	private String[] params;

	BaseEventTypes(String... params) {
		this.params = params;
	}

	@Override
	public String getType() {
		return typeName;
	}

	@Override
	public String[] getParamKeys() {
		return params;
	}
}
