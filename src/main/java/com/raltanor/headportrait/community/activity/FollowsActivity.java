/*
 * Shows the users that a given user follows, in a pull-to-refresh list, with a block of suggested
 * people above or beside them. Each load fires two independent requests: one for "may know" users,
 * which falls back to recommended users when that list comes back empty, and one for a page of the
 * follows list. Both write into the shared followsBean, and every adapter update passes that whole
 * object. EndOffset carries the paging cursor between follows requests, and the title count starts
 * from the intent and is then taken from the server. Tapping the search field switches the header
 * into a search mode, which the cancel button or the back key leaves.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.adapter.FollowsAdapter;
import com.raltanor.headportrait.community.adapter.FollowsSearchAdapter;
import com.raltanor.headportrait.community.bean.MyFollowsBean;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.follow.fans.FollowslistBean;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.view.ClearEditText;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.template.activity.FindFriendActivity;
import com.raltanor.networks.ServerErrorTypes;

public class FollowsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * GET_NEW resets the paging offset to 0 and replaces the follows list; GET_MORE keeps the
     * offset and appends the returned page to the list already held.
     */
    private static final String DATA_TYPE_GET_NEW = "getnew";
    private static final String DATA_TYPE_GET_MORE = "getmore";

    TextView t_follows_back;//返回
    TextView t_follows_title;//标题
    XListViewWithImage t_follows_listView;//粉丝
    ImageView t_follows_find;//查找
    private int userid;

    FollowsAdapter followsAdapter;//粉丝Adapter
    FollowsSearchAdapter followsSearchAdapter;//搜索Adapter

    ClearEditText t_follow_search;
    TextView search_cancel;
    RelativeLayout rl_head_title;
    LinearLayout follow_serach;
    private View hide_view = null;

    /**
     * Paging cursor sent with each follows request: 0 asks for the first page, and after every
     * successful response it is overwritten with the server's EndOffset.
     */
    private long EndOffset = 0;
    private int FansCount = 0;
    private boolean clicked = false;
    /**
     * Shared model that collects the results of all three requests (mayknowbean, recommendBean,
     * followslistBean); each setList call in this class passes this same instance, so a later
     * response never drops data stored by an earlier one.
     */
    private MyFollowsBean followsBean = new MyFollowsBean();
    /**
     * Number shown in the title: it comes from the "count" extra (0 when absent) until a follows
     * response supplies FollowingCount.
     */
    private int fansCount;

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        //添加阴影
        BaseActivityUtils.setShadowView(
                findViewById(R.id.shadow_view),
                2);
        // Falls back to the logged-in user's id when there is no USER_ID extra; setTitleFansCount
        // compares against that same id to pick the own-profile title.
        userid = getIntent().getIntExtra("USER_ID", UserInfoManager.instance().getUserIntId());
        fansCount = getIntent().getIntExtra("count", 0);
        initView();
        // Passing true shows the loading dialog; pull-to-refresh and load-more pass false, so only
        // this first load shows it.
        loadData(DATA_TYPE_GET_NEW, true);

    }

    private void initView() {
        t_follows_listView = (XListViewWithImage) findViewById(R.id.t_follows_listView);
        t_follows_back = (TextView) findViewById(R.id.t_follows_back);
        t_follows_title = (TextView) findViewById(R.id.t_follows_title);
        t_follows_find = (ImageView) findViewById(R.id.t_follows_find);
        hide_view = findViewById(R.id.hide_view);

        followsAdapter = new FollowsAdapter(this);
        t_follows_listView.setAdapter(followsAdapter);
        setTitleFansCount();
        //搜索
        followsSearchAdapter = new FollowsSearchAdapter(this);
        t_follows_listView.setNeedShowMore(false);
        t_follows_listView.setPullLoadEnable(true);
        t_follows_listView.setmOpenNewPullLoading(true);
        t_follows_listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a network, a refresh reports the problem and closes the header as failed
                // instead of sending either request.
                if (!GetPhoneInfo.isNetworkAvailable()) {


                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }
                loadData(DATA_TYPE_GET_NEW, false);
            }

            @Override
            public void onLoadMore() {

                // Both load-more callbacks fetch the next follows page from the current EndOffset;
                // the suggestion request is also sent again through loadData.
                loadData(DATA_TYPE_GET_MORE, false);
            }

            @Override
            public void onLoadMoreNew() {
                loadData(DATA_TYPE_GET_MORE, false);
            }
        });

        rl_head_title = (RelativeLayout) findViewById(R.id.rl_head_title);
        follow_serach = (LinearLayout) findViewById(R.id.follow_serach);
        t_follow_search = (ClearEditText) findViewById(R.id.home_search);
        search_cancel = (TextView) findViewById(R.id.search_cancel);

        search_cancel.setOnClickListener(this);
        t_follows_back.setOnClickListener(this);
        t_follows_find.setOnClickListener(this);
        t_follow_search.setOnClickListener(this);
        t_follow_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The two requests are not chained, so their callbacks can finish in either order, and each
     * one redraws the adapter from followsBean. The loading dialog is hidden by the follows
     * callbacks or by a failed suggestion request.
     */
    private void loadData(final String loadType, boolean ischeck) {
        getMayKnowPerson(loadType, ischeck);
        UpdateFollow(loadType, ischeck);

    }

    @Override
    public void onBackPressed() {
        // A visible cancel button marks search mode (set in onClick for home_search). Back leaves
        // that mode but, unlike the cancel button, keeps the typed text.
        if (search_cancel.getVisibility()==View.VISIBLE) {
            hide_view.setVisibility(View.GONE);
            search_cancel.setVisibility(View.GONE);
            rl_head_title.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard only if the input method service reports that it is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(t_follow_search.getWindowToken(), 0);
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_follows_back:
                MCEventManager.inst.EventLog(EventTypes.Follow_Btn_Back);
                finish();
                break;
            case R.id.t_follows_find://查找
                startActivity(new Intent(this, FindFriendActivity.class));
                break;
            case R.id.search_cancel:
                hide_view.setVisibility(View.GONE);
                search_cancel.setVisibility(View.GONE);
                rl_head_title.setVisibility(View.VISIBLE);
                // Cancel also empties the search field, so the next search starts blank.
                t_follow_search.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(t_follow_search.getWindowToken(), 0);
                }
                break;
            // Entering search mode hides the title bar and shows the overlay and the cancel
            // button; onBackPressed and the cancel case undo these three visibility changes.
            case R.id.home_search:
                hide_view.setVisibility(View.VISIBLE);
                rl_head_title.setVisibility(View.GONE);
                search_cancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Both helpers post to the UI thread, so the request callbacks can call them from whatever
     * thread they run on.
     */
    private void onRefreshFinish(final boolean isSuccess) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                t_follows_listView.stopRefresh(isSuccess);
            }
        });
    }

    private void onLoadMoreFinish() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                t_follows_listView.stopLoadMore();
            }
        });
    }


    /**
     * mayknow
     */
    boolean mLoadMoreAble = true;


    /**
     * mLoadMoreAble guards against overlap: while a suggestion request, including the
     * recommended-user fallback, is pending, further calls return at once. Every success and
     * failure path of both requests sets it back to true on the UI thread.
     */
    private void getMayKnowPerson(final String loadType, final boolean needShowLoading) {
        if (!mLoadMoreAble)
            return;
        mLoadMoreAble = false;
        if (needShowLoading)
            UIUtil.GetInstance().showLoading(FollowsActivity.this, null);
        UserActionRequestManager.Inst().newPeopleKnows(FollowsActivity.this, new BaseCallback<Mayknowbean>() {
            @Override
            public void success(Mayknowbean bean) {
                // A non-empty may-know list finishes the suggestion step here. A null bean or an
                // empty list moves on to recommended users, and the guard stays false until that
                // request ends.
                if (bean != null && bean.MayKnowUsers.size() > 0) {
                    followsBean.mayknowbean = bean;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followsAdapter.setList(followsBean);
                            mLoadMoreAble = true;
                            onLoadMoreFinish();
                            onRefreshFinish(true);
                        }
                    });

                } else {
                    // The fallback takes over completion: its callbacks reset the guard and stop
                    // the refresh and load-more indicators.
                    getRecommandPerson(loadType, needShowLoading);
                }
            }

            @Override
            public void failed(ServerErrorTypes type) {

                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreFinish();
                        onRefreshFinish(false);
                        mLoadMoreAble = true;
                    }
                });

            }
        });

    }

    /**
     * 最感兴趣的人（每多请求一页，就是相当于获取Mayknow人数不足的情况 )
     */
    private void getRecommandPerson(final String loadType, boolean needShowLoading) {

        // The recommended-user response is stored as-is, even when null, next to any mayknowbean
        // from an earlier load, and the list is redrawn.
        UserActionRequestManager.Inst().newPeopleRecommended(FollowsActivity.this, 3, new BaseCallback<RecommendBean>() {
            @Override
            public void success(RecommendBean bean) {
                followsBean.recommendBean = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        followsAdapter.setList(followsBean);
                        mLoadMoreAble = true;
                        onLoadMoreFinish();
                        onRefreshFinish(true);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes type) {

                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreFinish();
                        onRefreshFinish(false);
                        mLoadMoreAble = true;
                    }
                });

            }
        });
    }

    /**
     * 获取关注列表
     *
     * @param loadType
     */
    private void UpdateFollow(final String loadType, boolean ischeck) {
        // A new load restarts paging, so a refresh always fetches the first page again.
        if (loadType.equalsIgnoreCase(DATA_TYPE_GET_NEW)) {
            EndOffset = 0;
        }
        UserActionRequestManager.Inst().updateFollows(FollowsActivity.this, userid, EndOffset, new BaseCallback<FollowslistBean>() {
            @Override
            public void success(final FollowslistBean resultFollowsBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // The offset is advanced even when the page holds no users, so the next
                        // load-more continues from the server's cursor.
                        EndOffset = resultFollowsBean.EndOffset;
                        if (resultFollowsBean.UserFollowings != null && (resultFollowsBean.UserFollowings.size() > 0)) {
                            // A GET_MORE page is appended only if a first page is already held.
                            // For example, 20 held users plus 20 returned gives 40, with
                            // FollowingCount taken from the latest response. With no first page
                            // the extra page is ignored, and the count is left unchanged.
                            if (loadType.equalsIgnoreCase(DATA_TYPE_GET_MORE)) {
                                if (followsBean != null && followsBean.followslistBean != null)
                                    followsBean.followslistBean.UserFollowings.addAll(resultFollowsBean.UserFollowings);

                            } else {
                                followsBean.followslistBean = resultFollowsBean;
                            }
                            if (followsBean != null && followsBean.followslistBean != null) {
                                followsBean.followslistBean.FollowingCount = resultFollowsBean.FollowingCount;
                                fansCount = followsBean.followslistBean.FollowingCount;
                            }
                            followsAdapter.setList(followsBean);

                        }
                        // This runs on every success, including an empty result, so an empty list
                        // turns off both pull gestures.
                        setRefreshState(followsBean);
                        setTitleFansCount();
                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // On failure the adapter is redrawn with whatever followsBean already
                        // holds, and the gesture state is recomputed from it.
                        followsAdapter.setList(followsBean);
                        setRefreshState(followsBean);
                    }
                });

            }
        });
    }

    /**
     * Uses the own-profile string when the viewed id is the logged-in user's, otherwise the
     * other-user string. A " (%s)" suffix is then filled from fansCount, so a count of 12 ends the
     * title with " (12)".
     */
    private void setTitleFansCount() {
        int userIntId = UserInfoManager.instance().getUserIntId();
        String followTitle = userIntId == userid ? getResources().getString(R.string.profile_following) : getResources().getString(R.string.social_profile_following);
        followTitle += " (%s)";
        String strTitle = String.format(followTitle, fansCount);
        t_follows_title.setText(strTitle);
    }

    private void setRefreshState(MyFollowsBean bean) {
        // Pull-to-refresh and load-more are enabled together only while at least one followed user
        // is held; otherwise both are disabled.
        if (bean != null && bean.followslistBean != null && bean.followslistBean.UserFollowings != null && bean.followslistBean.UserFollowings.size() > 0) {
            t_follows_listView.setPullRefreshEnable(true);
            t_follows_listView.setPullLoadEnable(true);
        } else {
            t_follows_listView.setPullRefreshEnable(false);
            t_follows_listView.setPullLoadEnable(false);
        }
    }

    private void restoreClickableState(View view) {
        // Clears the clicked flag 1000 ms after it is called, by posting to the given view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                FollowsActivity.this.clicked = false;
            }
        }, 1000);
    }
}
