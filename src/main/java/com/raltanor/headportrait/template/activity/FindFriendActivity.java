/*
 * Shows a list of recommended people and lets the user open a profile, follow someone, reload the
 * list or go to the friends list. onCreate builds the views and the adapter, then either shows the
 * no-network layout or calls loadRecommendations. That method shows a loading indicator, requests
 * recommendations and, on success, hands them to the adapter on the UI thread. Adapter callbacks
 * log an event before acting. Follow taps share the followInProgress flag, which a delayed
 * runnable clears one second later so that rapid repeat taps are dropped.
 */
package com.raltanor.headportrait.template.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.bean.FindFriendsBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendUser;
import com.raltanor.headportrait.community.jacksonbean.recommend.Value;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.template.adapter.FindFriendsAdapter;
import com.raltanor.networks.ServerErrorTypes;

public class FindFriendActivity extends BaseActivity implements View.OnClickListener{
    private TextView backButton;
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * This class never assigns anything but a fresh FindFriendsBean here; it goes to the adapter
     * alongside each set of recommendations.
     */
    private FindFriendsBean friendsBean = new FindFriendsBean();
    /**
     * Starts as an empty bean so that failed() can test Value before any load has succeeded; each
     * successful load replaces the whole object.
     */
    private RecommendBean recommendBean = new RecommendBean();
    private FindFriendsAdapter adapter;
    private LinearLayout noNetLayout;
    private TextView retryButton;
    /**
     * Set on a follow tap and cleared only by resetFollowLock's delayed runnable, never by the
     * follow result.
     */
    private boolean followInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        friendsBean = new FindFriendsBean();
        initViews();

        // Without a network, nothing is requested until the retry button is tapped while online.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            loadRecommendations();
        }
    }

    private void loadRecommendations() {
        UIUtil.GetInstance().showLoading(this, null);
        UserActionRequestManager.Inst().newPeopleRecommended(FindFriendActivity.this, 20, new BaseCallback() {
            @Override
            public void success(Object value) {
                onRecommendLoaded(((RecommendBean) value));
            }
            // hideLoading runs on the callback's own thread; only the view and adapter updates are
            // posted to the UI thread.
            public void onRecommendLoaded(final RecommendBean data) {
                UIUtil.GetInstance().hideLoading();
                FindFriendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noNetLayout.setVisibility(View.GONE);
                        recommendBean = data;
                        adapter.updateData(friendsBean, recommendBean);
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes error) {
                UIUtil.GetInstance().hideLoading();
                // A failure after an earlier success keeps the old list visible; the no-network
                // layout appears only when nothing usable has loaded, including when Value is
                // null.
                if (recommendBean.Value != null && recommendBean.Value.size() > 0) {
                    noNetLayout.setVisibility(View.GONE);
                } else {
                    noNetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initViews() {
        noNetLayout = (LinearLayout) findViewById(R.id.list_no_net);
        retryButton = (TextView) findViewById(R.id.refresh_retry);
        retryButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        backButton = (TextView) findViewById(R.id.t_find_back);
        backButton.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.t_find_title);

        // The adapter exists before any data arrives and is fed later through updateData.
        adapter = new FindFriendsAdapter(this, new FindFriendsAdapter.FindFriendListener() {
            @Override
            public void onRefreshClicked(int position) {
                MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Switch);
                // The switch button reuses the full load path, so it shows the loading indicator
                // and replaces the whole list.
                FindFriendActivity.this.loadRecommendations();
            }

            @Override
            public void onMatchClicked() {
                // Logging and navigation happen only inside the success callback handed to
                // visitorOperate; the contact event is logged for Chinese and the Facebook event
                // otherwise.
                VisitorAccountManager.getInstance().visitorOperate(FindFriendActivity.this, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        if (LanguageManager.isChinese())
                            MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Contact);
                        else
                            MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Facebook);
                        startActivity(new Intent(FindFriendActivity.this,FriendsListActivity.class));
                    }
                });
            }

            @Override
            public void onItemClicked( Value value) {
                // Taps on an item without a RecommendUser are ignored; otherwise the profile opens
                // by user id with an empty string as the second argument.
                if (value != null && value.RecommendUser != null) {
                    MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Post);
                    RecommendUser user = value.RecommendUser;
                    int userId = user.UserId;
                    String avatar = user.AvatarSmall;
                    String nickName = user.NickName;
                    SetUIManager.getinstance().entryCommunitySpecificUserActivity(FindFriendActivity.this, "", userId);
                }
            }

            @Override
            public void onFollowClicked(FindFriendsAdapter.ViewHolder holder,final int position, final RecommendUser user, int type) {

                // A null holder makes the tap do nothing: it neither takes the lock nor logs an
                // event.
                if (holder != null) {
                    if (followInProgress) {
                        return;
                    } else {
                        followInProgress = true;//加锁
                        // The lock is released one second after the tap whether or not the follow
                        // has finished. With taps at 0, 500 and 1200 ms, the 500 ms tap is dropped
                        // and the 1200 ms tap starts a second follow.
                        resetFollowLock(backButton);//解锁
                    }
                    MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Follow);
                    FBEvent.logFBEvent(FBEventTypes.Personal_Follow, UserInfoManager.instance().getUserIntId()+"", user.UserId+"", "Add_friends");
                    ImageView followView = (ImageView) holder.itemView.findViewById(R.id.add_follow);
                    // Passes the user's current relation type and the row's follow icon to
                    // FollowControlUtil.
                    new FollowControlUtil(FindFriendActivity.this).follow(user.relationType, user.UserId, followView, new FollowControlUtil.FollowListener() {
                        @Override
                        public void success(int relationType) {
                            // Writing the new relation back onto the RecommendUser passed in means
                            // the next tap on this row starts from the updated state.
                            user.relationType = relationType;
                        }

                        @Override
                        public void fail() {
                        }
                    });
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t_find_back :
                MCEventManager.inst.EventLog(EventTypes.FindFriend_Btn_Back);
                finish();
                break;
            // Offline taps on retry do nothing, leaving the no-network layout in place.
            case R.id.refresh_retry:
                if (GetPhoneInfo.isNetworkAvailable()) {
                    loadRecommendations();
                }
        }
    }

    /**
     * 延迟一秒解除关注锁
     * */
    private void resetFollowLock(View v){
        // The back button serves only as the view that posts the delayed runnable, which then runs
        // on the main thread.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                followInProgress = false;
            }
        },1000);
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
