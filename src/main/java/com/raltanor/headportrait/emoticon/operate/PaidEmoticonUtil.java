/*
 * Tracks which emoticon packages the logged-in user owns and answers paid or not paid for a
 * package or a single resource. A static list caches the owned packages: getAllPaidEmoticonPackage
 * refills it from the server when forced and otherwise returns it as it is. currentPackageIsPaid
 * can check that list instead of asking the server. Server checks wrap a single ID in a list, call
 * DataManager, and report through OnPayCallback, where a failed request counts as not paid.
 */
package com.raltanor.headportrait.emoticon.operate;

import android.content.Context;

import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.Items;
import com.raltanor.headportrait.data.entities.remote.PackageItem;
import com.raltanor.datas.listeners.OnGetEmoPackagePaidListener;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.headportrait.data.listeners.OnGetUserExpressionPackagesListener;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.listenerinterface.OnPayCallback;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class PaidEmoticonUtil {

    /**
     * Shared cache of owned packages. It is cleared when the user is logged out and is replaced
     * whole by a non-null server reply.
     */
    public static List<PackageItem> buyPackageitems = new ArrayList<>();


    public static void getAllPaidEmoticonPackage(final Context context, final boolean isForce, final OnGetUserExpressionPackagesListener listener) {
        // Logged out means no purchases: the cache is emptied and the empty list is reported as
        // success, with no server call.
        if (!UserInfoManager.isLogin()) {
            buyPackageitems.clear();
            if (listener != null) listener.OnSuccess(buyPackageitems);
            return;
        }

        // A non-forced call answers at once from the cache, which starts empty until a forced
        // fetch fills it.
        if (!isForce) {
            if (listener != null) listener.OnSuccess(buyPackageitems);
        } else {
            DataManager.Inst(context).getUserEmoticonPackage(context, new OnGetUserExpressionPackagesListener() {
                @Override
                public void OnSuccess(List<PackageItem> items) {
                    // A null reply keeps the previous list rather than clearing it.
                    if (items != null) buyPackageitems = items;
                    if (listener != null) listener.OnSuccess(buyPackageitems);
                }

                @Override
                public void onFail(ServerErrorTypes type) {
                    // On failure the cache is left unchanged and only the listener hears of it.
                    if (listener != null) listener.onFail(type);
                }
            });
        }
    }


    /**
     * useServer chooses between the local cache and a live query; the callback gets exactly one of
     * paid or notPaid.
     */
    public static void currentPackageIsPaid(Context context, boolean useServer, final String packageid, final OnPayCallback callback) {
        if (!useServer) {
            if (buyPackageitems != null && buyPackageitems.size() > 0) {
                for (PackageItem buyPackageitem : buyPackageitems) {
                    // PackageID is matched case-insensitively, and the first match ends the search
                    // as paid.
                    if (buyPackageitem.PackageID.equalsIgnoreCase(packageid)) {
                        if (callback != null) callback.paid();
                        return;
                    }
                }
            }
            if (callback != null) callback.notPaid();
            return;
        }

        List<String> currentlist = new ArrayList<>();
        currentlist.add(packageid);

        DataManager.Inst(context).checkResourcePackagePaid(currentlist, new OnGetEmoPackagePaidListener() {
            @Override
            public void OnSuccess(List<Items> paidItems) {
                if (paidItems != null && paidItems.size() > 0) {
                    for (Items items : paidItems) {
                        // A package found in the reply still counts as not paid unless IsHaving is
                        // true.
                        if (items.PackageID.equalsIgnoreCase(packageid)) {
                            if (items.IsHaving) {
                                if (callback != null) callback.paid();
                                return;
                            }
                        }
                    }
                }
                if (callback != null) callback.notPaid();
            }

            @Override
            public void OnFaild() {
                // A server failure is reported as notPaid, so callers cannot tell it apart from a
                // package that has not been bought.
                if (callback != null) callback.notPaid();
            }
        }, context);
    }


    /**
     * 查看是否已经支付资源
     */
    public static void checkSimpleResourceIsPaid(Context context, final String resid, final OnPayCallback payCallback) {
        List<String> currentlist = new ArrayList<>();
        currentlist.add(resid);

        DataManager.Inst(context).checkResourcePaid(currentlist, new OnGetEmoticonResourcePaidListener() {
            @Override
            public void OnSuccess(List<Item> items) {
                if (items != null) {
                    for (Item item : items) {
                        // Same rule for single resources: ResNumber must match case-insensitively
                        // and Status must be true; otherwise the check reports notPaid.
                        if (item.ResNumber.equalsIgnoreCase(resid)) {
                            if (item.Status) {
                                if (payCallback != null) payCallback.paid();
                                return;
                            }
                        }
                    }
                }
                if (payCallback != null) payCallback.notPaid();
            }

            @Override
            public void OnFaild(ServerErrorTypes type) {
                if (payCallback != null) payCallback.notPaid();
            }
        }, context);
    }
}
