/*
 * Lists the logged-in user's award winner records in a pull-to-refresh list that has no paging.
 * requestGetGlobalAward sends the user id to the reward URL behind a cancellable loading dialog. A
 * "-100" status logs the user out; any other response is passed through the handler, which fills
 * the list on "59102", shows the no-data view on "59103" and the retry view otherwise. A failed
 * request also shows the retry view. Tapping a row opens AwardDetailActivity for that record's
 * UID.
 */
package com.raltanor.headportrait.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.adapter.GetAwardAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.award.AwardBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.HashMap;

public class GetAwardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private XListViewWithImage listView;
    private TextView set_goback, title;
    private GetAwardAdapter awardAdapter;
    private FrameLayout RL_noAward;
    private RelativeLayout no_data;
    private View inclue_retry;
    private View refresh_retry;
    private AwardBean awardBean;
    /**
     * Message code posted by onSuccess; it only has to match the check in handleMessage.
     */
    public final int update = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_award_activity);

        listView = (XListViewWithImage) findViewById(R.id.get_award_listview);
        set_goback = (TextView) findViewById(R.id.set_goback);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.topic_award));
        TextUtil.adjustTextSize(this, title, ScreenConstants.getScreenWidth(), 0.0F);
        set_goback.setOnClickListener(this);
        RL_noAward = (FrameLayout) findViewById(R.id.RL_noAward);
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        inclue_retry = findViewById(R.id.inclue_retry);
        refresh_retry = findViewById(R.id.refresh_retry);
        awardAdapter = new GetAwardAdapter(this);
        listView.setAdapter(awardAdapter);
        listView.setPullLoadEnable(false);
        // The empty view is shown while the adapter has no rows, for example before the first
        // response arrives.
        listView.setEmptyView(RL_noAward);
        // The no-data and retry views start hidden; only a response or a failure reveals one of
        // them.
        no_data.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        //下拉刷新
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("specific_user_refresh", "click");
                Util.logEvent(GetAwardActivity.this, "event_specific_user", "specific_user_refresh", map);
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }
                requestGetGlobalAward();

            }

            @Override
            public void onLoadMore() {

                // Load-more is disabled and there is no paging, so this only closes the indicator.
                onLoadMoreFinish();

            }


        });

        listView.setNeedShowMore(false);
        listView.setOnItemClickListener(this);
        requestGetGlobalAward();
        refresh_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestGetGlobalAward();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void requestGetGlobalAward() {
        // Clears the outcome views from any earlier attempt, so a retry or no-data message does
        // not stay up during a new request.
        no_data.setVisibility(View.GONE);
        inclue_retry.setVisibility(View.GONE);
        String userIncrid = UserInfoManager.instance().getUserStringId();

        String param = "&useruid=" + userIncrid;
        final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().
                url(NIConstants.GetGlobalRewardUrl).
                addKeyValue("useruid", userIncrid).listener(new BaseReqListener<AwardBean>() {

            @Override
            public void onSuccess(AwardBean responseInfo) {
                UIUtil.GetInstance().hideLoading();
                // A "-100" status logs the user out, and the handler is skipped. A null response
                // goes on to the handler, where it shows the retry view.
                if (responseInfo != null && (responseInfo.StatusCode.equals("-100"))) {
                    LogOutManager.getInstance().logOut(GetAwardActivity.this);
                } else {
                    // The Handler is created when the activity is constructed, so it is bound to
                    // the main looper, and the list updates in handleMessage run on the UI thread.
                    Message msg = new Message();
                    msg.what = update;
                    msg.obj = responseInfo;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(ServerErrorTypes type) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inclue_retry.setVisibility(View.VISIBLE);
                    }
                });
                // These helpers post themselves to the UI thread, so they can be called directly
                // from the failure callback.
                onRefreshFinish(false);
                onLoadMoreFinish();
            }


        }).build();

        // Cancelling the loading dialog cancels the request it belongs to.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                baseRequestClient.cancel();
            }
        });
        baseRequestClient.startRequest();

    }

    // 处理接口返回的数据
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == update) {
                AwardBean bean = (AwardBean) msg.obj;
                // Status codes choose the outcome: "59102" stores the bean and fills the adapter,
                // "59103" shows no-data, and any other code or a null bean shows retry.
                if (bean != null && bean.getStatusCode().equals("59102")) {
                    awardBean = bean;
                    listView.setAdapter(awardAdapter);
                    awardAdapter.setList(awardBean);
                    awardAdapter.notifyDataSetChanged();
                } else if (bean != null && bean.getStatusCode().equals("59103")) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    inclue_retry.setVisibility(View.VISIBLE);
                }
                // The refresh is reported as successful for every handled response, including
                // no-data and retry; only onFail passes false.
                onRefreshFinish(true);
                onLoadMoreFinish();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is skipped, and every other position is shifted by one to index the winner
        // records. For example, position 3 reads getWinnerRecordList().get(2).
        if (position == 0) {
            return;
        }
        Intent intent = new Intent(this, AwardDetailActivity.class);
        intent.putExtra("PARAM_AWARD_UID", awardBean.getWinnerRecordList().get(position - 1).getUID());
        // The detail screen is opened with the get-award flag set to false.
        intent.putExtra("PARAM_AWARD_DO_GET_AWARD", false);
        startActivity(intent);

    }

    private void onRefreshFinish(final boolean isSuccess) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(isSuccess);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_goback: {
                finish();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

}
