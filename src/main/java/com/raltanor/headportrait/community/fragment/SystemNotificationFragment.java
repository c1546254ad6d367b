/*
 * Shows the system-notification list for a CommunityNotificationActivity host and forwards the
 * list's pull gestures to that activity's controller. onCreateView inflates the layout, then calls
 * initView, initData and setListener in that order, because each step uses fields set by the one
 * before. initView finds the list and the empty view, initData configures the list and attaches
 * the adapter, and setListener wires the scroll and pull callbacks. Pull-to-refresh and load-more
 * go to mCommunityNotificationController, which later reports back through onRefreshFinish and
 * onLoadMoreFinish.
 */
package com.raltanor.headportrait.community.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.community.adapter.SystemNotificationContentAdapter;
import com.raltanor.headportrait.community.customview.customListview.PullToZoomCommentListView;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

public class SystemNotificationFragment extends Fragment {
    private static final String TAG = "SystemNotificationFragment";

    private View thisView;
    public XListViewWithImage mListView;
    public View mEmptyView;

    public SystemNotificationContentAdapter mySystemMsgListAdapter;

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast to CommunityNotificationActivity in several places, so this fragment
        // must only be attached to that activity. Any other host fails with a ClassCastException
        // when the adapter is built.
        context=getActivity();
        thisView = inflater.inflate(R.layout.fragment_notification_system, null);

        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView() {
        mListView = (XListViewWithImage) thisView.findViewById(R.id.topic_notification_listview);
        mEmptyView = thisView.findViewById(R.id.community_notification_msg_empty);
    }

    private void initData() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setNeedShowMore(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mListView.setNestedScrollingEnabled(true);
        }
        // The empty view starts hidden but still takes part in layout. onScroll only moves it
        // while something else has made it visible.
        mEmptyView.setVisibility(View.INVISIBLE);
        mySystemMsgListAdapter = new SystemNotificationContentAdapter((CommunityNotificationActivity) context);
        mListView.setAdapter(mySystemMsgListAdapter);
    }

    private void setListener() {
        mListView.setOnScrollListener(new PullToZoomCommentListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    // Keeps the empty view below the list header as the header stretches. With a
                    // header bottom of 160 px the call is scrollTo(0, -100), and a negative scroll
                    // shifts the view's content down by 100 px.
                    mEmptyView.scrollTo(0, -(int) (mListView.headerView.getBottom() / 1.6f));
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Logs the pull to both event channels before asking the controller to reload.
                MCEventManager.inst.EventLog(EventTypes.CommunityNotification_PullRefresh);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunityNotification_PullRefresh", "click");
                Util.logEvent(context, "event_community_notification", "CommunityNotification_PullRefresh", params);
                ((CommunityNotificationActivity) context).mCommunityNotificationController.onListRefresh();
            }

            @Override
            public void onLoadMore() {
                ((CommunityNotificationActivity) context).mCommunityNotificationController.onListLoadMore();
            }
        });
    }

    /**
     * May be called from any thread. The stop is posted to the UI thread because it changes list
     * views, and success is passed to stopRefresh unchanged.
     */
    public void onRefreshFinish(final boolean success) {
        ((CommunityNotificationActivity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mListView.stopRefresh(success);
            }
        });
    }

    public void onLoadMoreFinish() {
        ((CommunityNotificationActivity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        });
    }
}
