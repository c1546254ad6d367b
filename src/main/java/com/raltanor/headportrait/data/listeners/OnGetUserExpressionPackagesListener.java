/*
 * Callback delivering a list of PackageItem; its failure method is named onFail, unlike the
 * OnFaild used by the other listeners here.
 */
package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.remote.PackageItem;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetUserExpressionPackagesListener {
    void OnSuccess(List<PackageItem> packageItems);
    void onFail(ServerErrorTypes errorType);
}
