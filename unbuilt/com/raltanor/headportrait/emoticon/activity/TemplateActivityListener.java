package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;

/*
 * Request listener used by the template activity; keeps a reference to the owning activity.
 */
class TemplateActivityListener extends BaseReqListener{
	TemplateActivityListener(TemplateActivity templateActivity) {
        this.templateActivity = templateActivity;
    }

    /**
     * Final, so the listener always refers to the activity it was created with.
     */
    final TemplateActivity templateActivity;
}
