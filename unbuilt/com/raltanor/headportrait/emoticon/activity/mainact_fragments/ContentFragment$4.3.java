package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.view.View;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;

class ContentFragment$4 implements View.OnClickListener {

    public static boolean isItemLiked(Object o) {
        // A negative index returns false without casting; otherwise o must be a non-null
        // SocialItem.
        return LikeHelper.indexOfLiked() >= 0 ? ((SocialItem) o).isLiked() : false;
    }
}
