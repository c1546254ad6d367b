package com.raltanor.facebookutil.callback;

import com.raltanor.facebookutil.FacebookUser;

/**
 * Told the account a Facebook sign-in gave, or null when it gave none.
 */
public interface FacebookLoginCallback {
    void onFBLoginWithUser(FacebookUser user);
}
