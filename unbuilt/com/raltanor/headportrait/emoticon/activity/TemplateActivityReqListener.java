/*
 * Extends the base request listener and holds the template activity passed to its constructor in a
 * final field.
 */
package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivityReqListener extends BaseReqListener {
    final TemplateActivity templateActivity;

    TemplateActivityReqListener(TemplateActivity activity) {
        super();
        templateActivity = activity;
    }
}
