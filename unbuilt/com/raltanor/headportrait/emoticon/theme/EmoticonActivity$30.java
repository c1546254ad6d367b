/*
 * Pull-to-refresh and load-more listener for the emoticon content list. It works on state shared
 * with the owning activity: themeList, the static selectedThemeIndex, tipsView and
 * contentListView. Load more does work only for the favorites class, where it reloads favorites;
 * with no theme list it posts EmoticonActivity$30$4 to the UI thread instead. Refresh first logs
 * an analytics event, then takes one branch: reload the themes when the tip is showing, stop when
 * there is no list or no network, or otherwise reload the selected theme's class. Branches that
 * start no class reload stop the refresh header at once.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.customview.customListview.XListView$IXListViewListener;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class EmoticonActivity$30
  extends XListView$IXListViewListener
{
  final EmoticonActivity activity;

  EmoticonActivity$30(EmoticonActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoadMore()
  {
    // The theme index is not range-checked here, so selectedThemeIndex must be within themeList
    // whenever themeList is non-null.
    if (this.activity.themeList == null) {
      this.activity.runOnUiThread(new EmoticonActivity$30$4(this));
    } else if (((EmoticonThemeBean)this.activity.themeList.get(EmoticonActivity.selectedThemeIndex)).classId == EmoticonActivity.myEmoticonClassId) {
      this.activity.loadFavorites(true, new EmoticonActivity$30$5(this));
    }
  }
  
  @Override
  public void onRefresh()
  {
    try
    {
      // Failures while building the event, such as a null themeList or an out-of-range index
      // during the name lookup, are caught so the refresh itself still runs.
      HashMap<String, String> eventParams = new HashMap<String, String>();
      eventParams.put("emoticon_pull_refresh", "click");
      eventParams.put("emoticon_click_name", ((EmoticonThemeBean)this.activity.themeList.get(EmoticonActivity.selectedThemeIndex)).name);
      Util.logEvent(this.activity, "event_emoticon", "emoticon_pull_refresh", eventParams);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // 0 is View.VISIBLE and 4 is View.INVISIBLE: when the tip is showing and selectedClassId
    // equals defaultPageSize, the tip is hidden, the themes are reloaded from scratch and isInited
    // is cleared.
    if ((this.activity.tipsView.getVisibility() == 0) && (EmoticonActivity.selectedClassId == EmoticonActivity.defaultPageSize))
    {
      this.activity.contentListView.stopRefresh(false);
      this.activity.tipsView.setVisibility(4);
      this.activity.loadThemes(new EmoticonActivity$30$1(this));
      EmoticonActivity.isInited = false;
    }
    else if (this.activity.themeList == null)
    {
      this.activity.contentListView.stopRefresh(false);
    }
    else if (GetPhoneInfo.isNetworkAvailable(this.activity))
    {
      // A stale index is reset before reading the list, e.g. index 5 with a 3-item list becomes 0.
      if ((EmoticonActivity.selectedThemeIndex >= this.activity.themeList.size()) || (EmoticonActivity.selectedThemeIndex < 0)) {
        EmoticonActivity.selectedThemeIndex = 0;
      }
      // An empty list starts no reload, so the refresh header is stopped here instead.
      if (!this.activity.themeList.isEmpty())
      {
        EmoticonThemeBean themeBean = (EmoticonThemeBean)this.activity.themeList.get(EmoticonActivity.selectedThemeIndex);
        this.activity.reloadClass(themeBean.classId, themeBean.version, new EmoticonActivity$30$2(this), false, false);
      }
      else
      {
        this.activity.contentListView.stopRefresh(false);
      }
    }
    else
    {
      // Offline: stop the refresh header and, unless the tip is already visible, show the tip text
      // and post EmoticonActivity$30$3 after 2000 ms.
      this.activity.contentListView.stopRefresh(false);
      if (this.activity.tipsView.getVisibility() != 0)
      {
        this.activity.tipsView.setVisibility(0);
        this.activity.tipsView.setText(2131231428);
        this.activity.tipsView.postDelayed(new EmoticonActivity$30$3(this), 2000L);
      }
    }
  }
}
