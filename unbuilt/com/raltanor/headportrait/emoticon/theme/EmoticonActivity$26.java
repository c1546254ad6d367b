/*
 * Render-finished callback. It removes the CACHE_SURFACE_ID surface from renderThread and releases
 * renderManager, skipping either one when null, then clears the renderManager field.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;

/*package*/
class EmoticonActivity$26 extends OnRenderListener {

	EmoticonActivity$26(EmoticonActivity activity) {
		this.activity = activity;
	}

	EmoticonActivity activity;
	@Override
	public void onRenderFinished() {
		if (this.activity.renderThread !=
				null) {
			this.activity.renderThread.removeSurface("CACHE_SURFACE_ID");
		}

		if (this.activity.renderManager != null) {
			this.activity.renderManager.release();
		}
		// The field is cleared even when it was already null, so a later finish has nothing left
		// to release.
		this.activity.renderManager = null;
	}
}
