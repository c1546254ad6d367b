/*
 * Refreshes the activity's theme data, then hands EmoticonActivity$33$2$1$1 to runOnUiThread to
 * show the guide after that refresh call has returned.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$33$2$1
  implements Runnable
{
  final EmoticonActivity$33$2 renderListener;

  EmoticonActivity$33$2$1(EmoticonActivity$33$2 renderListener)
  {
    this.renderListener = renderListener;
  }
  
  @Override
  public void run()
  {
    this.renderListener.surfaceListener.activity.refreshThemeData();
    this.renderListener.surfaceListener.activity.runOnUiThread(new EmoticonActivity$33$2$1$1(this));
  }
}
