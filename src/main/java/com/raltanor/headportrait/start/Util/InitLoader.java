package com.raltanor.headportrait.start.Util;

import android.content.Context;

import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;

/**
 * Start-up data loading: reads the render colours and hands them to RenderColorListener, which
 * sets up the skin manager and the base colour renderer.
 */
public class InitLoader {

    public static void load(Context context) {
        RenderColorListener listener = new RenderColorListener();
        listener.context = context;
        DataManager.Inst(context).getRenderColorItems(context, listener);
    }

    /**
     * When a skin arrives, this creates the skin manager and then sets up the base color renderer with
     * the stored context.
     */
    static class RenderColorListener implements OnGetRenderColorListener {
        /**
         * Must be assigned before OnSuccess runs, since it is handed to the renderer.
         */
        Context context;

        RenderColorListener() {
        }

        @Override
        public void OnSuccess(SkinBean skinBean) {
            SkinManager.createIns(skinBean);
            RenderManager.CreateInstance("COLOR_BASE", this.context, MCRenderClientProvider.provider).InitColor();
        }
    }
}
