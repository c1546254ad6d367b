/*
 * Shows a rendered head bitmap in the image view on the UI thread, scaled to fit and centred by an
 * image matrix.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class EmoticonActivity$35$1
  implements Runnable
{
  final EmoticonActivity$35 renderListener;
  final Bitmap bitmap;

  EmoticonActivity$35$1(EmoticonActivity$35 renderListener, Bitmap bitmap)
  {
    this.renderListener = renderListener;
    this.bitmap = bitmap;
  }
  
  @Override
  public void run()
  {
    float viewWidth = this.renderListener.imageView.getWidth();
    float viewHeight = this.renderListener.imageView.getHeight();
    // The bitmap is taken as 200 by 200; e.g. a 100x150 view gives scale min(0.5, 0.75) = 0.5, a
    // drawn size of 100x100, and offsets of 0 and 25 that centre it.
    float bitmapWidth = 200.0F;
    float bitmapHeight = 200.0F;
    float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
    Matrix localMatrix = new Matrix();
    localMatrix.postScale(scale, scale);
    localMatrix.postTranslate(-((scale * 200.0F - viewWidth) / 2.0F), -((scale * 200.0F - viewHeight) / 2.0F));
    // A null or recycled bitmap is not set, so the view keeps whatever it showed before.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.renderListener.imageView.setImageBitmap(this.bitmap);
      this.renderListener.imageView.setImageMatrix(localMatrix);
    }
  }
}
