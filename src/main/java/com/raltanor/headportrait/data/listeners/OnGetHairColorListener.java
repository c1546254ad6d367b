package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.remote.HairColorJson;

/**
 * Has a success callback only, so there is no failure case to implement.
 */
public interface OnGetHairColorListener {
    void OnSuccess(HairColorJson hairColorJson);
}
