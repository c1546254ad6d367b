/*
 * Click handler for the home button: sends the Emoticon_Btn_Home event, then closes the activity
 * through closeActivity.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.view.View;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;

class EmoticonActivity$4
  implements View.OnClickListener
{
  final EmoticonActivity activity;

  EmoticonActivity$4(EmoticonActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    EventManager.instance.sendEvent(EventTypes.Emoticon_Btn_Home);
    this.activity.closeActivity();
  }
}
