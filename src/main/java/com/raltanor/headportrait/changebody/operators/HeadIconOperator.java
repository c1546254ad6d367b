package com.raltanor.headportrait.changebody.operators;

import android.graphics.Bitmap;

import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadIconOperator;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一套动作： icon.ani
 */
public class HeadIconOperator extends BaseHeadIconOperator {

    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProvider.instance;
    }

    /**
     * Wraps the single bean in a one-element list and renders it with icon.ani.
     */
    public void updateIcon(final HeadInfoBean headInfo, final OnIconUpdatedCallback callback) {
        final List<HeadInfo> headInfos = new ArrayList<HeadInfo>();
        HeadInfo headInfo1 = new HeadInfo();
        headInfo1.setBean(headInfo);
        headInfos.add(headInfo1);
        renderIcons(headInfos, "icon.ani", true, true, new OnIconUpdatedCallback() {
            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /** Renders and saves the icons of the heads with icon.ani, as updateIcon does for one. */
    public void updateIcons(final List<HeadInfo> headInfos, final OnIconUpdatedCallback callback) {
        renderIcons(headInfos, "icon.ani", true, true, callback);
    }

    /**
     * 在渲染线程中为每个头渲染并保存头像图标。
     */
    public void renderIcons(final List<HeadInfo> headInfos, final String animName, final boolean isTop, final boolean changeNum, final OnIconUpdatedCallback callback) {
        // Icons are rendered inside the render thread callback, which supplies the GL context and
        // target each render uses.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget target) {

                /**
                 * 背景透明。
                 */
                float[] headBackgroundColor = RenderColorManager.BACKGROUND_TRANSPARENT;
                int textureKey = 0;

                for (HeadInfo headAndFlg : headInfos) {
                    // Null entries are skipped, so an empty or all-null list still reaches the
                    // callback.
                    if (headAndFlg == null) {
                        continue;
                    }

                    // 保存当前头的相关动作和表情
                    cacheHeadAnim(animName, isTop, changeNum, headAndFlg.getBean().headUID);

                    // 渲染出头像图片
                    Bitmap bitmap = cacheRenderManager.getBitmap(glContext, target, textureKey, headBackgroundColor, RenderColorManager.headAndBodyColorBL);

                    // 将图片保存起来，以供显示
                    clientProvider().headManager().saveHeadIcon(headAndFlg.getBean().headUID, bitmap);

                }

                // Posted once after all heads are saved, so callback.onFinished always runs on the
                // main thread, even when no icon was rendered.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        });
    }

}
