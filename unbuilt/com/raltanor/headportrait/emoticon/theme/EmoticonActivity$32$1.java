/*
 * GifAction given to the GifDecoder in EmoticonActivity$32; its parseOk ignores every report, so
 * the caller gets its frames from decode's return value.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.utils.gif.GifAction;

class EmoticonActivity$32$1
  implements GifAction
{
  final EmoticonActivity$32 renderListener;

  EmoticonActivity$32$1(EmoticonActivity$32 renderListener)
  {
    this.renderListener = renderListener;
  }
  
  @Override
  public void parseOk(boolean success, int frameIndex) {}
}
