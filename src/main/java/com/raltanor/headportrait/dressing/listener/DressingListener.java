package com.raltanor.headportrait.dressing.listener;

/**
 * What a screen that opens dressing for one head gives the dressing screen: as a
 * DressingInterface it hands over the head to dress, and it takes the three outcomes.
 */
public interface DressingListener extends DressingDataManager.DressingInterface {
	void onCallBackSuccess();

	void onCallBackCancle();

	void DownloadCanceled();
}
