package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.cache.view.ImageDownloader;

class ContentFragmentImageListener implements ImageDownloader.OnImageDownloadListener {

	// Gives the social item's preview image only while the gate value is positive
	public static String getPreviewImage(Object object) {
		// Object must be a SocialItem when the gate is positive, or the cast throws
		// ClassCastException.
		return PreviewGate.level() > 0 ? ((SocialItem) object).getPreviewImg() : null;
	}
}
