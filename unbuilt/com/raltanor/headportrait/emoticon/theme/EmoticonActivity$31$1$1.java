/*
 * Runs once the tips view's hide animation has had time to finish: it makes the view invisible and
 * clears the activity's static isInited flag.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$31$1$1
  implements Runnable
{
  final EmoticonActivity$31$1 showTask;

  EmoticonActivity$31$1$1(EmoticonActivity$31$1 showTask)
  {
    this.showTask = showTask;
  }
  
  @Override
  public void run()
  {
    this.showTask.callback.activity.tipsView.setVisibility(4);
    EmoticonActivity.isInited = false;
  }
}
