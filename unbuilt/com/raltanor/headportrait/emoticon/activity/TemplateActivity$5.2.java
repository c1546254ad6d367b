package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.headportrait.emoticon.adapter.ContentPagerAdapter;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$5
  extends BaseReqListener
{
  // Hands out the activity's pager adapter only while the guard value is negative.
  public static ContentPagerAdapter getContentPagerAdapter(Object o)
  {
    // The cast runs only on the negative branch, where o must be a non-null TemplateActivity.
    return ControlFlowGuard.currentValue()
            < 0 ? ((TemplateActivity) o).contentPagerAdapter : null;
  }
}
