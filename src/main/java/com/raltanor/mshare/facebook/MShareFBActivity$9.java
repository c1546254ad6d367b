/*
 * Implements the login dialog's login and later button callbacks with empty bodies, so neither
 * click does anything here.
 */
package com.raltanor.mshare.facebook;

import com.raltanor.headportrait.set.dialog.RatingLoginDialog;

class MShareFBActivity$9 implements RatingLoginDialog.CustomButtonLoginClickListener {
    @Override
    public void onClickLogin() {
    }

    @Override
    public void onClickLater() {
    }
}
