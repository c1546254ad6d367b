/*
 * Receives a render's encoded image and thumbnail as streams, or a failure.
 */
package com.raltanor.renders.ssrenders.listeners;

import java.io.InputStream;

public interface SSOnGifRenderListener
{
	void onSuccess(InputStream imagePath);

	void onSuccessThum(InputStream imagePath);

	void onFail();
}
