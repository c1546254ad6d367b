/*
 * Listens for the login and later buttons of the community send-message tip dialog; both handlers
 * take no action.
 */
package com.raltanor.mshare;

import com.raltanor.headportrait.community.dialog.CommunitySendMessageTipDialog;

class CommunityTipClickListener implements CommunitySendMessageTipDialog.CustomCommunityClickListener {
    @Override
    public void onClickLogin() {
    }

    @Override
    public void onClickLater() {
    }

}
