/*
 * Shows a fans list in an XListViewWithImage backed by FansAdapter, with load-more turned off.
 * Pull-to-refresh only acts when no network is available: it shows a toast and ends the refresh as
 * failed. With a network, nothing here ends the refresh indicator. stopRefreshOnUi and
 * stopLoadMoreOnUi wrap their list calls in runOnUiThread, so callers on any thread can use them.
 */
package com.raltanor.headportrait.template.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.template.adapter.FansAdapter;
import com.raltanor.headportrait.utils.MessageToast;

public class FansActivity extends BaseActivity {
    TextView leftTitleView;
    TextView rightTitleView;

    XListViewWithImage listView;

    FansAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initViews, because findViewById searches the inflated layout and
        // would return null before it, making listView.setAdapter throw.
        setContentView(2130903071);
        initViews();
    }

    private void initViews() {
        listView = (XListViewWithImage) findViewById(2131558602);
        leftTitleView = (TextView) findViewById(2131558600);
        rightTitleView = (TextView) findViewById(2131558601);
        adapter = new FansAdapter(this);
        listView.setAdapter(adapter);
        listView.setNeedShowMore(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (!NetworkChecker.isNetworkAvailable(FansActivity.this)) {

                    new MessageToast(CrashApplication.getInstance()).show();
                    stopRefreshOnUi(false);
                }

            }

            @Override
            public void onLoadMore() {
                // Load-more is disabled above, but if it is still triggered it is closed at once
                // without loading anything.
                stopLoadMoreOnUi();
            }

        });
    }

    /**
     * 停止刷新
     */
    final void stopRefreshOnUi(final boolean isSucceed) {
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
}
