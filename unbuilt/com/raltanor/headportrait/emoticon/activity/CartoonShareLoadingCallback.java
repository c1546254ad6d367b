/*
 * Holds a cartoon share activity and a dialog flag as a loading-show callback, while a static
 * helper forwards a shown dialog to that activity's handler only under the comments-state check.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.headportrait.emoticon.activity.comments.CommentsState;

public final class CartoonShareLoadingCallback implements OnLoadingShowCallback {


    /**
     * Activity that this callback is bound to; final, so it is set once by the constructor.
     */
    public final CartoonShareActivity activity;

    public final boolean showDialog;

    public CartoonShareLoadingCallback(final CartoonShareActivity activity, final boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    /**
     * Hands the activity, flag and dialog on to the activity, but only while the shared state is negative.
     */
    public static void notifyShown(Object activity, final boolean showDialog, final Object dialog) {
        if (CommentsState.getState() < 0) {
            // The casts throw ClassCastException if the arguments are not these types.
            CartoonShareActivity.onLoadingDialogShown((CartoonShareActivity) activity, showDialog, (CommunityNotificationDialog) dialog);
        }
    }


}
