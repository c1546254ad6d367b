/*
 * Callback delivering a list of Item on success or a ServerErrorTypes value on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.Item;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetEmoticonResourcePaidListener {
    void OnSuccess(List<Item> itemList);
    void OnFaild(ServerErrorTypes errorType);
}
