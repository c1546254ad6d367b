/*
 * Casts the success argument to UploadAnimResult and forwards it to onAnimUploaded; both that hook
 * and onAnimProgress have empty bodies by default, and success never calls onAnimProgress.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;

public abstract class OnUploadAnimCallback extends BaseCallback {

	public void onAnimUploaded(UploadAnimResult result) {

	}

	public void onAnimProgress(int progress) {

	}

	@Override
	public void success(Object args) {
		UploadAnimResult result = (UploadAnimResult) args;
		onAnimUploaded(result);
	}

}
