package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$5 extends BaseReqListener {

    @Override
    public void onSuccess(Object obj) {
        // Throws ClassCastException unless the response is a SocialSearchResult; null passes
        // through.
        handleSearchResult(this, (SocialSearchResult) obj);
    }
}
