package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.community.adapter.CommunitySpecificUserAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.fragment.MyMagicStudioFragment;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseStatusBean;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUser;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUserListBean;
import com.raltanor.headportrait.community.request.CommunitySpecificUserRequest;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestPraiseBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

/**
 * A user's space: their name, signature and counts, and the posts they made, newest first, the
 * list refreshed by a pull and extended at its end (USER_UID, USER_ID: the user; the signed-in
 * user's own without them). On the user's own space two tabs switch between the posts (the album
 * tab) and the user's magic studio, the web page MyMagicStudioFragment shows. A post's row opens
 * the post, its comment button the post's comments, and its like button likes it. Written from its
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
        if (TextUtils.isEmpty(userUid) && userId == 0) {
            userUid = UserInfoManager.instance().getUserStringId();
        } else if (TextUtils.isEmpty(userUid)) {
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag() instanceof CommunitySpecificUserAdapter.ViewHolder) {
                    openPost(((CommunitySpecificUserAdapter.ViewHolder) view.getTag()).communitySpecificUserListBean, false, 0);
                }
            }
        });
        adapter.setViewClickListener(new CommunitySpecificUserAdapter.IClickListenerSpecific() {
            @Override
            public void click(View view, Object object, Object convertView, int position) {
                CommunitySpecificUserListBean bean = ((CommunitySpecificUserAdapter.ViewHolder) ((View) convertView).getTag()).communitySpecificUserListBean;
                if (view.getId() == R.id.specific_use_fire) {
                    praise(bean);
                } else {
                    // the comment button, or a picture (object null, position its index)
                    openPost(bean, view.getId() == R.id.specific_use_comment, object == null ? position : 0);
                }
            }

            @Override
            public void longClick(View view, Object object) {
            }
        });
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
     * Opens the post's page, as the topic's post list does: at its comment box (the comment
     * button), or at the picture tapped.
     */
    private void openPost(CommunitySpecificUserListBean bean, boolean comment, int picIndex) {
        Intent intent = new Intent(this, CommunityTopicCommentActivity.class);
        intent.putExtra("PARAM_TOPIC_STATUS", bean.Status);
        intent.putExtra("PARAM_TOPIC_CLOSED", Boolean.TRUE.equals(bean.getTopicClosed()));
        intent.putExtra("TOPIC_UID", bean.TopicUID);
        intent.putExtra("ACTIVE_UID", bean.ActiveUID);
        intent.putExtra("POST_UID", bean.PostUID);
        intent.putExtra("POST_TYPE", postType(bean));
        intent.putExtra("IS_COMMENT", comment);
        intent.putExtra("PARAM_POPUP_COMMENT", comment);
        intent.putExtra("PARAM_DETAIL_PIC_INDEX", picIndex);
        startActivity(intent);
    }

    private static String postType(CommunitySpecificUserListBean bean) {
        return Boolean.TRUE.equals(bean.IsAdv) ? "ADV" : Boolean.TRUE.equals(bean.IsTop) ? "TOP" : "NORMAL";
    }

    /**
     * Likes the post, as the topic's post list does: a liked post, or one whose like is on its way,
     * is not sent again; once the server answers, the row shows the liked icon and its count one up.
     */
    private void praise(final CommunitySpecificUserListBean bean) {
        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.TopicParise, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                if (bean.getPraisedState()) {
                    return;
                }
                bean.setPraisedState(true);
                final RequestPraiseBean praisedBean = new RequestPraiseBean();
                praisedBean.postUID = bean.PostUID;
                praisedBean.userUID = UserInfoManager.instance().getUserStringId();
                praisedBean.nickName = UserInfoManager.instance().getUserNicName();
                praisedBean.userIcon = UserInfoManager.instance().getUserHeadIcon();
                praisedBean.postUserUID = bean.UserUID;
                praisedBean.activeUID = bean.ActiveUID;
                praisedBean.postType = postType(bean);
                MCRequestClient.newBuilder().url(NIConstants.community_praise_post_url).setJsonObj("extend", praisedBean).listener(new BaseReqListener<PraiseStatusBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        bean.setPraisedState(false);
                        UIUtil.ShowNetworkError(types);
                    }

                    @Override
                    public void onSuccess(PraiseStatusBean response) {
                        if (response != null && response.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(CommunitySpecificUserActivity.this);
                            return;
                        }
                        final boolean praised = !response.StatusCode.equals("59020");
                        RemoteDataManager.GetInstance().setSelfPraiseState(praisedBean, praised);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bean.setPraisedState(praised);
                                if (praised) {
                                    bean.setPraiseCount(bean.getPraiseCount() + 1);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).build().startRequest();
            }
        });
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
