/*
 * Single-method callback handing back a HairColorJson; it declares no failure method.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.HairColorJson;

public interface OnGetHairColorListener {
    void OnSuccess(HairColorJson hairColorJson);
}
