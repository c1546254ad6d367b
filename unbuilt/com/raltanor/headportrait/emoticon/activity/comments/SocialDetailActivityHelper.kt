package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct

object SocialDetailActivityHelper{
	// Forwards the view to SocialDetailAct only when the result code is non-negative.
	@JvmStatic
	fun openSocialDetail(self: Any,view: Any) {
		if (ResultCodeSource.computeResultCode() >= 0) {
			// Both casts throw ClassCastException unless self is a SocialDetailAct and view is a
			// View.
			SocialDetailAct.handleViewClick(self as SocialDetailAct,view as View);
		}
	}
}
