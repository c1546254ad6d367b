/*
 * Release callback passed to renderThread.quit when the user leaves for the album picker. Once
 * released, it destroys the cache surface if the activity still holds a render thread, then
 * releases and clears the render manager.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;

class EmoticonActivity$5$1$1
  extends OnRenderListener
{
  final EmoticonActivity$5$1 headListener;

  EmoticonActivity$5$1$1(EmoticonActivity$5$1 headListener)
  {
    this.headListener = headListener;
  }
  
  @Override
  public void onReleased()
  {
    if (this.headListener.clickListener.activity.renderThread != null) {
      this.headListener.clickListener.activity.renderThread.destroySurface("CACHE_SURFACE_ID");
    }
    if (this.headListener.clickListener.activity.renderManager != null) {
      this.headListener.clickListener.activity.renderManager.release();
    }
    // renderManager is set to null whether or not it existed, so later null checks treat it as
    // gone.
    this.headListener.clickListener.activity.renderManager = null;
  }
}
