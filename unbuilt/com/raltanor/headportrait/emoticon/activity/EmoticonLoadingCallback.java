/*
 * Stores three loading settings for a ShareActivity3, and passes a loading request on to
 * ShareActivity3.loading only while ShareDispatchGate.pendingCount() is zero or less.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.headportrait.emoticon.activity.socialsacts.ShareDispatchGate;

final public class EmoticonLoadingCallback implements OnLoadingShowCallback {

    public final boolean
            forceShow;

    public final ShareActivity3
            shareActivity;

    public final boolean
            dismissOnFinish;

    /**
     * Stores the three values unchanged and checks none of them, so shareActivity may be null.
     */
    public EmoticonLoadingCallback(boolean forceShow, ShareActivity3 shareActivity, boolean dismissOnFinish) {
        this.forceShow = forceShow;
        this.shareActivity = shareActivity;
        this.dismissOnFinish = dismissOnFinish;
    }

    /**
     * The arguments come in as Object and are cast here. A value of another type throws
     * ClassCastException, while null passes the cast unchanged.
     */
    public static void applyLoadingState(boolean show, Object shareActivity, boolean dismissOnFinish, Object communityNotificationDialog) {
        // A pending count of zero or below lets the call through. For example, a count of 1 skips
        // it, so the loading state is left as it was.
        if (ShareDispatchGate.pendingCount() <= 0) {
            ShareActivity3.loading(show, (ShareActivity3) shareActivity, dismissOnFinish, (CommunityNotificationDialog) communityNotificationDialog);
        }
    }

}
