package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

class TemplateActivity$5 extends BaseReqListener {

    // Yields the search result's response list only while the gate value is not positive.
    public static ArrayList getSearchResponse(Object o) {
        // Callers must handle null; the cast runs only when the level is not positive, failing
        // then on non-SocialSearchResult input.
        return ResultGate.getLevel()
                <= 0 ? ((SocialSearchResult) o).getResponse() : null;
    }

    /**
     * Request failures are dropped here; no error reaches the caller.
     */
    @Override
    public void onFail(ServerErrorTypes types) {}
}
