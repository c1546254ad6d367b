package com.raltanor.renders.gifs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderManager;

public class GifRenderUtil {
    /**
     * A builder bound to the view; a render still running for that view is cancelled first.
     */
    public static GifRender.Builder RenderGifBuild(String fromType, RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager, SimpleDraweeView gifView) {
        if (gifView != null) {
            GifRender render = (GifRender) gifView.getTag(R.id.MC_GIF_RENDER_TAG);
            if (render != null) {
                render.cancel();
            }
        }
        GifRender.Builder builder = new GifRender.Builder(fromType, renderManager, headManager, dataManager);
        if (gifView != null) {
            builder.setGifView(gifView);
        }
        return builder;
    }
}
