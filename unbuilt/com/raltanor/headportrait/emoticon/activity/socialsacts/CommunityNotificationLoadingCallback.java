package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.headportrait.emoticon.activity.ui.home.ActivityStateChecker;

/**
 * Both fields are final and set only by the constructor; the static helper reads neither of them.
 */
public final class CommunityNotificationLoadingCallback implements OnLoadingShowCallback {
    public final SocialDetailAct detailAct;
    public final boolean enabled;

    public CommunityNotificationLoadingCallback(boolean enabled, SocialDetailAct detailAct) {
        this.enabled = enabled;
        this.detailAct = detailAct;
    }

    // Forwards to SocialDetailAct only while the state check reports a non-negative value.
    public static void showSocialDetail(boolean z, Object socialDetailAct, Object communityNotificationDialog) {
        if (ActivityStateChecker.stateCode() >= 0) {
            // Both casts throw ClassCastException if an argument has another type; null passes
            // through the cast unchanged.
            SocialDetailAct.handleNotificationDialog(z, (SocialDetailAct) socialDetailAct, (CommunityNotificationDialog) communityNotificationDialog);
        }
    }

    // Hands the shown dialog on, together with the values this callback captured.
    @Override
    public final void onShown(CommunityNotificationDialog dialog) {
        // The receiver and the argument are both built from this same instance.
        handleDialogShown(CallbackReceiver.of(this),
                CallbackArgument.of(this),
                dialog);
    }
}
