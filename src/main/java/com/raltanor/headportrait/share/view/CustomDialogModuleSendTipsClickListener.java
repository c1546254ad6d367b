/*
 * Callback base where subclasses must implement onSuccess and may override onFacebook, which does
 * nothing by default; both get a platform, an adapter and extra arguments.
 */
package com.raltanor.headportrait.share.view;

import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;

public abstract class CustomDialogModuleSendTipsClickListener {
    public void onFacebook(SharePlatforms platforms, CommunityListViewAdapter adapter, Object... obj){};
    public abstract void onSuccess(SharePlatforms platforms, CommunityListViewAdapter adapter ,Object... obj);
}
