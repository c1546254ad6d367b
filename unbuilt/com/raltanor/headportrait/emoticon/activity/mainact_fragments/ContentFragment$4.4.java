package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class ContentFragment$4 implements View.OnClickListener {

    /**
     * Item must be a SocialItem, or the cast throws ClassCastException.
     */
    public static void applyResume(Object item,
            boolean resume) {
        // Only a negative score applies the flag; otherwise nothing changes.
        if (resumeState.score()
                < 0) {
            ((SocialItem) item).setResume(resume);
        }
    }
}
