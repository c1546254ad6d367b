/*
 * Handler callback for the activity: every message stops the list's refresh header. Message 120
 * additionally shows a string resource in tipsView for 2000 ms, with its click listener removed,
 * but only when isInited is set and the tip is not already visible. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.os.Handler;
import android.os.Message;

class EmoticonActivity$31
  implements Handler.Callback
{
  final EmoticonActivity activity;

  EmoticonActivity$31(EmoticonActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean handleMessage(Message message)
  {
    this.activity.contentListView.stopRefresh(true);
    switch (message.what)
    {
    case 120:
      if ((EmoticonActivity.isInited) && (this.activity.tipsView.getVisibility() != 0))
      {
        String str = this.activity.getResources().getString(2131231427);
        this.activity.tipsView.setVisibility(0);
        this.activity.tipsView.setText(str);
        this.activity.tipsView.setOnClickListener(null);
        this.activity.tipsView.postDelayed(new EmoticonActivity$31$1(this), 2000L);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
