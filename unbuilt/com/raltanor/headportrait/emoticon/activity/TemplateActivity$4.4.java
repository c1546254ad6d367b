package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.headportrait.emoticon.adapter.ContentPagerAdapter;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$4
  extends BaseReqListener
{
  // Hands back the activity's pager adapter once nothing is pending, otherwise null.
  public static ContentPagerAdapter contentPagerAdapterIfIdle(Object target)
  {
    // Negative counts also count as idle; a target that isn't a TemplateActivity makes the cast
    // throw.
    return RequestCounter.remaining()
        <= 0 ? ((TemplateActivity) target).contentPagerAdapter : null;
  }
}
