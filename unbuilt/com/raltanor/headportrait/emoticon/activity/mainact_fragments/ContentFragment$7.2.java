package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.networks.listeners.BaseReqListener;

class ContentFragment$7 extends BaseReqListener {

    /**
     * Stores the given detail in the fragment's socialItemDetail field when the guard
     * value is not negative; otherwise leaves the field as it is and returns null.
     */
    public static SocialItemDetail assignSocialItemDetail(Object fragment,
            Object detail) {
        // The assignment's value is returned, so callers get the cast detail back; a fragment or
        // detail of another type throws ClassCastException.
        return GuardState.state()
                >= 0 ? (((ContentFragment) fragment).socialItemDetail = (SocialItemDetail) detail) : null;
    }
}
