package com.raltanor.headportrait.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.community.adapter.CommunitySpecificUserAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.fragment.MyMagicStudioFragment;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUser;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUserListBean;
import com.raltanor.headportrait.community.request.CommunitySpecificUserRequest;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;

import java.util.ArrayList;

/**
 * A user's space: their name, signature and counts, and the posts they made, newest first, the
 * list refreshed by a pull and extended at its end (USER_UID, USER_ID: the user; the signed-in
 * user's own without them). On the user's own space two tabs switch between the posts (the album
 * tab) and the user's magic studio, the web page MyMagicStudioFragment shows. Written from its
 * callers and the adapters, request and fragment made for it.
 */
public class CommunitySpecificUserActivity extends BaseAppCompatActivity {
    /**
     * Told once the screen is made, by those that open a screen on top of it.
     */
    public static IntentUtil.OnCreateListener onCreateListener;

    public boolean isMe;
    public boolean isAlbumTab = true;
    public int certifiedType;
    public int giftOrderId;
    public float CommissionRate;

    private String userUid;
    private XListViewWithImage listView;
    private CommunitySpecificUserAdapter adapter;
    private TextView nameView;
    private TextView signView;
    private TextView countView;
    private View addTipView;
    private final ArrayList<String> praisedPosts = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_specific_user_activity);
        userUid = getIntent().getStringExtra("USER_UID");
        int userId = getIntent().getIntExtra("USER_ID", 0);
        if (userUid == null && userId == 0) {
            userUid = UserInfoManager.instance().getUserStringId();
        } else if (userUid == null) {
            userUid = String.valueOf(userId);
        }
        isMe = userUid != null && userUid.equals(UserInfoManager.instance().getUserStringId());
        nameView = (TextView) findViewById(R.id.specific_user_name);
        signView = (TextView) findViewById(R.id.specific_user_sign);
        countView = (TextView) findViewById(R.id.specific_user_count);
        addTipView = findViewById(R.id.specific_user_add_tip);
        findViewById(R.id.specific_user_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.specific_user_tabs).setVisibility(isMe ? View.VISIBLE : View.GONE);
        findViewById(R.id.specific_user_album_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudio(false);
            }
        });
        findViewById(R.id.specific_user_studio_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudio(true);
            }
        });
        listView = (XListViewWithImage) findViewById(R.id.specific_user_listview);
        adapter = new CommunitySpecificUserAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                load("getnew", "");
            }

            @Override
            public void onLoadMore() {
                int count = adapter.userDataList.size();
                load("getmore", count == 0 ? "" : adapter.userDataList.get(count - 1).PostUID);
            }
        });
        load("getnew", "");
        if (onCreateListener != null) {
            onCreateListener.onCreated();
        }
    }

    /**
     * Asks for the user's posts off the main thread; gettype getnew starts the list again, getmore
     * adds those older than lastPostUid.
     */
    private void load(final String gettype, final String lastPostUid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new CommunitySpecificUserRequest(CommunitySpecificUserActivity.this, userUid, 10, gettype, lastPostUid)
                        .request(new CommunitySpecificUserRequest.ISpecificUserListener() {
                            @Override
                            public void succeed(final CommunitySpecificUser user) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        show(user, gettype.equals("getmore"));
                                    }
                                });
                            }

                            @Override
                            public void fail(CommunitySpecificUser user) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.stopRefresh(false);
                                        listView.stopLoadMore();
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    private void show(CommunitySpecificUser user, boolean more) {
        nameView.setText(BaseBeanUtil.UnicodeToUtf(user.NickName));
        signView.setText(user.UserSign == null ? "" : BaseBeanUtil.decodeString(user.UserSign));
        countView.setText(getString(R.string.community_specific_user_counts, user.PostCount, user.FollowCount, user.FansCount));
        if (user.MyPraisedPostLst != null && user.MyPraisedPostLst.MyPraisedPostLst != null) {
            praisedPosts.addAll(user.MyPraisedPostLst.MyPraisedPostLst);
        }
        ArrayList<CommunitySpecificUserListBean> posts = new ArrayList<CommunitySpecificUserListBean>();
        if (more) {
            posts.addAll(adapter.userDataList);
        }
        posts.addAll(user.Post_List);
        adapter.setHotAndFire(user.tagICO_Hot_ANDROID, user.tagICO_Fire_ANDROID, user.tagICO_Hot_Praised_ANDROID);
        adapter.setListView(posts, user.CurrentServerTime, praisedPosts);
        adapter.notifyDataSetChanged();
        listView.stopRefresh(true);
        listView.stopLoadMore();
    }

    /**
     * Shows the tip that invites the user to add their first work.
     */
    public void showAddTip(boolean show) {
        addTipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the user's magic studio in place of the posts (the studio tab), or the posts again (the
     * album tab); the studio's page is made the first time it is shown.
     */
    private void showStudio(boolean studio) {
        isAlbumTab = !studio;
        listView.setVisibility(studio ? View.GONE : View.VISIBLE);
        findViewById(R.id.specific_user_studio).setVisibility(studio ? View.VISIBLE : View.GONE);
        if (studio && getSupportFragmentManager().findFragmentById(R.id.specific_user_studio) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.specific_user_studio, new MyMagicStudioFragment()).commit();
        }
    }
}
