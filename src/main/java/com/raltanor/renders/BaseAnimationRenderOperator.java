package com.raltanor.renders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Renders single animations with the user's heads off screen, on the render thread, for screens
 * that show or save them (favourites, product pages).
 */
public abstract class BaseAnimationRenderOperator {
    private static int count;
    private final String surfaceID = "CACHE_SURFACE_SINGLE_ANIM_OPERATOR" + count++;
    protected RenderManager renderManager;

    protected abstract BaseClientProvider clientProvider();

    public void initCacheView(Activity activity, final OnInitedCallback callback) {
        renderManager = RenderManager.CreateInstance(surfaceID, activity, clientProvider());
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                callback.onFinished();
            }
        });
    }

    public void runOnGlThread(final OnGifRenderedCallback callback) {
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget renderTarget) {
                callback.onRenderd(renderManager, glContext, renderTarget);
            }
        });
    }

    /**
     * Loads the animation at animPath (a file, else an asset), puts the heads of headList into
     * its head slots in order, renders frame 0 in the current colours (renderType 0 in line art,
     * any other in colour) and hands the picture, the slots and their matrices and heads on.
     */
    public void startLoadAnim(final String animPath, final String headStr, final List<String> headList, final int renderType, final OnRenderedCallback callback) {
        runOnGlThread(new OnGifRenderedCallback() {
            @Override
            public void onRenderd(RenderManager renderManager, GLContext glContext, GLRenderTarget renderTarget) {
                Animation animation = new File(animPath).isFile() ? renderManager.setAnimationResAbsPath(animPath) : renderManager.setAnimationResAsset(animPath);
                String[] ids = BaseHeadManager.GetHeadStrs(animation);
                renderManager.clearAllMappedHeadStr();
                for (int i = 0; i < ids.length && headList != null && i < headList.size(); i++) {
                    HeadInfoBean info = clientProvider().headManager().getHeadInfoByID(headList.get(i));
                    if (info == null) {
                        continue;
                    }
                    if (renderManager.isHeadLoaded(info.headUID)) {
                        renderManager.replaceLoadedHead(info.headUID, ids[i]);
                    } else {
                        renderManager.setHeadSrc(clientProvider().headManager().getFaceItem(info.headUID), info.headUID, ids[i]);
                        renderManager.setHeadTrans(MatrixObject.CreateMap(info.mcgetTransMap4CurrectHeadType()), info.headUID);
                        renderManager.setHeadAttachmentsWithPath(info.attachmentMap, info.headUID, renderType != 0);
                    }
                }
                renderManager.configAnimation(renderType != 0);
                Bitmap bitmap = animation == null ? null : renderManager.getBitmap(glContext, renderTarget, 0, RenderColorManager.bg_color_anim, RenderColorManager.tint_color_anim);
                callback.onRendered(bitmap, ids, renderManager.createHeadTransMap(null), renderManager.createHeadIDMap(null));
            }
        });
    }

    /** Releases the render manager on the render thread, then tells the listener there. */
    public void destroyAll(final OnRTListener listener) {
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                RenderManager.removeRenderManager(surfaceID);
                if (listener != null) {
                    listener.onRenderThread();
                }
            }
        });
    }

    public interface OnInitedCallback {
        void onFinished();
    }

    public interface OnGifRenderedCallback {
        void onRenderd(RenderManager renderManager, GLContext glContext, GLRenderTarget renderTarget);
    }

    public interface OnRenderedCallback {
        void onRendered(Bitmap bitmap, String[] ids, HashMap<String, Matrix> transMap, LinkedHashMap<String, String> idMap);
    }
}
