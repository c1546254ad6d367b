/*
 * Declares a callback whose onShown method receives a CommunityNotificationDialog instance.
 */
package com.raltanor.common.loading;

public interface OnLoadingShowCallback {
	void onShown(CommunityNotificationDialog dialog);
}
