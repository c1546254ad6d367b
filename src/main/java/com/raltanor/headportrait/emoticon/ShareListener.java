package com.raltanor.headportrait.emoticon;

/**
 * What the buttons of the emoticon preview (EmoticonPreviewDialog) hand to the player screen.
 */
public interface ShareListener
{
	void onShare();

	void onSave();

	void onFace();

	void onCancel();
}
