/*
 * Wraps the community's social HTTP calls behind one lazily created singleton: fan and following
 * lists, friend suggestions, contact upload, follow and unfollow, the feed timeline and its count,
 * recommended and followed posts, blacklist operations and relation lookups. Each method builds a
 * request with MCRequestClient's builder (contact upload uses RemoteRequest instead), adds its
 * form keys or a JSON object, starts it, and hands the parsed bean or error to the caller's
 * BaseCallback. Many success handlers first treat StatusCode -100 by calling LogOutManager and
 * skipping the callback. They then compare against a per-bean success code and report ERROR_DATA
 * otherwise, while others pass the bean through unchecked. The Context or Activity argument is
 * used only for logout and for constructing RemoteRequest.
 */
package com.raltanor.headportrait.community.request;

import android.app.Activity;
import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.bean.CommunityTimeLineBean;
import com.raltanor.headportrait.community.jacksonbean.blacklist.BlacklistBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicCount;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicRecommendPost;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.PannedInfomationServer;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.FollowPostServer;
import com.raltanor.headportrait.community.jacksonbean.fans.FanslistBean;
import com.raltanor.headportrait.community.jacksonbean.follow.fans.FollowslistBean;
import com.raltanor.headportrait.community.jacksonbean.following.CancelFollow;
import com.raltanor.headportrait.community.jacksonbean.following.Followingbean;
import com.raltanor.headportrait.community.jacksonbean.following.UserRelationBean;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.jacksonbean.uploadmayknow.UploadKnowBean;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.util.Map;

/**
 * 粉丝、关注请求管理
 */
public class UserActionRequestManager {
    /**
     * Follow-relation type codes exposed as public constants; TYPE_FOLLOW_NO_REL is 0 and the
     * other four take the values 1 to 4, so callers comparing relation values must keep these
     * numbers stable.
     */
    public static final int TYPE_FOLLOW_FANS = 1;
    public static final int TYPE_FOLLOW_FOLLOWED = 2;
    public static final int TYPE_FOLLOW_FOLLOW_EACH_OTHER = 3;
    public static final int TYPE_FOLLOW_ME = 4;
    public static final int TYPE_FOLLOW_NO_REL = 0;

    /**
     * volatile is required for the double-checked locking in Inst(): without it another thread
     * could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile UserActionRequestManager instance;

    /**
     * Private so that the only way to obtain the manager is Inst(), which keeps a single shared
     * instance.
     */
    private UserActionRequestManager() {

    }

    /**
     * The first null check avoids taking the class lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static UserActionRequestManager Inst() {
        if (instance == null) {
            synchronized (UserActionRequestManager.class) {
                if (instance == null) {
                    instance = new UserActionRequestManager();
                }
            }
        }

        return instance;
    }

    /**
     * 更新Fans
     */
    public void updateFans(Context context, int userId, long endOffset, final BaseCallback<FanslistBean> requestListener) {
        // Pages fans in fixed blocks of 20 regardless of caller; endOffset is the paging cursor
        // and is sent unchanged. Numeric values are turned into strings by concatenating with ""
        // because the builder takes string values.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_fans_list)
                .addKeyValue("UserID", "" + userId)
                .addKeyValue("EndOffset", "" + endOffset)
                .addKeyValue("Count", "" + 20)
                .listener(new BaseReqListener<FanslistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(FanslistBean Fanslistbean) {
                        // Unlike updateFollows, no statusCode check is made here, so any parsed
                        // bean, whatever its status, reaches success and the caller must inspect
                        // it.
                        requestListener.success(Fanslistbean);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 更新Follows
     */
    public void updateFollows(Context context, int userId, long endOffset, final BaseCallback<FollowslistBean> requestListener) {
        // Same paging scheme as updateFans, with the same fixed Count of 20 and caller-supplied
        // EndOffset, but against the followings endpoint.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_get_user_followings)
                .addKeyValue("UserID", "" + userId)
                .addKeyValue("EndOffset", "" + endOffset)
                .addKeyValue("Count", "" + 20)
                .listener(new BaseReqListener<FollowslistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(FollowslistBean Fanslistbean) {
                        // Only statusCode 0 counts as success; any other value is reported to the
                        // caller as ERROR_DATA rather than passed through.
                        if (Fanslistbean.statusCode == 0) {
                            requestListener.success(Fanslistbean);
                        } else {
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }

                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 新朋友推荐
     */
    public void newPeopleRecommended(final Activity context, int recommendCount, final BaseCallback<RecommendBean> requestListener) {
        // The caller chooses how many suggestions to fetch; recommendCount is sent as PageSize
        // unchanged.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_get_recommend_users_by_random)
                .addKeyValue("PageSize", "" + recommendCount)
                .listener(new BaseReqListener<RecommendBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(RecommendBean Recommendbean) {
                        // On StatusCode -100 the user is logged out and the method returns without
                        // calling either failed or success, so a caller waiting on the callback
                        // gets no answer in that case.
                        if (Recommendbean != null && Recommendbean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(context);
                            return;
                        }
                        // Both checks guard against null, so a null bean falls through to
                        // ERROR_DATA here instead of throwing.
                        if (Recommendbean != null && Recommendbean.StatusCode == RecommendBean.successCode) {
                            requestListener.success(Recommendbean);
                        } else {
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }

                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 新朋友预测
     */
    public void newPeopleKnows(final Activity context, final BaseCallback<Mayknowbean> requestListener) {
        // Sends no form keys of its own; only what MCRequestClient adds to every request goes with
        // it.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_get_may_know_users)
                .listener(new BaseReqListener<Mayknowbean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(Mayknowbean mayknowbean) {
                        if (mayknowbean != null && mayknowbean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(context);
                            return;
                        }
                        // Success requires StatusCode to equal Mayknowbean.statusSuccess; every
                        // other code becomes ERROR_DATA.
                        if (mayknowbean.StatusCode == Mayknowbean.statusSuccess) {
                            requestListener.success(mayknowbean);
                        } else {
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }

                    }
                }).build().startRequest();
    }


    /**
     * 通讯录上传
     */
    public void PeopleUpLoad(final Activity context, RemoteRequest.ContactsType type, Map<String, String> params, final BaseCallback<UploadKnowBean> requestListener) {
        // Uses RemoteRequest rather than the builder; the caller's params map and contacts type
        // are passed straight through, and the target URI comes from RequestCommonUtil.getUri.
        RemoteRequest<UploadKnowBean> remoteRequest = new RemoteRequest<UploadKnowBean>(context, UploadKnowBean.class,
                params, type, RequestCommonUtil.getUri(119100)) {
            @Override
            protected void fail(ServerErrorTypes code) {
                requestListener.failed(code);
            }

            @Override
            protected void success(UploadKnowBean obj) {
                // As in the other handlers, StatusCode -100 triggers logout and ends the call
                // without notifying requestListener.
                if (obj != null && obj.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(context);
                    return;
                }
                if (obj.StatusCode == UploadKnowBean.StatusSuccess) {
                    requestListener.success(obj);
                } else {
                    requestListener.failed(ServerErrorTypes.ERROR_DATA);
                }
            }

            @Override
            public void initRequestType() {

            }
        };
        remoteRequest.startGetBean(false, 0);
    }


    /**
     * 粉丝请求
     * become fans
     */
    public void becomeFans(final Activity context, int id, final BaseCallback<Followingbean> requestListener) {
        // The target user's id is sent as FollowId, the same key cancelFollowing uses for the
        // opposite action.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_following)
                .addKeyValue("FollowId", id + "")
                .listener(new BaseReqListener<Followingbean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(Followingbean followingbean) {
                        if (followingbean != null && followingbean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(context);
                            return;
                        }
                        // Four outcomes: success code goes to the callback, the follow-limit and
                        // blacklist-limit codes show a toast, and anything else becomes
                        // ERROR_DATA.
                        if (followingbean.StatusCode == Followingbean.statuSuccess) {
                            requestListener.success(followingbean);
                        } else if (followingbean.StatusCode == Followingbean.followMaxLimit) {
                            // For the limit cases the callback is never invoked; the toast and
                            // hideLoading are posted to the main handler so UI work runs on the
                            // main thread. The application context is used, so the toast does not
                            // depend on the Activity.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(CrashApplicationLike.getAppContext(),
                                            CrashApplicationLike.getAppContext().getResources().getString(R.string.social_following_maxreached));
                                    UIUtil.GetInstance().hideLoading();
                                }
                            });
                        } else if (followingbean.StatusCode == Followingbean.followBlacklistLimit) {
                            // Same handling as the follow-limit branch, differing only in the
                            // message string shown.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(CrashApplicationLike.getAppContext(),
                                            CrashApplicationLike.getAppContext().getResources().getString(R.string.social_profile_unabletofollow_notice));
                                    UIUtil.GetInstance().hideLoading();
                                }
                            });
                        } else {
                            // Any status besides success, follow limit and blacklist limit reaches
                            // the caller as ERROR_DATA.
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }

                    }
                }).build().startRequest();

    }

    /**
     * 取消关注请求
     */
    public void cancelFollowing(final Activity context, int fanId, final BaseCallback<CancelFollow> requestListener) {

        // fanId is sent as FollowId; despite the parameter name it identifies the user to stop
        // following.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_cancel_following)
                .addKeyValue("FollowId", "" + fanId)
                .listener(new BaseReqListener<CancelFollow>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(CancelFollow cancelFollow) {
                        if (cancelFollow != null && cancelFollow.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(context);
                            return;
                        }

                        // After the logout check, every bean is passed to success, including null
                        // or a non-success status, so callers must check StatusCode themselves.
                        requestListener.success(cancelFollow);

                    }
                })
                .build().startRequest();
    }

    /**
     * 请求CommunityTimeLine数据
     */
    public void requestCommunityTimeLineBean(final Activity activity, int count, long endOffset, final BaseCallback<CommunityTimeLineBean> requestListener) {
        // Caller controls both page size and cursor; a page is fetched by passing the offset of
        // the last item seen as EndOffset.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_get_feeds)
                .addKeyValue("Count", "" + count)
                .addKeyValue("EndOffset", "" + endOffset)
                .listener(new BaseReqListener<CommunityTimeLineBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(CommunityTimeLineBean communityTimeLineBean) {
                        if (communityTimeLineBean != null && communityTimeLineBean.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }
                        requestListener.success(communityTimeLineBean);
                    }
                })
                .build().startRequest();
    }

    public void requestCommunityDynamicCount(Activity activity, final BaseCallback<DynamicCount> requestListener) {
        // When no user is logged in the request is never sent and failed(ERROR_OTHER) is called
        // synchronously on the calling thread before this method returns.
        if (!UserInfoManager.isLogin()) {
            requestListener.failed(ServerErrorTypes.ERROR_OTHER);
            return;
        }
        MCRequestClient.newBuilder()
                .url(NIConstants.community_get_feeds_count)
                .listener(new BaseReqListener<DynamicCount>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(DynamicCount obj) {
                        // Only a non-null bean with StatusCode 0 is a success; a null bean or any
                        // other code yields ERROR_DATA.
                        if (obj != null && obj.StatusCode == 0) {
                            requestListener.success(obj);
                        } else {
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                })
                .build()
                .startRequest();
    }

    public void requestRecommendUserPost(final Activity activity, final BaseCallback<DynamicRecommendPost> requestListener) {
        // Requests a fixed 10 posts; the key is lowercase "count", unlike the "Count" used by the
        // other list requests, and must be kept as written for this endpoint.
        MCRequestClient.newBuilder()
                .url(NIConstants.get_recommend_user_post)
                .addKeyValue("count", 10 + "")
                .listener(new BaseReqListener<DynamicRecommendPost>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(DynamicRecommendPost obj) {
                        if (obj != null && obj.StatusCode == -100) {
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }
                        requestListener.success(obj);

                    }
                })
                .build()
                .startRequest();
    }

    public void requestFollowUserPost(final Activity activity, FollowPostServer server, final BaseCallback<CommunityTopicContentBean> requestListener) {
        // The FollowPostServer object is attached as a JSON object under the key "extend" rather
        // than as separate form keys.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_follow_use_post)
                .setJsonObj("extend", server)
                .listener(new BaseReqListener<CommunityTopicContentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(CommunityTopicContentBean obj) {
                        // No status or null check at all: whatever bean the listener parses is
                        // forwarded to success.
                        requestListener.success(obj);
                    }
                })
                .build()
                .startRequest();
    }

    public void requestPannedInfomation(final Activity activity, final BaseCallback<PannedInfomationServer> requestListener) {
        // The user is identified by the current user's string id from UserInfoManager, not by a
        // caller argument.
        MCRequestClient.newBuilder()
                .url(NIConstants.panned_infomation)
                .addKeyValue("useruid", UserInfoManager.instance().getUserStringId())
                .listener(new BaseReqListener<PannedInfomationServer>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(PannedInfomationServer obj) {
                        // Only StatusCode -59513 reaches success and 18003 maps to ERROR_DATA. Any
                        // other code also maps to ERROR_DATA.
                        if (obj.StatusCode == -59513) {
                            requestListener.success(obj);
                        } else {
                            requestListener.failed(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 获取黑名单
     */
    public void requestBlacklist(final Activity activity, final BaseCallback<BlacklistBean> requestListener) {
        // The current user's token is read from UserInfoManager at call time; the parsed list is
        // forwarded without any status check.
        MCRequestClient.newBuilder()
                .url(NIConstants.get_blacklist)
                .addKeyValue("Token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<BlacklistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(BlacklistBean obj) {
                        requestListener.success(obj);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 增加黑名单
     */
    public void requestJoinBlacklist(final Activity activity, int blacklistUserId, final BaseCallback<BlacklistBean> requestListener) {
        // Sends the current user's token with the id to add; the response is forwarded unchecked,
        // so success here only means a bean was parsed.
        MCRequestClient.newBuilder()
                .url(NIConstants.join_blacklist)
                .addKeyValue("Token", UserInfoManager.instance().getUserToken())
                .addKeyValue("BlacklistUserId", blacklistUserId + "")
                .listener(new BaseReqListener<BlacklistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(BlacklistBean blackListModel) {
                        requestListener.success(blackListModel);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 从黑名单移除
     */
    public void requestRemoveBlacklist(final Activity activity, int blacklistUserId, final BaseCallback<BlacklistBean> requestListener) {
        // Mirrors requestJoinBlacklist with the remove endpoint; the same token and
        // BlacklistUserId keys are sent and the result is forwarded unchecked.
        MCRequestClient.newBuilder()
                .url(NIConstants.remove_blacklist)
                .addKeyValue("Token", UserInfoManager.instance().getUserToken())
                .addKeyValue("BlacklistUserId", blacklistUserId + "")
                .listener(new BaseReqListener<BlacklistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(BlacklistBean blackListModel) {
                        requestListener.success(blackListModel);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 检查是否在黑名单里
     */
    public void requestCheckBlacklist(Context activity, int myId, int othersId, final BaseCallback<BlacklistBean> requestListener) {
        // Both ids come from the caller and no token is sent, so the check can be made for any
        // pair of users; the bean goes to success without a status check.
        MCRequestClient.newBuilder()
                .url(NIConstants.check_blacklist)
                .addKeyValue("MyId", myId + "")
                .addKeyValue("OthersId", othersId + "")
                .listener(new BaseReqListener<BlacklistBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(BlacklistBean obj) {
                        requestListener.success(obj);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 查询关注状态
     */
    public void requestGetUserRelation(Context context, String token, String userIds, final BaseCallback<UserRelationBean> requestListener) {
        // Unlike the blacklist calls, the token is supplied by the caller instead of being read
        // from UserInfoManager. userIds is sent as a single string, so any list format is up to
        // the caller.
        MCRequestClient.newBuilder()
                .url(NIConstants.get_user_relation)
                .addKeyValue("Token", token)
                .addKeyValue("UserIds", userIds)
                .listener(new BaseReqListener<UserRelationBean>() {
                    @Override
                    public void onFail(ServerErrorTypes code) {
                        requestListener.failed(code);
                    }

                    @Override
                    public void onSuccess(UserRelationBean object) {
                        requestListener.success(object);
                    }
                })
                .build()
                .startRequest();
    }
}
