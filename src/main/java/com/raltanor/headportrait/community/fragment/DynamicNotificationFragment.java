/*
 * Hosts the dynamic notification list inside CommunityNotificationActivity. It sets up a
 * pull-to-refresh, load-more list backed by a CommunityNotificationContentAdapter and hands
 * refresh and load-more gestures to the activity's controller. Setup attaches the adapter but
 * starts no load itself. Completion comes back through onRefreshFinish and onLoadMoreFinish, which
 * stop the list's indicators on the UI thread. The host must be a CommunityNotificationActivity,
 * because the adapter constructor and each controller call cast the context to it.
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
import com.raltanor.headportrait.community.adapter.CommunityNotificationContentAdapter;
import com.raltanor.headportrait.community.customview.customListview.PullToZoomCommentListView;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

public class DynamicNotificationFragment extends Fragment{

    private static final String TAG = "DynamicNotificationFragment";

    private Context context;
    private View thisView;

    public XListViewWithImage mListView;

    public View mEmptyView;

    public CommunityNotificationContentAdapter myCommunityMsgListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and setListener use the list and placeholder
        // it finds. The null parent means root layout parameters from XML are ignored.
        context = getActivity();
        thisView = inflater.inflate(R.layout.fragment_notification_dynamic,null);
        initView();
        initData();
        setListener();
        return thisView;
    }

    private void initView(){
        mListView= (XListViewWithImage) thisView.findViewById(R.id.topic_notification_listview);
        mEmptyView = thisView.findViewById(R.id.community_notification_msg_empty);
    }

    private void initData(){
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Pull-to-refresh and load-more are both on while the show-more footer is off. Nested
        // scrolling exists only from Lollipop on, hence the version check.
        mListView.setNeedShowMore(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListView.setNestedScrollingEnabled(true);
        }
        // The placeholder starts invisible, so the scroll handler leaves it untouched until it is
        // shown.
        mEmptyView.setVisibility(View.INVISIBLE);
        myCommunityMsgListAdapter = new CommunityNotificationContentAdapter((CommunityNotificationActivity) context);
        mListView.setAdapter(myCommunityMsgListAdapter);

    }
    private void setListener(){
        mListView.setOnScrollListener(new PullToZoomCommentListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The visible placeholder moves down with the pulled header: a header bottom of 80
                // px gives scrollTo(0, -50), which shifts its content 50 px down.
                if (mEmptyView.getVisibility() == View.VISIBLE) {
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
                MCEventManager.inst.EventLog(EventTypes.CommunityNotification_PullRefresh);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CommunityNotification_PullRefresh", "click");
                Util.recordEvent(context, "event_community_notification", "CommunityNotification_PullRefresh", map);

                ((CommunityNotificationActivity)context).mCommunityNotificationController.onListRefresh();
            }

            @Override
            public void onLoadMore() {
                ((CommunityNotificationActivity)context).mCommunityNotificationController.onListLoadMore();
            }
        });
    }

    /**
     * runOnUiThread runs immediately on the UI thread and posts otherwise, so the controller may
     * call this from a background thread once the view has been created.
     */
    public void onRefreshFinish(final boolean hasNewMsg) {
        ((CommunityNotificationActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh(hasNewMsg);
            }
        });
    }

    public void onLoadMoreFinish() {
        ((CommunityNotificationActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        });
    }
}
