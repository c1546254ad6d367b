/*
 * Shows the followed-users list, with a top bar holding back and add-friend buttons and a search
 * area below it. The list works like the fans screen: refresh only reacts when offline, and
 * load-more is disabled. Item taps go to FollowsItemClickListener. The activity is the click
 * listener for three views and tells them apart in onClick by view id: back finishes the screen,
 * add-friend opens FindFriendActivity, and the search toggle swaps emptyLayout for searchLayout.
 */
package com.raltanor.headportrait.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.NetworkUtil;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.template.adapter.FollowsAdapter;
import com.raltanor.headportrait.utils.MessageToast;

public class FollowsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 顶部栏
     */
    TextView backButton;
    TextView titleView;
    ImageView addFriendButton;


    /**
     * 关注列表
     */
    XListViewWithImage listView;
    FollowsAdapter adapter;


    /**
     * 查找框
     */
    LinearLayout emptyLayout;
    RelativeLayout searchLayout;
    LoginEditText searchEditText;
    TextView searchToggleView;
    XListViewWithImage searchResultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there searches it.
        setContentView(2130903076);
        initViews();
    }

    private void initViews() {
        listView = (XListViewWithImage) findViewById(2131558631);
        backButton = (TextView) findViewById(2131558628);
        titleView = (TextView) findViewById(2131558629);
        addFriendButton = (ImageView) findViewById(2131558630);
        adapter = new FollowsAdapter(this);
        listView.setAdapter(adapter);
        listView.setNeedShowMore(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // When offline it shows a toast and ends the refresh as failed. When connected,
                // nothing here ends the refresh indicator.
                if (!NetworkUtil.isConnected(FollowsActivity.this)) {
                    new MessageToast(CrashApplication.getInstance()).show();
                    stopRefreshOnUi(false);
                }

            }

            @Override
            public void onLoadMore() {
                stopLoadMoreOnUi();
            }

        });
        listView.setOnItemClickListener(new FollowsItemClickListener(this));

        searchLayout = (RelativeLayout) findViewById(2131558599);
        emptyLayout = (LinearLayout) findViewById(2131558632);
        searchEditText = (LoginEditText) findViewById(2131558633);
        searchToggleView = (TextView) findViewById(2131558634);
        searchResultList = (XListViewWithImage) findViewById(2131558635);

        searchToggleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
    }

    /**
     * 停止刷新
     */
    final void stopRefreshOnUi(final boolean isSucceed) {
        // runOnUiThread runs the block at once if already on the UI thread, and otherwise posts it
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(isSucceed);
            }
        });
    }

    /**
     * 停止加载更多
     */
    final void stopLoadMoreOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These ids must match the ones passed to findViewById for backButton, addFriendButton and
        // searchToggleView in initViews. A click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case 2131558628:
                finish();
                break;
            case 2131558630:
                startActivity(new Intent(this, FindFriendActivity.class));
                break;
            case 2131558634:
                // Nothing in this class reverses this swap, so the search area stays shown until
                // the activity ends.
                emptyLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

}
