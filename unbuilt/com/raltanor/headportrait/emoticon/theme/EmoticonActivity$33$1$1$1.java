/*
 * Runs on the UI thread after the theme data refresh in EmoticonActivity$33$1$1 and shows the
 * newbie guide, anchored to one of the activity's views found by resource id.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.daohang.NewbieGuideUtil;

class EmoticonActivity$33$1$1$1
  implements Runnable
{
  final EmoticonActivity$33$1$1 refreshTask;

  EmoticonActivity$33$1$1$1(EmoticonActivity$33$1$1 refreshTask)
  {
    this.refreshTask = refreshTask;
  }
  
  @Override
  public void run()
  {
    NewbieGuideUtil.showGuide(this.refreshTask.renderListener.surfaceListener.activity, this.refreshTask.renderListener.surfaceListener.activity.findViewById(2131691098));
  }
}
