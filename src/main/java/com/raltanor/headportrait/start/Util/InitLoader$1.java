package com.raltanor.headportrait.start.Util;

import android.content.Context;

import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;

/**
 * When a skin arrives, this creates the skin manager and then sets up the base color renderer with
 * the stored context.
 */
class InitLoader$1 implements OnGetRenderColorListener {
    /**
     * Must be assigned before OnSuccess runs, since it is handed to the renderer.
     */
    Context context;

    InitLoader$1() {
    }

    @Override
    public void OnSuccess(SkinBean skinBean) {
        SkinManager.createIns(skinBean);
        RenderManager.CreateInstance("COLOR_BASE", this.context, MCRenderClientProvider.provider).InitColor();
    }
}
