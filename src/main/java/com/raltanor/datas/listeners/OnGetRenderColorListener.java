/*
 * Callback used by SkinManager.ins() to receive a SkinBean; it declares no failure method.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.skins.SkinBean;

public interface OnGetRenderColorListener {
    void OnSuccess(SkinBean bean);
}
