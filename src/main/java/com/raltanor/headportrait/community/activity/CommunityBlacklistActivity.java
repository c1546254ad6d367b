/*
 * Lists the users on the current user's blacklist in a pull-to-refresh list; tapping a row opens
 * that user's page. Each load goes through UpdatePraise, which allows only one request at a time
 * through the mLoadingAble flag and sends it through UserActionRequestManager. Callbacks stop the
 * list indicators and update the adapter on the UI thread. When the list comes back empty or null,
 * the list is replaced by the empty-data view.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.adapter.CommunityBlacklistAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.blacklist.BlacklistBean;
import com.raltanor.headportrait.community.jacksonbean.blacklist.BlacklistUserBean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.customviews.EmptyDataView;
import com.raltanor.networks.ServerErrorTypes;

public class CommunityBlacklistActivity extends BaseActivity {

    private TextView mTvGoback;

    private XListViewWithImage listView;
    private CommunityBlacklistAdapter communityPaiseListAdapter;

    private boolean mRefreshing = false;
    /**
     * True while no blacklist request is in flight; UpdatePraise clears it on entry and every
     * callback sets it again.
     */
    private boolean mLoadingAble = true;
    //上拉加载时的偏移量
    private long EndOffset = 0;

    private View netView;
    private View net_retry;

    private EmptyDataView no_data_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_blacklist_activity);
        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);
        // initView must come first because initData and setListener use the bound views.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mTvGoback = (TextView) findViewById(R.id.topic_paise_list_goback);
        listView = (XListViewWithImage) findViewById(R.id.topic_paise_list_listview);
        netView = findViewById(R.id.net_view);
        net_retry = findViewById(R.id.net_retry);
        no_data_view = (EmptyDataView) findViewById(R.id.no_data_view);
    }

    private void initData() {
        listView.setNeedShowMore(false);
        listView.setPullLoadEnable(true);
        communityPaiseListAdapter = new CommunityBlacklistAdapter(this);
        listView.setAdapter(communityPaiseListAdapter);
        // The loading dialog has no cancel listener and is hidden only by the request callbacks.
        UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.loading_load), null);
        UpdatePraise(false);
    }

    private void setListener() {
        mTvGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Blacklist_Btn_Back);
                CommunityBlacklistActivity.this.finish();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // When offline, the refresh indicator is stopped with false and no request is
                // sent.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }
                mRefreshing = true;
                UpdatePraise(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Subtracting one treats list position 1 as the adapter's first entry; the chosen
                // user's UserId is passed as "USER_ID".
                BlacklistUserBean itemBean = communityPaiseListAdapter.getItemLists().get(position - 1);
                Intent intent = new Intent(CommunityBlacklistActivity.this, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", itemBean.UserId);
                startActivity(intent);
            }
        });
        net_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is ignored silently when offline, without a toast.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    return;
                }
                mRefreshing = true;
                UpdatePraise(false);
            }
        });
    }

    private void onRefreshFinish(final boolean success) {
        // The callbacks may arrive off the UI thread, so stopping the indicator is posted there;
        // success is passed through to stopRefresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(success);
            }
        });
    }

    private void onLoadMoreFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Loadmore picks between appending the result (true) and replacing the list (false). Every
     * call in the shown code passes false.
     */
    private void UpdatePraise(final boolean Loadmore) {
        // Without an adapter there is nothing to fill, so both indicators are stopped and no
        // request is made.
        if (communityPaiseListAdapter == null) {
            onLoadMoreFinish();
            onRefreshFinish(true);
            return;
        }
        //加载的时候防止重复加载
        if (mLoadingAble == false) {
            onLoadMoreFinish();
            onRefreshFinish(true);
            return;
        } else {
            mLoadingAble = false;
        }
        // A full refresh restarts paging from offset 0.
        if (!Loadmore)
            EndOffset = 0;
        UserActionRequestManager.Inst().requestBlacklist(this, new BaseCallback<BlacklistBean>() {
            @Override
            public void success(final BlacklistBean resultBean) {
                runOnUiThread(new Runnable() {//注意此处进行了线程切换！！！
                    public void run() {
                        // A null result is treated like an empty list: the flag is released,
                        // indicators are stopped and the empty-data view is shown.
                        if (resultBean == null) {
                            mLoadingAble = true;
                            UIUtil.GetInstance().hideLoading();
                            onLoadMoreFinish();
                            onRefreshFinish(true);
                            showDataView(true);
                            return;
                        }
                        mLoadingAble = true;
                        UIUtil.GetInstance().hideLoading();
                        if (Loadmore) {
                            onLoadMoreFinish();
                            communityPaiseListAdapter.addLists(resultBean.Blacklist);
                        } else {
                            onRefreshFinish(true);
                            // The empty view is shown, but the adapter is still given the null or
                            // empty list so that old rows are cleared.
                            if (resultBean.Blacklist == null || resultBean.Blacklist.size() == 0) {
                                showDataView(true);
                            }
                            communityPaiseListAdapter.setLists(resultBean.Blacklist);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes errorType) {
                // Only hiding the dialog is posted to the UI thread; the flag and indicator calls
                // run on the callback's thread, and the indicators themselves post to the UI
                // thread.
                runOnUiThread(new Runnable() {//注意此处进行了线程切换！！！
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                    }
                });
                mLoadingAble = true;
                if (Loadmore) {
                    onLoadMoreFinish();
                } else {
                    mRefreshing = false;
                    onRefreshFinish(true);
                }
            }
        });

    }

    /**
     * The list is hidden first. With show true the network error view appears; with false the list
     * comes back and both other views are hidden.
     */
    private void showNetView(boolean show) {
        listView.setVisibility(View.GONE);
        if (show) {
            netView.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            netView.setVisibility(View.GONE);
            no_data_view.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as showNetView, but show true reveals the empty-data view instead of the
     * network view.
     */
    private void showDataView(boolean show) {
        listView.setVisibility(View.GONE);
        if (show) {
            no_data_view.setVisibility(View.VISIBLE);
            netView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            netView.setVisibility(View.GONE);
            no_data_view.setVisibility(View.GONE);
        }
    }
}
