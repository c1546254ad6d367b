/*
 * Renders head icons through an off-screen RenderManager kept under a fixed key. initCacheView
 * must run first: it creates that manager with the subclass's client provider and reports
 * completion from the render thread's queue. cacheHeadAnim then loads an animation, loads a head
 * for each head string the animation yields, and configures playback. The client provider's head
 * manager supplies face items, head info and the default head.
 */
package com.raltanor.renders;

import android.app.Activity;
import android.graphics.Matrix;

import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.Map;

public abstract class BaseHeadIconOperator {
    private static final String CACHE_SURFACE_ICON_OPERATOR = "CACHE_SURFACE_ICON_OPERATOR";
    protected RenderManager cacheRenderManager;

    /**
     * Supplies the head manager and is handed to the RenderManager; it is called again on every
     * head load rather than kept.
     */
    abstract protected BaseClientProvider clientProvider();

    public void initCacheView(Activity activity, final OnIconUpdatedCallback callback) {
        cacheRenderManager = RenderManager.CreateInstance(CACHE_SURFACE_ICON_OPERATOR, activity, clientProvider());

        // Starting the render thread queues GL context setup first, so this callback runs on the
        // render thread only after that setup has run.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                callback.onFinished();
            }
        });
    }


    /**
     * A null head page shows the default head's attachments with no face source; an already loaded
     * page is only rebound to the new head string; otherwise source, transforms and attachments
     * are all set from the head manager.
     */
    private void cacheLoadHead(String head_page, String currentHeadString, boolean isRepeat) {
        if (head_page == null) {
            cacheRenderManager.setHeadSrc(null, null, currentHeadString);
            cacheRenderManager.setHeadAttachmentsWithPath(clientProvider().headManager().getDefaultHead(), null, isRepeat);
        } else {
            if (cacheRenderManager.isHeadLoaded(head_page)) {
                cacheRenderManager.replaceLoadedHead(head_page, currentHeadString);
            } else {
                FaceStoreItem item = clientProvider().headManager().getFaceItem(head_page);
                HeadInfoBean info = clientProvider().headManager().getHeadInfoByID(head_page);
                cacheRenderManager.setHeadSrc(item, head_page, currentHeadString);

                Map<String, Matrix> map = MatrixObject.CreateMap(info.mcgetTransMap4CurrectHeadType());
                // An empty transform map is not passed on, so setHeadTrans only receives pages
                // that define transforms.
                if (!map.isEmpty()) {
                    cacheRenderManager.setHeadTrans(map, head_page);
                }
                cacheRenderManager.setHeadAttachmentsWithPath(info.attachmentMap, head_page, isRepeat);
            }
        }
    }

    protected boolean cacheHeadAnim(String currentHeadString, boolean isAssetsFolder, boolean isRepeat, String head_page) {
        String[] head_strs = null;
        if (isAssetsFolder) {
            head_strs = BaseHeadManager.GetHeadStrs(cacheRenderManager.setAnimationResAsset(currentHeadString));
        } else {
            head_strs = BaseHeadManager.GetHeadStrs(cacheRenderManager.setAnimationResAbsPath(currentHeadString));
        }
        // Clears mappings left by an earlier animation before each head string of this one is
        // mapped again.
        cacheRenderManager.clearAllMappedHeadStr();
        for (String head_str : head_strs) {
            try {
                // A failure for one head string is printed and the loop goes on with the next.
                cacheLoadHead(head_page, head_str, isRepeat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheRenderManager.configAnimation(isRepeat);//isRepeat 是否重复播放
        return true;
    }

    public interface OnIconUpdatedCallback {
        void onFinished();
    }
}
