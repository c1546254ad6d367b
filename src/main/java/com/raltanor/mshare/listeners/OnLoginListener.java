/*
 * Login callback reporting a logged-in user or a logout, plus inherited cancel and error.
 */
package com.raltanor.mshare.listeners;

import com.raltanor.mshare.enties.MUserInfo;

public interface OnLoginListener extends OnBaseListener {
    void onLoginWithUser(MUserInfo userInfo);

    void onLogout();
}
