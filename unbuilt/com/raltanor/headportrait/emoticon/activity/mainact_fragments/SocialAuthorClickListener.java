package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SimpleSocialAuthor;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class SocialAuthorClickListener implements View.OnClickListener {
    // Returns the author of the social item when the key check yields a negative value, otherwise null.
    public static SimpleSocialAuthor authorFromItem(Object o){
        SimpleSocialAuthor ret=null;
        // On zero or positive, o is never read, so null is returned.
        if (keyHolder.compareKey()<0){
            // The cast throws ClassCastException unless o is a SocialItem; a null o passes the
            // cast but fails at getAuthor.
            SocialItem item= (SocialItem) o;
            ret=item.getAuthor();
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
    }
}
