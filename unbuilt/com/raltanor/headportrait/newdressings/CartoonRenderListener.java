/*
 * Renders one cartoon frame on the render thread with a single head and gives the bitmap to a
 * listener. It loads the animation from assets, applies one head through CartoonBitmapUtil,
 * configures the colour mode from CreateActivity.isColorMode, and captures the render target. All
 * fields must be set before onRender runs.
 */
package com.raltanor.headportrait.newdressings;

import android.graphics.Bitmap;

import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.listeners.OnRenderListener;

final class CartoonRenderListener implements OnRenderListener {
    String animationPath;
    String headId;
    boolean isNdHead;
    RenderManager renderManager;
    CartoonBitmapUtil.OnRenderBitmapListerner listener;

    @Override
    public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
        Animation animation = this.renderManager.setAnimationResAsset(this.animationPath);
        // The returned head strings are not used. Slot "0" is passed directly below.
        BaseHeadManager.GetHeadStrs(animation);
        // Clears earlier head mappings so that only the head applied next is drawn.
        this.renderManager.clearAllMappedHeadStr();
        // A null or empty headId both lead to the default head, because applyHead treats a null
        // uid that way.
        if (this.headId != null && !this.headId.equals("")) {
            // isColorMode is passed as isRotate, but applyHead uses it only on the default-head
            // branch.
            CartoonBitmapUtil.applyHead(this.renderManager, this.headId, "0", CreateActivity.isColorMode, this.isNdHead);
        } else {
            CartoonBitmapUtil.applyHead(this.renderManager, null, "0", CreateActivity.isColorMode, this.isNdHead);
        }
        this.renderManager.configAnimation(CreateActivity.isColorMode);
        Bitmap bitmap = this.renderManager.getBitmap(glContext, glRenderTarget, 0,
                ColorManager.BACKGROUND_COLOR_BLACK_WHITE, ColorManager.tint_color_anim);
        // Without a listener the frame is still rendered, and the bitmap is discarded.
        if (this.listener != null) {
            this.listener.onRenderBitmap(bitmap);
        }
    }
}
