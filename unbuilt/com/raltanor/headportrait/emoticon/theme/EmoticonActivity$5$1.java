/*
 * Listener for the update-head dialog opened from the emoticon screen. Cancel and outside clicks
 * only send their analytics event, each followed by Emotion_AddHead_Hide. The camera and album
 * choices send their event and start the matching activity with static fromEmoticon flags set.
 * They then stop the GIF tasks, mark the activity as exiting, quit the render thread with a
 * release listener that frees the cache surface and render manager, and finish the activity.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Intent;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.activities.AdjustActivity;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog$UpdateUserHeadListener;
import com.raltanor.headportrait.utils.SystemBlackToast;

class EmoticonActivity$5$1
  implements UpdateUserHeadDialog$UpdateUserHeadListener
{
  final EmoticonActivity$5 clickListener;

  EmoticonActivity$5$1(EmoticonActivity$5 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public void cancel()
  {
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Btn_Cancel);
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Hide);
  }
  
  @Override
  public void cancelOutside()
  {
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Click_Out);
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Hide);
  }
  
  @Override
  public void create()
  {
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Btn_Camera);
    new SystemBlackToast(this.clickListener.activity, this.clickListener.activity.getResources().getString(2131231760));
    Intent localIntent = new Intent(this.clickListener.activity, CameraActivity.class);
    // setFlags replaces any flags already on the intent with this value.
    localIntent.setFlags(131072);
    this.clickListener.activity.startActivity(localIntent);
    // The static flag is set just after startActivity, which returns before the new activity is
    // created.
    CameraActivity.fromEmoticon = true;
    this.clickListener.activity.cancelGifTasks();
    this.clickListener.activity.isExiting = true;
    if (this.clickListener.activity.renderThread != null)
    {
      this.clickListener.activity.renderThread.quit(new EmoticonActivity$5$1$2(this));
      // renderThread is cleared right after quit so later null checks treat it as gone; release
      // work then runs in EmoticonActivity$5$1$2.
      this.clickListener.activity.renderThread = null;
    }
    // finish comes last, after the render thread has been asked to quit.
    this.clickListener.activity.finish();
  }
  
  @Override
  public void phoneImage()
  {
    EventManager.instance.sendEvent(EventTypes.Emotion_AddHead_Btn_Album);
    Intent localIntent = new Intent(this.clickListener.activity, AlbumListActivity.class);
    this.clickListener.activity.startActivity(localIntent);
    // Both the album list and the adjust screen are flagged as entered from the emoticon screen.
    AlbumListActivity.fromEmoticon = true;
    AdjustActivity.fromEmoticon = true;
    this.clickListener.activity.cancelGifTasks();
    this.clickListener.activity.isExiting = true;
    if (this.clickListener.activity.renderThread != null)
    {
      // Release work runs in EmoticonActivity$5$1$1, and renderThread is cleared right after so
      // later null checks treat it as gone.
      this.clickListener.activity.renderThread.quit(new EmoticonActivity$5$1$1(this));
      this.clickListener.activity.renderThread = null;
    }
    this.clickListener.activity.finish();
  }
}
