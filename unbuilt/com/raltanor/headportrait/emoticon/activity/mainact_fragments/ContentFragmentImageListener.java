package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.app.Activity;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.cache.view.ImageDownloader;

/**
 * Image download callback tied to the one ContentFragment given at construction.
 */
class ContentFragmentImageListener implements ImageDownloader.OnImageDownloadListener {
    final ContentFragment fragment;

    ContentFragmentImageListener(ContentFragment contentFragment) {
        fragment = contentFragment;
    }

    // Returns the fragment's activity while the guard value is negative, otherwise null.
    public static Activity getActivity(final Object obj) {
        // The cast runs only on the negative branch; obj must then be a non-null ContentFragment.
        return FlagResolver.resolve() < 0 ?
                ((ContentFragment) obj).activity
                : null;
    }

	// Gives the social item's preview image only while the gate value is positive
	public static String getPreviewImage(Object object) {
		// Object must be a SocialItem when the gate is positive, or the cast throws
		// ClassCastException.
		return PreviewGate.level() > 0 ? ((SocialItem) object).getPreviewImg() : null;
	}
}
