package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class ContentFragment$5 implements View.OnClickListener {

	// Sets the resume flag on the social item only while the guard reports a non-positive state.
	public static void applyResume(Object obj, boolean resume) {
		// When reached, obj must be a SocialItem: another type throws ClassCastException, null
		// throws NullPointerException.
		if (ResumeGuard.state()
			<= 0) {
			((SocialItem) obj).setResume(resume);
		}
	}
}
