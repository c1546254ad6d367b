package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class ContentFragment$4 implements View.OnClickListener {
    // Yields the fragment's social item only while the state level is not positive.
    public static SocialItem resolveSocialItem(Object o)
    {
    	// The cast runs only at level zero or below; otherwise any argument, even a non-fragment,
    	// yields null.
    	return StateGate.level()
    	        <= 0
    	        ? ContentFragment.getSocialItem((ContentFragment) o)
    	        : null;
    }
}
