package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import com.raltanor.networks.listeners.BaseReqListener;

class ContentFragment$7 extends BaseReqListener {

    // Returns the resource of the given list item when the key's rank is negative, otherwise null.
    public static SocialResrouce parseResource(Object o) {
        // The cast runs only for a negative rank; then null throws NullPointerException and a
        // non-item throws ClassCastException.
        return sortKey.rank() < 0 ? ((SocialResrouceItem) o).getResource() : null;
    }
}
