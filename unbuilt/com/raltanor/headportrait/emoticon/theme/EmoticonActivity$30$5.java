/*
 * Callback handed to loadFavorites by the list's load-more handler; once favorites reload, it
 * passes follow-up work to EmoticonActivity$30$5$1 on the UI thread.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$30$5
  implements EmoticonActivity$OnReloadClassListener
{
  final EmoticonActivity$30 refreshListener;

  EmoticonActivity$30$5(EmoticonActivity$30 refreshListener)
  {
    this.refreshListener = refreshListener;
  }
  
  @Override
  public void onReloadClass()
  {
    this.refreshListener.activity.runOnUiThread(new EmoticonActivity$30$5$1(this));
  }
}
