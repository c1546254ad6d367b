/*
 * Completion callback for loading the user's avatar: on failure it sets userAvatarView to a fixed
 * drawable resource, and on success it leaves the loaded image in place.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.customview.CacheViewOperator$CachedImageViewListener;

class EmoticonActivity$34
  implements CacheViewOperator$CachedImageViewListener
{
  final EmoticonActivity activity;

  EmoticonActivity$34(EmoticonActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFinished(boolean success)
  {
    if (!success) {
      this.activity.userAvatarView.setImageResource(2130839453);
    }
  }
}
