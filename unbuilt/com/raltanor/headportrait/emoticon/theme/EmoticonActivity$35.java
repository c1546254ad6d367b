/*
 * Render callback that draws one head on the render thread. It resets the render manager, prepares
 * the head's animation frames and renders frame 0 to a bitmap with the default head colour and the
 * identity matrix. The bitmap is cached in HeadManager under cacheKey and, when an imageView was
 * given, handed to EmoticonActivity$35$1 on the UI thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.OnRenderListener;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

class EmoticonActivity$35
  extends OnRenderListener
{
  final EmoticonActivity activity;
  final String headId;
  final boolean animated;
  final boolean colored;
  final String cacheKey;
  final ImageView imageView;

  EmoticonActivity$35(EmoticonActivity activity, String headId, boolean animated, boolean colored, String cacheKey, ImageView imageView)
  {
    this.activity = activity;
    this.headId = headId;
    this.animated = animated;
    this.colored = colored;
    this.cacheKey = cacheKey;
    this.imageView = imageView;
  }
  
  @Override
  public boolean onRender(GLContext context, GLRenderTarget target)
  {
    this.activity.renderManager.reset();
    this.activity.renderAnimationFrames(this.headId, this.animated, this.colored, this.cacheKey);
    Bitmap localBitmap = this.activity.renderManager.renderBitmap(context, target, 0, ColorManager.defaultHeadColor, ColorManager.identityColorMatrix);
    HeadManager.getInstance().cacheBitmap(this.cacheKey, localBitmap);
    // With no imageView, the render only fills the HeadManager cache.
    if (this.imageView != null) {
      this.activity.runOnUiThread(new EmoticonActivity$35$1(this, localBitmap));
    }
    return false;
  }
}
