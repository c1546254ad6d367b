package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SimpleSocialAuthor;

class ContentFragment$5 implements View.OnClickListener {

    // Returns the author's user id while the flag is not positive, otherwise 0.
    public static int getAuthorUserId(Object o) {
        // Cast happens only for a non-positive flag; o must then be a non-null SimpleSocialAuthor.
        return FlagHolder.getFlag()
                <= 0 ? ((SimpleSocialAuthor) o).getUserId() : 0;
    }
}
