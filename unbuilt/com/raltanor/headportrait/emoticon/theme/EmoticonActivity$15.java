/*
 * Chooses how to load a package page by checking the user's owned expression packages. An owned
 * package goes through loadDetailsInfo; any other goes through loadProductDetails. If the unowned
 * page is the one waiting to be selected, a one-button notice dialog is shown first. page,
 * showLoading, fromCache and reloadListener are passed unchanged to whichever loader runs.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.data.entities.remote.PackageItem;
import com.raltanor.headportrait.data.listeners.OnGetUserExpressionPackagesListener;
import com.raltanor.headportrait.utils.GeneralCustomDialog;

import java.util.Iterator;
import java.util.List;

class EmoticonActivity$15 implements OnGetUserExpressionPackagesListener {

    final EmoticonActivity activity;
    final int page;
    final boolean showLoading;
    final boolean fromCache;
    final EmoticonActivity$OnReloadClassListener reloadListener;

    EmoticonActivity$15(EmoticonActivity emoticonactivity, int i, boolean flag, boolean flag1, EmoticonActivity$OnReloadClassListener emoticonactivity$onreloadclasslistener) {
        activity = emoticonactivity;
        page = i;
        showLoading = flag;
        fromCache = flag1;
        reloadListener = emoticonactivity$onreloadclasslistener;
    }

    public void OnSuccess(List<PackageItem> list) {
        // check whether the user's packages contain this one
        boolean flag = false;
        // A null list counts as owning nothing, so the product-details path is taken.
        if (list != null) {
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                if (((PackageItem) iterator.next()).PackageID.equals((new StringBuilder()).append("").append(page).toString())) {
                    flag = true;
                    break;
                }
            } while (true);
        }
        if (!flag) {
            // pendingSelectIndex is reset to 0 before the dialog, so the notice appears once for
            // that page and not on later loads of it.
            if (page == activity.pendingSelectIndex) {
                activity.pendingSelectIndex = 0;
                GeneralCustomDialog.getInstance().showDialog(activity.context, activity.getString(0x7f0807d8), activity.getString(0x7f0807d9), new EmoticonActivity$15$1(this), null);
            }
            activity.loadProductDetails(page, showLoading, fromCache, reloadListener);
            return;
        } else {
            activity.loadDetailsInfo(page, showLoading, fromCache, reloadListener);
            return;
        }
    }
}
