package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.remote.Item;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

import java.util.List;

/**
 * Delivers the paid emoticon items, or an error type on failure.
 */
public interface OnGetEmoticonResourcePaidListener {
    void OnSuccess(List<Item> itemList);
    void OnFaild(ServerErrorTypes errorType);
}
