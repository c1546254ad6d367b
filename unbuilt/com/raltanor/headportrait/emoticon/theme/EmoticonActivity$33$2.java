/*
 * Render listener registered when the activity already holds a render thread; when the cache
 * surface is created, it moves the theme refresh onto the UI thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.changebody.operators.OnRenderListener;

class EmoticonActivity$33$2
  extends OnRenderListener
{
  final EmoticonActivity$33 surfaceListener;

  EmoticonActivity$33$2(EmoticonActivity$33 surfaceListener)
  {
    this.surfaceListener = surfaceListener;
  }
  
  @Override
  public void onSurfaceCreated(String surfaceId)
  {
    this.surfaceListener.activity.runOnUiThread(new EmoticonActivity$33$2$1(this));
  }
}
