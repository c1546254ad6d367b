package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.content.Context;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SimpleSocialAuthor;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.emoticon.util.JumpUtil;

class ContentFragment$5 implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}

	// Sets the resume flag on the social item only while the guard reports a non-positive state.
	public static void applyResume(Object obj, boolean resume) {
		// When reached, obj must be a SocialItem: another type throws ClassCastException, null
		// throws NullPointerException.
		if (ResumeGuard.state()
			<= 0) {
			((SocialItem) obj).setResume(resume);
		}
	}

    // Returns the author's user id while the flag is not positive, otherwise 0.
    public static int getAuthorUserId(Object o) {
        // Cast happens only for a non-positive flag; o must then be a non-null SimpleSocialAuthor.
        return FlagHolder.getFlag()
                <= 0 ? ((SimpleSocialAuthor) o).getUserId() : 0;
    }

  // Jumps only while the shared state value is positive.
  public static void openIfReady(Object source, int userId)
  {
    // When the state value is positive, source must be a Context, or the cast throws
    // ClassCastException.
    if (State.getValue() > 0)
      JumpUtil.startOtherUserSpace((Context)source, userId);
  }
}
