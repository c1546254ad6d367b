package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;

/**
 * Skin colours of the new dressing, kept apart from SkinManager's: its first caller's data
 * manager fetches them once.
 */
public class NDSkinManager extends BaseSkinManager {
    private static NDSkinManager manager;

    private NDSkinManager() {
    }

    /** Creates the instance (once) and sets its skin data, as SkinManager.createIns does. */
    public static NDSkinManager createIns(SkinBean skinBean) {
        if (manager == null) {
            manager = new NDSkinManager();
        }
        manager.setSkinBean(skinBean);
        return manager;
    }

    public static NDSkinManager ins(BaseDataManager baseDataManager, Context context) {
        if (manager == null) {
            manager = new NDSkinManager();
            baseDataManager.getRenderColorItems(context, new OnGetRenderColorListener() {
                @Override
                public void OnSuccess(SkinBean skinBean) {
                    manager.setSkinBean(skinBean);
                }
            });
        }
        return manager;
    }
}
