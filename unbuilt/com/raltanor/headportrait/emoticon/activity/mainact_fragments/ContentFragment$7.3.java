package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * dispatchSuccess casts both arguments, so a wrong type throws ClassCastException.
 */
class ContentFragment$7 extends BaseReqListener<SocialItemDetail> {

    /**
     * Hands the result to the listener's onSuccess when the status check passes.
     */
    public static void dispatchSuccess(Object thisObj, Object result) {
        // A negative checkStatus result drops the result silently; onSuccess runs only for zero or
        // above.
        if (statusHolder.checkStatus() >= 0) {
            ((ContentFragment$7) thisObj).onSuccess((SocialItemDetail) result);
        }
    }

}
