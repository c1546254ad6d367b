package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;

public final class CommunityNotificationLoadingCallback implements OnLoadingShowCallback {
    /**
     * Final, so each callback keeps one fixed value for every dialog it handles.
     */
    public final boolean enabled;

    // Hands the shown dialog on, together with the values this callback captured.
    @Override
    public final void onShown(CommunityNotificationDialog dialog) {
        // The receiver and the argument are both built from this same instance.
        handleDialogShown(CallbackReceiver.of(this),
                CallbackArgument.of(this),
                dialog);
    }
}
