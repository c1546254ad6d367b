/*
 * Single-method callback that is given the CommunityNotificationDialog instance it concerns.
 */
package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;

/**
 * 在dialog显示的时候进行回调
 */
public interface OnLoadingShowCallback {
    public void isShowing(CommunityNotificationDialog dialog);
}
