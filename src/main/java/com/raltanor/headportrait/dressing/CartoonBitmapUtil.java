package com.raltanor.headportrait.dressing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.Map;

/**
 * Renders cartoon (animation) bitmaps in a temporary OpenGL surface context.
 */
public class CartoonBitmapUtil {

    /**
     * Renders a cartoon bitmap asynchronously on a temporary GL surface.
     *
     * @param context       Context used to create the RenderManager
     * @param isND          Whether to use NDRenderClientProvider (new dressing) or MCRenderClientProvider
     * @param animationRes  Animation resource identifier
     * @param headId        Head ID (null or empty means default head)
     * @param isWithAnimaion Whether to enable animation
     * @param listener      Callback to receive the rendered bitmap
     */
    public static void renderCartoonBitmap(final Context context, final boolean isND,
            final String animationRes, final String headId, final boolean isWithAnimaion,
            final OnRenderBitmapListerner listener) {

        // Every call creates a manager under the same fixed surface ID, with the provider chosen
        // by isND.
        final RenderManager manager = RenderManager.CreateInstance("TEMP_SURFACE_ID",
                context, isND ? NDRenderClientProvider.getInstance() : MCRenderClientProvider.instance);

        // All configuration and the bitmap read happen inside the render callback, and the
        // listener is invoked from that same callback thread.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                manager.setAnimationResAsset(animationRes);
                // Cleared first so that only the head applied below is mapped.
                manager.clearAllMappedHeadStr();
                // An empty headId is passed on as null so applyHeadSettings takes the default-head
                // branch.
                if (headId == null || headId.equals("")) {
                    // Use default head
                    applyHeadSettings(manager, null, "0", isWithAnimaion, isND);
                } else {
                    // Use specific head
                    applyHeadSettings(manager, headId, "0", isWithAnimaion, isND);
                }
                manager.configAnimation(isWithAnimaion);
                Bitmap b = manager.getBitmap(glContext, glRenderTarget, 0,
                        ColorManager.BACKGROUND_COLOR_BLACK_WHITE,
                        ColorManager.tint_color_anim);
                // A null listener is allowed; the bitmap is then rendered and discarded.
                if (listener != null) {
                    listener.onBitmapRendered(b);
                }
            }
        });
    }

    /**
     * Applies head settings (source, transforms, attachments) to the given RenderManager.
     *
     * @param manager     The RenderManager to configure
     * @param headId      The head ID, or null for default head
     * @param surfaceId   The surface ID
     * @param isWithAnimaion Whether animation is enabled
     * @param isND        Whether to use NDHeadManager (new dressing) or HeadManager
     */
    private static void applyHeadSettings(RenderManager manager, String headId, String surfaceId,
            boolean isWithAnimaion, boolean isND) {

        // Select the appropriate head manager based on isND flag
        BaseHeadManager headManager = isND ? NDHeadManager.getInstance() : HeadManager.getInstance();

        if (headId == null) {
            // Default head
            manager.setHeadSrc(null, headId, surfaceId);
            manager.setHeadAttachmentsWithPath(headManager.getDefaultHead(), headId, isWithAnimaion);
        } else {
            // Specific head
            FaceStoreItem faceItem = headManager.getFaceItem(headId);
            // Precondition: a head info must exist for headId, since its transMap and
            // attachmentMap are read directly.
            HeadInfoBean beanBefore = headManager.getHeadInfoByID(headId);
            manager.setHeadSrc(faceItem, headId, surfaceId);

            // Set head transforms if available
            Map<String, Matrix> matrixMap = MatrixObject.CreateMap(beanBefore.transMap);
            // An empty transform map skips setHeadTrans entirely.
            if (!matrixMap.isEmpty()) {
                manager.setHeadTrans(matrixMap, headId);
            }

            // Set head attachments
            manager.setHeadAttachmentsWithPath(beanBefore.attachmentMap, headId, true);
            manager.setHeadAttachmentsWithPath(beanBefore.attachmentMap, headId, false);
        }
    }

    /**
     * Callback interface invoked when a cartoon bitmap has been rendered.
     */
    public interface OnRenderBitmapListerner {
        void onBitmapRendered(Bitmap bitmap);
    }
}
