package com.raltanor.headportrait.emoticon.activity;

import androidx.viewpager2.widget.ViewPager2;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.headportrait.emoticon.adapter.ContentPagerAdapter;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

class TemplateActivity$5 extends BaseReqListener<SocialSearchResult> {
    /**
     * Returns the activity's third view pager while the count is positive, otherwise null.
     */
    public static ViewPager2 getViewPager(Object sourceHolder) {
        // The cast runs only for a positive count, and then sourceHolder must be a non-null
        // TemplateActivity.
        return PageCountProvider.getPageCount()
                > 0 ? ((TemplateActivity) sourceHolder).viewPager3 : null;
    }

  // Hands out the activity's pager adapter only while the guard value is negative.
  public static ContentPagerAdapter getContentPagerAdapter(Object o)
  {
    // The cast runs only on the negative branch, where o must be a non-null TemplateActivity.
    return ControlFlowGuard.currentValue()
            < 0 ? ((TemplateActivity) o).contentPagerAdapter : null;
  }

        public static List selectRandomDatas(Object activity) {
            // Null when computeIndex is negative; activity must be a TemplateActivity.
            return indexSource.computeIndex() >= 0 ? ((TemplateActivity)activity).datasRandom : null;
        }

    // Yields the search result's response list only while the gate value is not positive.
    public static ArrayList getSearchResponse(Object o) {
        // Callers must handle null; the cast runs only when the level is not positive, failing
        // then on non-SocialSearchResult input.
        return ResultGate.getLevel()
                <= 0 ? ((SocialSearchResult) o).getResponse() : null;
    }

    @Override
    public void onSuccess(SocialSearchResult obj) {
        // Throws ClassCastException unless the response is a SocialSearchResult; null passes
        // through.
        handleSearchResult(this, (SocialSearchResult) obj);
    }

    /**
     * Request failures are dropped here; no error reaches the caller.
     */
    @Override
    public void onFail(ServerErrorTypes types) {}
}
