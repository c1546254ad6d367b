package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateSearchListener extends BaseReqListener {

    /**
     * Passes a search result to the given listener's onSuccess, but only while
     * Holder.count() is positive.
     */
    public static void notifySuccess(Object mInstance, Object e) {
        // When Holder.count() is zero or negative, the result is silently dropped; wrong argument
        // types throw ClassCastException.
        if (Holder.count() > 0) {
            ((TemplateSearchListener) mInstance).onSuccess((SocialSearchResult) e);
        }
    }
}
