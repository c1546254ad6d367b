/*
 * Host callbacks that EcommerceHeadList uses to query the current head and report list events.
 */
package com.raltanor.headportrait.ecommerce.changehead;

public interface ChangeHeadDelegate {
	String getCurrentHeadId();
	boolean canSelectHead(String head);
	void onHeadAlreadySelected();
	void onEnterDeleteMode();
	void onHeadsChanged();
	void onNoHeadsAvailable();
}
