/*
 * Render callback, run on the render thread, that produces the animated GIF for one list cell. If
 * the cell's view still shows the same dataPath, it either reads the source file directly or uses
 * a cached GIF keyed by resId and version. On a cache miss it first renders the head into the file
 * cache. The GIF is decoded into frames here, and EmoticonActivity$32$2 plays them on the UI
 * thread.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.graphics.Color;
import android.view.View;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileCacher.CACHER_TYPE;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.OnRenderListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.gif.GifDecoder;
import com.raltanor.mcc.GIF$Frame;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

class EmoticonActivity$32
  extends OnRenderListener
{
  final EmoticonActivity activity;
  final View view;
  final String dataPath;
  final EmoticonThemeContentAdapter$ViewHolder holder;
  /**
   * When true, the file at the holder's dataPath is decoded as it is, with no rendering or
   * caching.
   */
  final boolean useSourceFile;
  final String headId;
  final boolean animated;
  /**
   * Its text minus the last two characters is matched against lastSelectedUrl in
   * EmoticonActivity$32$2.
   */
  final String emoticonKey;

  EmoticonActivity$32(EmoticonActivity activity, View view, String dataPath, EmoticonThemeContentAdapter$ViewHolder holder, boolean useSourceFile, String headId, boolean animated, String emoticonKey)
  {
    this.activity = activity;
    this.view = view;
    this.dataPath = dataPath;
    this.holder = holder;
    this.useSourceFile = useSourceFile;
    this.headId = headId;
    this.animated = animated;
    this.emoticonKey = emoticonKey;
  }
  
  @Override
  public boolean onRender(GLContext context, GLRenderTarget target)
  {
    EmoticonThemeContentAdapter$ViewHolder localViewHolder = (EmoticonThemeContentAdapter$ViewHolder)this.view.getTag();
    // All work is skipped when the view was rebound to another path before this render ran.
    if (localViewHolder.dataPath == this.dataPath)
    {
      EmoticonBean localEmoticonBean = this.holder.bean;
      FileInputStream localFileInputStream;
      if (!this.useSourceFile)
      {
        int version = localViewHolder.bean.version;
        // The key joins resId and version, e.g. resId "r9" and version 3 give "r9_3", so a new
        // version gets a freshly rendered file.
        String cacheKey = localViewHolder.resId + "_" + version;
        FileCacher localFileCacher = FileCacher.getInstance(CACHER_TYPE.EMOTICON_GIF, EmoticonActivity.instance);
        // Render the GIF once and keep it in the file cache
        if (localFileCacher.getFilePath(cacheKey) == null)
        {
          boolean isColor = ChangeBodyViewPagerAdapter.isColor(localViewHolder.resId);
          // The head is prepared for this emoticon, and fadeColorMatrix is applied to it, before
          // the GIF is rendered.
          this.activity.renderHeadView(this.headId, this.dataPath, this.animated, isColor);
          RenderManager.applyColorMatrix(this.headId, EmoticonActivity.fadeColorMatrix);
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
          float[] colorMatrix = null;
          try
          {
            // A colour string that parseColor cannot read throws, and the catch leaves colorMatrix
            // null.
            int targetColor = Color.parseColor(localEmoticonBean.targetColor);
            int sourceColor = Color.parseColor(localEmoticonBean.sourceColor);
            colorMatrix = ColorManager.createColorMatrix(Color.red(sourceColor), Color.green(sourceColor), Color.blue(sourceColor), Color.red(targetColor), Color.green(targetColor), Color.blue(targetColor));
          }
          catch (Exception e)
          {
            // invalid colours: render without a colour matrix
          }
          // Three cases: colour resources use the identity matrix; otherwise the source-to-target
          // matrix is used when both colours parsed; otherwise no matrix is passed.
          if (isColor) {
            this.activity.renderManager.renderGif("CACHE_SURFACE_ID", ColorManager.identityColorMatrix, context, target, localByteArrayOutputStream, isColor);
          } else if (colorMatrix == null) {
            this.activity.renderManager.renderGif("CACHE_SURFACE_ID", context, target, localByteArrayOutputStream, isColor);
          } else {
            this.activity.renderManager.renderGif("CACHE_SURFACE_ID", colorMatrix, context, target, localByteArrayOutputStream, isColor);
          }
          // The whole GIF is buffered in memory and then saved under cacheKey, so the next lookup
          // finds a file path.
          localFileCacher.save(new ByteArrayInputStream(localByteArrayOutputStream.toByteArray()), cacheKey);
        }
        // The path is read back from the cache; if the file cannot be opened the stream is null
        // and nothing is decoded.
        String localString = localFileCacher.getFilePath(cacheKey);
        try
        {
          localFileInputStream = new FileInputStream(localString);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          localFileInputStream = null;
        }
      }
      else
      {
        try
        {
          localFileInputStream = new FileInputStream(localViewHolder.dataPath);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          localFileInputStream = null;
        }
      }
      if (localFileInputStream != null)
      {
        // Decoding stays on this thread, and only the finished frames are handed to the UI thread.
        GIF$Frame[] frames = new GifDecoder(new EmoticonActivity$32$1(this)).decode(localFileInputStream);
        this.activity.runOnUiThread(new EmoticonActivity$32$2(this, frames));
      }
    }
    return false;
  }
}
