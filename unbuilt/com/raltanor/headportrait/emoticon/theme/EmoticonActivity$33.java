/*
 * Listener for the ChangeBodyView that hosts the cache surface. When its surface texture becomes
 * available, the view is made fully transparent. The activity then either obtains the shared
 * render thread and starts or resumes it, or reuses the thread it already holds. In both cases a
 * listener for "CACHE_SURFACE_ID" is set before createSurface is called, and each such listener
 * refreshes theme data and shows the guide once the surface exists. All head callbacks do nothing,
 * editing is off and no heads are listed.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.graphics.SurfaceTexture;

import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView$ChangeBodyViewListener;
import com.raltanor.headportrait.changebody.operators.RenderThread;

class EmoticonActivity$33
  implements ChangeBodyView$ChangeBodyViewListener
{
  final EmoticonActivity activity;

  EmoticonActivity$33(EmoticonActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSurfaceAvailable(ChangeBodyView changeBodyView, SurfaceTexture surfaceTexture, int width, int height)
  {
    // Alpha 0 hides the view's content without removing it from the layout.
    changeBodyView.setAlpha(0.0F);
    if (this.activity.renderThread == null)
    {
      this.activity.renderThread = RenderThread.getInstance(this.activity.getResources());
      // A thread that is already running is resumed rather than started; any failure of start() is
      // only logged.
      if (RenderThread.isRunning())
      {
        this.activity.renderThread.resumeRendering();
      }
      else
      {
        try
        {
          this.activity.renderThread.start();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.activity.renderThread.setRenderListener("CACHE_SURFACE_ID", new EmoticonActivity$33$1(this));
      this.activity.renderThread.createSurface("CACHE_SURFACE_ID", surfaceTexture, width, height);
    }
    else
    {
      this.activity.renderThread.setRenderListener("CACHE_SURFACE_ID", new EmoticonActivity$33$2(this));
      this.activity.renderThread.createSurface("CACHE_SURFACE_ID", surfaceTexture, width, height);
    }
  }
  
  @Override
  public void onHeadSelect(String headId) {}
  
  @Override
  public void onHeadMove(String headId, float x, float y) {}
  
  @Override
  public void onHeadVisibilityChange(String headId, boolean visible) {}
  
  @Override
  public void onHeadClick(String headId) {}
  
  @Override
  public void onHeadRemove(String headId) {}
  
  @Override
  public boolean isEditable()
  {
    return false;
  }
  
  @Override
  public void onBackgroundClick() {}
  
  @Override
  public String[] getHeadIds()
  {
    // An empty array rather than null, so callers can loop over it without a null check.
    return new String[0];
  }
}
