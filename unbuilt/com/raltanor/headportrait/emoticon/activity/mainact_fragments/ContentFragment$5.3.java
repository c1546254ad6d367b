package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import android.content.Context;
import android.view.View;
import com.raltanor.headportrait.emoticon.util.JumpUtil;

class ContentFragment$5 implements View.OnClickListener
{
  // Jumps only while the shared state value is positive.
  public static void openIfReady(Object source, int userId)
  {
    // When the state value is positive, source must be a Context, or the cast throws
    // ClassCastException.
    if (State.getValue() > 0)
      JumpUtil.openOtherUserSpace((Context)source, userId);
  }
}
