/*
 * Generic result callback with success, failure and slow-download notifications.
 */
package com.raltanor.datas.listeners;

public interface OnGetDataListener<T> {

    void OnSuccess(T object);

    void OnFaild();

    void onDownloadSlow();
}
