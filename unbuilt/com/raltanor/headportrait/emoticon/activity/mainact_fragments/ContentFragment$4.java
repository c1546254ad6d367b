/*
 * Holds a ContentFragment for click handling and offers static helpers that read or set SocialItem
 * flags, each gated on a numeric check.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class ContentFragment$4 implements View.OnClickListener {
    final ContentFragment this$0;

    ContentFragment$4(ContentFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
    }

    // Yields the fragment's social item only while the state level is not positive.
    public static SocialItem resolveSocialItem(Object o)
    {
    	return StateGate.level()
    	        <= 0
    	        ? ContentFragment.getSocialItem((ContentFragment) o)
    	        : null;
    }

    public static boolean isItemLiked(Object o) {
        // A negative index, such as -1, returns false without casting o.
        return LikeHelper.indexOfLiked() >= 0 ? ((SocialItem) o).isLiked() : false;
    }

    public static void applyResume(Object item,
            boolean resume) {
        // Only a negative score writes the flag; zero leaves the item untouched.
        if (resumeState.score()
                < 0) {
            ((SocialItem) item).setResume(resume);
        }
    }
}
