package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.networks.listeners.BaseReqListener;

class ContentFragment$7 extends BaseReqListener {

	@Override
	public void onSuccess(Object response) {
		// Casting throws ClassCastException unless the response is a SocialItemDetail; null passes
		// through.
		onSocialItemDetailLoaded(this,
				(SocialItemDetail) response);
	}
}
