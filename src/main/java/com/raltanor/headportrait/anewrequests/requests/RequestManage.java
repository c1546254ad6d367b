/*
 * RequestManage is the app-wide gateway to the avatar, profile, social feed, comment, follow,
 * blacklist, favourite, message and payment endpoints of the server, plus a few lookups that read
 * bundled JSON assets instead. Most network methods build a request with
 * SSRequestClient.newBuilder(), pick an SSConstants endpoint, add string key-values (usually
 * including the session token taken from UserInfoManager) and wrap the caller's listener so that a
 * non-zero statusCode becomes ERROR_DATA. Feed and list methods chain a second request:
 * composition pages are followed by a liked-id lookup that marks items as liked, and follow lists
 * are followed by a relationships lookup. Profile and login calls write their results into
 * UserInfoManager and SharedPreferencesManager, so later token reads depend on those writes.
 * Asset-backed methods parse with Gson synchronously and call the listener before returning, or
 * report the exception to Crashlytics and never call it.
 */
package com.raltanor.headportrait.anewrequests.requests;

import com.raltanor.headportrait.aadbs.DBManage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aanewrequest.SSConstants;
import com.raltanor.headportrait.aanewrequest.SSRequestClient;
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarListResult;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatarResult;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult;
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResult;
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult;
import com.raltanor.headportrait.anewrequests.serverbeans.cateversion.VersionResult;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.AddCommentBean;
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyReourceResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCateResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.HairColorResult;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.DailyEmoticonResult;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult;
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteResult;
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowItem;
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResult;
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult;
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageRedDotNumResult;
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageResult;
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NotificationResult;
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean;
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResult;
import com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialBaseResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetailResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialLikedIdResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.users.LikeUsersResult;
import com.raltanor.headportrait.anewrequests.serverbeans.subscription.ExistsUserResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.GetUserInfoResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.LoginResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.SaveUserResult;
import com.raltanor.headportrait.anewrequests.serverbeans.user.UnregisterResult;
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrder;
import com.raltanor.headportrait.anewrequests.serverbeans.wxpay.WechatOrderResult;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.set.entity.local.RelationshipsBean;
import com.raltanor.headportrait.set.entity.local.RelationshipsBeanResult;
import com.raltanor.headportrait.set.entity.local.RelationshipsResult;
import com.raltanor.headportrait.set.entity.local.SimpleUserInfoBean;
import com.raltanor.headportrait.set.entity.local.SimpleUserInfoBeanResult;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton data manager built on BaseDataManager; callers obtain it through Inst and then call
 * request methods, each of which starts its own independent request and reports through the
 * listener it is given.
 */
public class RequestManage extends BaseDataManager {

    /**
     * Lazily created by Inst and kept for the life of the process; guarded only by the
     * synchronized Inst method.
     */
    private static RequestManage instance;

    /**
     * Takes a paged SocialResult whose status is already known to the caller, marks the items the
     * signed-in user has liked, then passes the same object on. Used by
     * requestGetCompositionsByUser; the feed methods further down repeat this logic inline.
     */
    private void dealSocialResultWithLike(final SocialResult socialResult, final BaseReqListener<SocialResult> listener) {
        // A non-zero status or a null response ends here with ERROR_DATA and no second request;
        // the ids loop below assumes a non-null data list inside the response.
        if (socialResult.getStatusCode() == 0 && socialResult.getResponse() != null) {
            // Builds a comma-separated id list with no trailing comma, e.g. items with ids 7, 9
            // and 12 give "7,9,12". An empty page gives an empty string, which is still sent to
            // the lookup.
            String ids = "";
            for (int i = 0; i < socialResult.getResponse().getData().size(); i++) {
                ids += socialResult.getResponse().getData().get(i).getId();
                if (i != socialResult.getResponse().getData().size() - 1) {
                    ids += ",";
                }
            }
            // The lookup fails immediately when no user is logged in, so for guests the page is
            // always delivered through the onFail branch below, with nothing marked liked.
            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                @Override
                public void onSuccess(SocialLikedIdResult object) {
                    // Every item is compared against every returned id; with liked ids [9] only
                    // the item with id 9 gets setLiked(true). Items not in the array keep whatever
                    // liked flag the server set.
                    for (int i = 0; i < socialResult.getResponse().getData().size(); i++) {
                        SocialItem item = socialResult.getResponse().getData().get(i);
                        for (int j = 0; j < object.getResponse().length; j++) {
                            if (item.getId() == object.getResponse()[j]) {
                                item.setLiked(true);
                            }
                        }
                    }
                    // The listener receives the same SocialResult instance that was modified in
                    // place, not a copy.
                    listener.onSuccess(socialResult);
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    // A failed liked-id lookup is not treated as a failure of the page: the caller
                    // still gets onSuccess with the unmarked data.
                    listener.onSuccess(socialResult);
                }
            });
        } else {
            // Reached on a non-zero status or a null response; the lookup is skipped entirely.
            listener.onFail(ServerErrorTypes.ERROR_DATA);
        }
    }

    /**
     * Same flow as dealSocialResultWithLike, but the response is itself the list of items rather
     * than an object holding a data list. Used by the similar, remix-random, resource-code and tag
     * searches.
     */
    private void dealSocialSearchResultWithLike(final SocialSearchResult socialResult, final BaseReqListener<SocialSearchResult> listener) {
        if (socialResult.getStatusCode() == 0 && socialResult.getResponse() != null) {
            String ids = "";
            // Example: items with ids 3 and 5 give "3,5"; a single item gives just its id with no
            // comma.
            for (int i = 0; i < socialResult.getResponse().size(); i++) {
                ids += socialResult.getResponse().get(i).getId();
                if (i != socialResult.getResponse().size() - 1) {
                    ids += ",";
                }
            }
            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                @Override
                public void onSuccess(SocialLikedIdResult object) {
                    for (int i = 0; i < socialResult.getResponse().size(); i++) {
                        SocialItem item = socialResult.getResponse().get(i);
                        for (int j = 0; j < object.getResponse().length; j++) {
                            if (item.getId() == object.getResponse()[j]) {
                                item.setLiked(true);
                            }
                        }
                    }
                    listener.onSuccess(socialResult);
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    // As in the paged variant, a failed lookup, including the not-logged-in case,
                    // still delivers the results unmarked through onSuccess.
                    listener.onSuccess(socialResult);
                }
            });
        } else {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
        }
    }

    /**
     * Same liked-marking flow for results that carry their items in getItems() alongside other
     * fields; the wrapper object is passed back whole, so those other fields reach the caller
     * untouched.
     */
    private void dealSocialSearchResultWithNumbersWithLike(final SocialSearchResultWithNumberResult socialResult, final BaseReqListener<SocialSearchResultWithNumberResult> listener) {
        if (socialResult.getStatusCode() == 0 && socialResult.getResponse() != null) {
            String ids = "";
            for (int i = 0; i < socialResult.getResponse().getItems().size(); i++) {
                ids += socialResult.getResponse().getItems().get(i).getId();
                if (i != socialResult.getResponse().getItems().size() - 1) {
                    ids += ",";
                }
            }
            // Only the item ids are sent; the rest of the response is left as the server returned
            // it.
            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                @Override
                public void onSuccess(SocialLikedIdResult object) {
                    for (int i = 0; i < socialResult.getResponse().getItems().size(); i++) {
                        SocialItem item = socialResult.getResponse().getItems().get(i);
                        for (int j = 0; j < object.getResponse().length; j++) {
                            if (item.getId() == object.getResponse()[j]) {
                                item.setLiked(true);
                            }
                        }
                    }
                    listener.onSuccess(socialResult);
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    // A failed lookup still counts as success for the caller.
                    listener.onSuccess(socialResult);
                }
            });
        } else {
            // Non-zero status or null response; no lookup request is made.
            listener.onFail(ServerErrorTypes.ERROR_DATA);
        }
    }

    /**
     * Protected so instances come from Inst; the context is handed to BaseDataManager.
     */
    protected RequestManage(Context context) {
        super(context);
    }

    /**
     * The context passed on the first call is the one the instance keeps; later calls return the
     * same object whatever context they pass. Synchronized so two threads cannot both see null and
     * create two instances.
     */
    public synchronized static RequestManage Inst(Context context) {
        if (instance == null)
            instance = new RequestManage(context);
        return instance;
    }

    /**
     * Supplies the client provider BaseDataManager uses; every RequestManage request therefore
     * shares MCClientProvider.instance.
     */
    @Override
    protected BaseClientProvider clientProvider() {
        return MCClientProvider.instance;
    }

    /**
     * Adds nothing to the base behaviour; kept as an override point.
     */
    @Override
    public void initPath() {
        super.initPath();
    }

    /**
     * FireBase
     */
    public static final String FIREBASE = "FIREBASE";

    /**
     * 获取随机表情包
     *
     * @param keyword 关键字
     * @param action
     */
    public void requestSearchEmoticons(String keyword, String action, BaseReqListener listerner) {
        // Sent as a parameter map rather than key-values; the raw listener gets the response
        // without the status-code check the typed methods apply.
        Map<String, String> paras = new HashMap<>();
        // Concatenating with "" turns a null keyword into the text "null" rather than omitting the
        // parameter.
        paras.put("keyword", "" + keyword);
        // Logs the keyword at error level under the SearchEmoticons tag on every search.
        Log.e("SearchEmoticons", "keyword=" + keyword);
        SSRequestClient.newBuilder().setConstants(SSConstants.SearchRandomEmoticon).addParasMap(paras).listener(listerner).build().startRequest();
    }

    /**
     * 点赞及取消点赞
     *
     * @param compositionId
     * @param isLike
     */
    public void requestLikeComposition(String compositionId, boolean isLike) {
        // The token is read only when UserInfoManager reports a login, so a stale stored token is
        // not used for a logged-out user.
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        // Without a token the like or unlike is dropped silently; the caller gets no signal either
        // way.
        if (token == null) {
            return;
        }

        // isLike true sends LikeComposition, false sends DislikeComposition; both take the same
        // two keys.
        SSConstants constants = SSConstants.LikeComposition;
        if (!isLike) {
            constants = SSConstants.DislikeComposition;
        }

        // No listener is attached, so the server's answer, success or error, is discarded; any
        // local liked flag must be updated by the caller.
        SSRequestClient.newBuilder().setConstants(constants).addKeyValue("compositionId", compositionId)
                .addKeyValue("token", token).listener(null).build().startRequest();
    }

    /**
     * 我的全集头像
     *
     * @param AccountKey 未以手机登录时使用的accountKitToken
     */
    public void requestMyPublicAvatar(String AccountKey, final MyPublicAvatarListener listener) {
        // Phone-login users are identified by their session token; everyone else by the
        // accountKitToken passed in as AccountKey.
        String token = null;
        if (UserInfoManager.instance().isPhoneLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        // The wrapper turns the result into onGetAvatar with the response object, or onFail with
        // ERROR_DATA on a non-zero status; the caller's listener never sees the raw result.
        BaseRequestClient.Builder req = SSRequestClient.newBuilder().setConstants(SSConstants.GetPublicAvatar).listener(new BaseReqListener<MyPublicAvatarResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(MyPublicAvatarResult object) {
                if (object.getStatusCode() == 0) {
                    listener.onGetAvatar(object.getResponse());
                } else {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }

        });
        // Exactly one identifying key is sent: token when it was found, otherwise accountKitToken,
        // even if AccountKey is null.
        if (token != null) {
            req.addKeyValue("token", token);
        } else {
            req.addKeyValue("accountKitToken", AccountKey);
        }
        req.build().startRequest();
    }

    /**
     * 他人全集头像
     *
     * @param AccountKey 用户ID
     */
    public void requestMyPublicAvatarUser(String AccountKey, final MyPublicAvatarListener listener) {
        // Same endpoint as requestMyPublicAvatar, but the avatar owner is named by userId and no
        // token is sent.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetPublicAvatar).addKeyValue("userId", AccountKey).listener(new BaseReqListener<MyPublicAvatarResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(MyPublicAvatarResult object) {
                if (object.getStatusCode() == 0) {
                    listener.onGetAvatar(object.getResponse());
                } else {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }

        }).build().startRequest();
    }

    /**
     * SavePublicAvatar
     *
     * @param iconFileKey       iconFileKey
     * @param avatarDataFileKey avatarDataFileKey
     */
    public void requestCreatePublicAvatar(final int avatarId, final String iconFileKey, final String avatarDataFileKey, final BaseReqListener<PublicAvatarResult> listerner) {

        // The token comes from the stored user record; an empty token string counts as absent.
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }
        // Fails with a null error only when there is neither a token nor a positive avatarId.
        // Example: token null and avatarId 0 fails at once; token null and avatarId 5 still sends
        // the request with avatarId only.
        if (token == null && avatarId <= 0) {
            listerner.onFail(null);
            return;
        }
        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.setConstants(SSConstants.SavePublicAvatar)
                .addKeyValue("iconFileKey", iconFileKey)
                .addKeyValue("avatarDataFileKey", avatarDataFileKey)
                .listener(new BaseReqListener<PublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(PublicAvatarResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                });
        // The token key is added only when present, so anonymous saves carry no token key at all.
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        // Any non-zero id is sent, including a negative one when a token is present; zero means no
        // avatarId key.
        if (avatarId != 0) {
            builder.addKeyValue("avatarId", "" + avatarId);
        }
        builder.build().startRequest();
    }

    /**
     * 去除全集头像
     *
     * @param avatarId
     * @param token
     * @param listener
     */
    public void removePublicAvatar(int avatarId, String token, BaseReqListener<PublicAvatarResult> listener) {
        // The avatarId argument is sent under the userId key, and a null token becomes the text
        // "null" through the concatenation.
        SSRequestClient.newBuilder().setConstants(SSConstants.RemovePublicAvatar).addKeyValue("userId", "" + avatarId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<PublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(PublicAvatarResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * SaveUserPrivateAvatar
     *
     * @param iconFileKey
     * @param avatarDataFileKey
     * @param listerner
     */
    public void requestSaveUserPrivateAvatar(final String iconFileKey, final String avatarDataFileKey, final BaseReqListener<PrivateAvatarResult> listerner) {

        // Unlike the public save, a private avatar always needs a logged-in token; without one the
        // listener gets onFail(null) and no request is made.
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }
        if (token == null) {
            listerner.onFail(null);
            return;
        }
        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.setConstants(SSConstants.SaveUserPrivateAvatar)
                .addKeyValue("iconFileKey", iconFileKey)
                .addKeyValue("avatarDataFileKey", avatarDataFileKey)
                .listener(new BaseReqListener<PrivateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(PrivateAvatarResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                });
        // Added after the listener is set; key order on the builder does not affect which keys are
        // sent.
        builder.addKeyValue("token", token);
        builder.build().startRequest();
    }

    /**
     * GetUserPrivateAvatarsList 获取私密头像列表
     */
    public void getUserPrivateAvatarsList(final MyPrivateAvatarListListener listener) {
        // No token means onFail(null) synchronously, before any network work.
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }
        if (token == null) {
            listener.onFail(null);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.GetUserPrivateAvatarsList).addKeyValue("token", token).listener(new BaseReqListener<PrivateAvatarListResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(PrivateAvatarListResult object) {
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // Inserting each item at index 0 reverses the server order: a response [A, B,
                    // C] reaches the caller as [C, B, A].
                    ArrayList<PrivateAvatar> avatars = new ArrayList<>();
                    for (int i = 0; i < object.getResponse().size(); i++) {
                        avatars.add(0, object.getResponse().get(i));
                    }
                    listener.onGetAvatar(avatars);
                }
            }
        }).build().startRequest();
    }

    /**
     * Sends the avatar id and token as text; a null token is sent as "null". The listener sees
     * only successful results, with non-zero status mapped to ERROR_DATA.
     */
    public void removePrivateAvatar(int avatarId, String token, BaseReqListener<PrivateAvatarResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.RemoveUserPrivateAvatar).addKeyValue("avatarId", "" + avatarId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<PrivateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(PrivateAvatarResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 获取数据版本
     *
     * @param listerner
     */
    public void requestCatesVersion(final BaseReqListener<VersionResult> listerner) {
        // No parameters are sent; the caller decides what to do with the returned version data.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetDataVersion).listener(new BaseReqListener<VersionResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(VersionResult object) {
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    listerner.onSuccess(object);
                }
            }
        }).build().startRequest();
    }

    /**
     * 创建共享头像
     *
     * @param iconFileKey
     * @param avatarDataFileKey
     * @param listerner
     */
    public void requestCreateAvatar(final String iconFileKey, final String avatarDataFileKey, final BaseReqListener<CreateAvatarResult> listerner) {

        // A missing token is replaced by an empty string, so shared avatars can be created without
        // logging in.
        String token = UserInfoManager.instance().getUserToken();

        if (token == null) {
            token = "";
        }

        // All three keys are always sent; a null iconFileKey or avatarDataFileKey is handed to the
        // builder as is.
        SSRequestClient.newBuilder().setConstants(SSConstants.CreateSharedAvatar).addKeyValue("token", token).addKeyValue("iconFileKey", iconFileKey).addKeyValue("avatarDataFileKey", avatarDataFileKey).listener(new BaseReqListener<CreateAvatarResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(CreateAvatarResult object) {
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    listerner.onSuccess(object);
                }
            }
        }).build().startRequest();
    }

    /**
     * GetSharedAvatar获取单一头像属性
     *
     * @param id
     * @param listerner
     */
    public void requestSharedAvatar(int id, final BaseReqListener<CreateAvatarResult> listerner) {
        // Looks up one shared avatar by numeric id, sent as text; the result type is the same one
        // the create call returns.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetSharedAvatar).addKeyValue("id", "" + id).listener(new BaseReqListener<CreateAvatarResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(CreateAvatarResult object) {
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    listerner.onSuccess(object);
                }
            }
        }).build().startRequest();
    }

    /**
     * 新卡通，新表情
     *
     * @param headGender
     */
    public void requestNewCartoons(String headGender, BaseReqListener listener) {
        // The request asks for up to 200 items starting from an empty marker; resourceType 1 here
        // and 2 in requestNewEmotions is the only difference between the two methods.
        Map<String, String> map = new HashMap<>();
        map.put("marker", "");
        map.put("fetchCount", "200");
        // A null headGender is sent as the text "null".
        map.put("headGender", "" + headGender);
        map.put("resourceType", "1");
        map.put("colorType", "2");
        // The raw listener receives the result directly, without the statusCode check used by the
        // typed methods.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetNew).addParasMap(map).listener(listener).build().startRequest();
    }

    /**
     * Same parameters as requestNewCartoons except resourceType 2.
     */
    public void requestNewEmotions(String headGender, BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("marker", "");
        map.put("fetchCount", "200");
        map.put("headGender", "" + headGender);
        map.put("resourceType", "2");
        map.put("colorType", "2");
        SSRequestClient.newBuilder().setConstants(SSConstants.GetNew).addParasMap(map).listener(listener).build().startRequest();
    }

    /**
     * 收藏卡通
     *
     * @param resourceCode
     */
    public void addFavoriteC(final String resourceCode) {
        // Without a token the favourite is not sent and nothing tells the caller.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // No listener is attached, so the server's answer is ignored; callers cannot learn whether
        // the add succeeded.
        SSRequestClient.newBuilder()
                .setConstants(SSConstants.FavoriteAddCaricature)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resourceCode)
                .build().startRequest();
    }

    /**
     * 收藏表情
     *
     * @param resourceCode
     */
    public void addFavoriteE(final String resourceCode) {
        // Same fire-and-forget flow as addFavoriteC, against the emotion favourites endpoint.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SSRequestClient.newBuilder()
                .setConstants(SSConstants.FavoriteAddEmotion)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resourceCode)
                .build().startRequest();
    }

    /**
     * RemoveFavorite
     *
     * @param resourceCode
     */
    public void removeFavorite(final String resourceCode) {
        // One remove call serves both kinds of favourite; only the resource code and token are
        // sent.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SSRequestClient.newBuilder()
                .setConstants(SSConstants.RemoveFavorite)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resourceCode)
                .build().startRequest();
    }

    /**
     * 收藏卡通
     *
     * @param listerner
     */
    public void getFavoritesC(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        // A missing token is reported as TOken_over synchronously, before any request.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCaricatureFavorites)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<FavoriteResult>() {

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(FavoriteResult object) {
                        // An empty favourites list counts as success here, unlike getFavoritesE.
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 收藏表情
     *
     * @param listerner
     */
    public void getFavoritesE(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            // Same token rule as getFavoritesC.
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.GetEmoticonFavorites)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<FavoriteResult>() {

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(FavoriteResult object) {
                        // A null or empty list is reported as ERROR_DATA, so callers cannot tell
                        // "no emotion favourites" from a server error.
                        if (object.getStatusCode() != 0 || object.getResponse() == null || object.getResponse().size() == 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 获取用户信息
     *
     * @param listerner
     */
    public void getUserInfo(final OnLoginListerner listerner) {
        // Needs a stored token; without one the caller gets TOken_over and no request is made.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.GetProfile).addKeyValue("token", token).listener(new BaseReqListener<GetUserInfoResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(GetUserInfoResult object) {
                // Status -100 clears the stored user info before the failure is reported; any
                // other non-zero status leaves the stored user untouched.
                if (object.getStatusCode() != 0) {
                    if (object.getStatusCode() == -100)
                        UserInfoManager.instance().clearUserInfo();
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // A fresh UserInfoBean is filled and then saved, replacing the stored record;
                    // token and login source are carried over from the current record first.
                    UserInfoBean local = new UserInfoBean();
                    local.token = UserInfoManager.instance().getUserToken();
                    local.LoginFrom = UserInfoManager.instance().getLoginFrom();
                    // Profile fields from the server are copied onto the local bean after token
                    // and LoginFrom are set.
                    ServerToLocalManager.copyServerToLocal(local, object.getResponse());
                    // loginedPhone is taken from the currently stored user, overriding whatever
                    // the copy set, and expects that record to exist.
                    local.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                    local.profileBgImg = object.getResponse().getProfileBgImg();
                    local.followingCount = object.getResponse().getFollowingCount();
                    local.followerCount = object.getResponse().getFollowerCount();
                    // The save must come before the preferences, the listener, the broadcast and
                    // addOrUpdateToken, because addOrUpdateToken reads the token back from
                    // UserInfoManager.
                    UserInfoManager.instance().saveUserInfo(local);
                    SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                    // The vip value from the profile is stored under isSubscription as an int for
                    // other screens to read.
                    SharedPreferencesManager.getInstance().putInt("isSubscription", object.getResponse().getVip());
                    Log.e("IS_SUBSCRIPTION", "" + object.getResponse().getVip());
                    listerner.onSuccse();
                    // After the caller has been told, a loginchanged broadcast is sent through the
                    // application context so other components can refresh.
                    CrashApplicationLike.getAppContext().sendBroadcast(new Intent("loginchanged"));
                    addOrUpdateToken();
                }
            }
        }).build().startRequest();
    }

    /**
     * Same refresh and save as getUserInfo, but it sends no loginchanged broadcast, does not
     * upload the push token and writes no subscription log.
     */
    public void getUserInfoMineBg(final OnLoginListerner listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.GetProfile).addKeyValue("token", token).listener(new BaseReqListener<GetUserInfoResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(GetUserInfoResult object) {
                if (object.getStatusCode() != 0) {
                    if (object.getStatusCode() == -100)
                        UserInfoManager.instance().clearUserInfo();
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    UserInfoBean local = new UserInfoBean();
                    local.token = UserInfoManager.instance().getUserToken();
                    local.LoginFrom = UserInfoManager.instance().getLoginFrom();
                    ServerToLocalManager.copyServerToLocal(local, object.getResponse());
                    local.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                    local.profileBgImg = object.getResponse().getProfileBgImg();
                    local.followingCount = object.getResponse().getFollowingCount();
                    local.followerCount = object.getResponse().getFollowerCount();
                    UserInfoManager.instance().saveUserInfo(local);
                    SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                    SharedPreferencesManager.getInstance().putInt("isSubscription", object.getResponse().getVip());
                    // The caller is told only after the user record and both preference flags are
                    // saved.
                    listerner.onSuccse();
                }
            }
        }).build().startRequest();
    }

    /**
     * Fetches another user's public profile by numeric id; no token is sent.
     */
    public void getUserInfoById(int userId, BaseReqListener<SimpleUserInfoBean> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetProfileById).addKeyValue("userId", "" + userId)
                .listener(new BaseReqListener<SimpleUserInfoBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(SimpleUserInfoBeanResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            // Only the inner response bean is passed on, not the result wrapper.
                            listener.onSuccess(object.response);
                        }
                    }
                }).build().startRequest();
    }


    /**
     * 更新用户信息
     *
     * @param local
     * @param listerner
     */
    public void saveUserInfo(final UserInfoBean local, final OnLoginListerner listerner) {
        // Builds the profile save from whatever fields of local are non-null; the session token is
        // always taken from UserInfoManager, not from local.
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder().setConstants(SSConstants.SaveProfile);
        // A null stored token is passed to the builder unchanged.
        builder.addKeyValue("token", UserInfoManager.instance().getUserToken());
        // Null fields are not sent, so the server keeps its current value for them; to clear a
        // field a caller must pass a non-null value such as an empty string.
        if (local.NickName != null)
            builder.addKeyValue("nickName", local.NickName);
        if (local.UserGender != null)
            builder.addKeyValue("userGender", local.UserGender);
        if (local.Birthday_Year != null)
            builder.addKeyValue("birthYear", local.Birthday_Year);
        if (local.Birthday_Month != null)
            builder.addKeyValue("birthMonth", local.Birthday_Month);
        if (local.Birthday_Day != null)
            builder.addKeyValue("birthDay", local.Birthday_Day);
        if (local.UserSign != null)
            builder.addKeyValue("userSign", local.UserSign);
        if (local.UserIcon != null)
            builder.addKeyValue("avatarUrl", local.UserIcon);
        if (local.UserAWSUrl != null)
            builder.addKeyValue("avatarFileKey", local.UserAWSUrl);
        // The background image key is sent as profileBgImgFileKey, while the same bean field holds
        // a URL after getUserInfo copies the profile back.
        if (local.profileBgImg != null) {
            builder.addKeyValue("profileBgImgFileKey", local.profileBgImg);
        }
        builder.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SaveUserResult object) {
                // -100 is checked before the general non-zero check so an expired session is
                // reported as TOken_over instead of ERROR_DATA.
                if (object.getStatusCode() == -100) {
                    listerner.onFail(ServerErrorTypes.TOken_over);
                    return;
                }
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // After a save the profile is fetched again, so stored user info matches the
                    // server before the caller is told. If that fetch fails, its error is
                    // passed to the caller's onFail.
                    getUserInfo(listerner);
                }
            }
        });
        builder.build().startRequest();
    }

    /**
     * Same request as saveUserInfo; the only difference is the refresh chained on success.
     */
    public void saveUserInfoMineBg(final UserInfoBean local, final OnLoginListerner listerner) {
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder().setConstants(SSConstants.SaveProfile);
        builder.addKeyValue("token", UserInfoManager.instance().getUserToken());
        if (local.NickName != null)
            builder.addKeyValue("nickName", local.NickName);
        if (local.UserGender != null)
            builder.addKeyValue("userGender", local.UserGender);
        if (local.Birthday_Year != null)
            builder.addKeyValue("birthYear", local.Birthday_Year);
        if (local.Birthday_Month != null)
            builder.addKeyValue("birthMonth", local.Birthday_Month);
        if (local.Birthday_Day != null)
            builder.addKeyValue("birthDay", local.Birthday_Day);
        if (local.UserSign != null)
            builder.addKeyValue("userSign", local.UserSign);
        if (local.UserIcon != null)
            builder.addKeyValue("avatarUrl", local.UserIcon);
        if (local.UserAWSUrl != null)
            builder.addKeyValue("avatarFileKey", local.UserAWSUrl);
        if (local.profileBgImg != null) {
            builder.addKeyValue("profileBgImgFileKey", local.profileBgImg);
        }
        builder.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SaveUserResult object) {
                if (object.getStatusCode() == -100) {
                    listerner.onFail(ServerErrorTypes.TOken_over);
                    return;
                }
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // A failed refresh is passed on to the caller's onFail.
                    getUserInfoMineBg(listerner);
                }
            }
        });
        builder.build().startRequest();
    }

    /**
     * 登录
     *
     * @param loginType
     * @param userName
     * @param password
     * @param listerner
     */
    public void login(final String loginType, String userName, String password, final OnLoginListerner listerner) {
        // The device value combines Build.BRAND and Build.MODEL with a space, e.g. a brand "Acme"
        // and model "X1" give "Acme X1".
        SSRequestClient.newBuilder().setConstants(SSConstants.UserLogin).
                addKeyValue("loginType", loginType).addKeyValue("userName", userName).addKeyValue("password", password).
                addKeyValue("device", android.os.Build.BRAND + " " + android.os.Build.MODEL).
                listener(new BaseReqListener<LoginResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(LoginResult object) {
                        // Any non-zero status becomes ERROR_DATA; the server's description is not
                        // passed on.
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            // The new session token from the login response is the one every later
                            // call reads from UserInfoManager.
                            UserInfoBean local = new UserInfoBean();
                            local.token = object.getResponse().getToken();
                            LoginRegisterType.Type type = LoginRegisterType.Type.Undefined;
                            // loginType must be non-null, since a switch on a null String throws
                            // NullPointerException. Only WEIXIN, ACCOUNTKIT and FACEBOOK map to a
                            // named type; MOBPHONE, MOBSEC and any other value leave LoginFrom as
                            // Undefined.
                            switch (loginType) {
                                case WEIXIN:
                                    type = LoginRegisterType.Type.WeiXin;
                                    break;
                                case ACCOUNTKIT:
                                    type = LoginRegisterType.Type.AccountKit;
                                    break;
                                case FACEBOOK:
                                    type = LoginRegisterType.Type.Facebook;
                                    break;
                            }
                            local.LoginFrom = type;
                            // The profile returned with the login is copied in and saved at once,
                            // so the token is stored before getUserInfo runs and reads it.
                            ServerToLocalManager.copyServerToLocal(local, object.getResponse().getProfile());
                            UserInfoManager.instance().saveUserInfo(local);
                            SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                            // The caller's onSuccse waits for the profile refresh. If the refresh
                            // fails, the caller gets its error through onFail, even though the
                            // login itself worked and the session stays saved.
                            getUserInfo(listerner);
                        }

                    }
                }).build().startRequest();
    }

    /**
     * One-tap phone login (SecVerify): the carrier's token goes to the server as the account's
     * credential.
     */
    public void loginMobSec(String loginType, com.mob.secverify.datatype.VerifyResult data, String openid, OnLoginListerner listerner) {
        // The token and the op token from the verify result are sent as the userName and password
        // of a normal login, so the stored login source follows login's switch, where MOBSEC maps
        // to Undefined.
        login(loginType, data.getToken(), data.getOpToken(), listerner);
    }

    /**
     * 登出
     *
     * @param listerner
     */
    public void logout(final OnLoginListerner listerner) {
        // The token is read at call time; the response body is typed as a plain String and not
        // inspected.
        SSRequestClient.newBuilder().setConstants(SSConstants.Logout).addKeyValue("token", UserInfoManager.instance().getUserToken()).listener(new BaseReqListener<String>() {


            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(String object) {
                // Any answer that reaches onSuccess counts as a logout; local user info is not
                // cleared here, so callers must do that themselves.
                listerner.onSuccse();
            }
        }).build().startRequest();
    }

    /**
     * These values are the login types sent to the server and the case labels of login's switch,
     * so they must stay compile-time String constants.
     */
    public static final String WEIXIN = "WEIXIN";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String MOBPHONE = "MOBPHONE";
    public static final String ACCOUNTKIT = "ACCOUNTKIT";
    public static final String MOBSEC = "MOBSEC";


    /**
     * 登录及刷新用户信息回调
     */
    public interface OnLoginListerner {
        /**
         * Called with the transport error, ERROR_DATA for a non-zero status, or TOken_over when
         * the session is missing or expired.
         */
        void onFail(ServerErrorTypes error);

        /**
         * Called once the user record has been saved locally, never before.
         */
        void onSuccse();
    }

    /**
     * Fetches one page of the general composition feed and marks the items the user has liked
     * before handing the page to the caller.
     */
    public void requestGetAllCompositions(final int fetchCount, final String marker, final BaseReqListener<SocialResult> listerner) {
        // The token comes from the stored record and is sent only when non-empty, independently of
        // the endpoint choice below.
        String token = null;
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }

        // Logged-in users get the user-specific variant of the endpoint; guests get the public
        // one.
        SSConstants constants = SSConstants.GetAllCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserAllCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        // marker is the paging cursor from the previous page and is passed through unchanged;
        // fetchCount is sent as text.
        builder.setConstants(constants).addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker).
                listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialResult object) {
                        // The rest of this handler repeats dealSocialResultWithLike inline, so any
                        // change to the marking rule must be made in both places.
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            String ids = "";
                            // Example: a page of ids 4, 8 and 15 is sent to the lookup as
                            // "4,8,15".
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                ids += object.getResponse().getData().get(i).getId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            // For guests the lookup fails at once, which leads to the onFail
                            // branch below.
                            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                                @Override
                                public void onSuccess(SocialLikedIdResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        SocialItem item = object.getResponse().getData().get(i);
                                        // Nested scan over page items and returned ids; each item
                                        // whose id appears in the array is marked liked.
                                        for (int j = 0; j < object1.getResponse().length; j++) {
                                            if (item.getId() == object1.getResponse()[j]) {
                                                item.setLiked(true);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    // A failed lookup still hands over the page, with no items
                                    // marked.
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                });
        // Added after the listener is set up; the token key is omitted entirely for guests.
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();
    }

    /**
     * Hot feed: same token, endpoint-switch and like-marking flow as requestGetAllCompositions,
     * with the hot endpoints.
     */
    public void requestGetHotCompositions(final int fetchCount, final String marker, final BaseReqListener<SocialResult> listerner) {
        String token = null;
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }

        // GetUserHotCompositions is used whenever UserInfoManager reports a login.
        SSConstants constants = SSConstants.GetHotCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserHotCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.setConstants(constants).addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker).
                listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(final SocialResult object) {
                        // Non-zero status or a null response becomes ERROR_DATA without a lookup
                        // request.
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {

                            String ids = "";
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                ids += object.getResponse().getData().get(i).getId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                                @Override
                                public void onSuccess(SocialLikedIdResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        SocialItem item = object.getResponse().getData().get(i);
                                        for (int j = 0; j < object1.getResponse().length; j++) {
                                            if (item.getId() == object1.getResponse()[j]) {
                                                item.setLiked(true);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    // As in the other feeds, a failed liked-id lookup still
                                    // reports success with the unmarked page.
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }


                    }
                });
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();
    }

    /**
     * Template feed: same flow as the other two feeds, with the template endpoints.
     */
    public void requestGetTmplCompositions(final int fetchCount, final String marker, final BaseReqListener<SocialResult> listerner) {
        String token = null;
        UserInfoBean user = UserInfoManager.instance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.token)) {
            token = user.token;
        }

        // The user-specific endpoint is chosen only for logged-in users.
        SSConstants constants = SSConstants.GetTmplCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserTmplCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.setConstants(constants).addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker).
                listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(final SocialResult object) {
                       // The marking below is a third inline copy of the paged liked-id logic.
                       if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            String ids = "";
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                ids += object.getResponse().getData().get(i).getId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                                @Override
                                public void onSuccess(SocialLikedIdResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        SocialItem item = object.getResponse().getData().get(i);
                                        for (int j = 0; j < object1.getResponse().length; j++) {
                                            if (item.getId() == object1.getResponse()[j]) {
                                                item.setLiked(true);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    // Lookup failure falls back to delivering the unmarked page.
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }

                    }
                });
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();
    }

    /**
     * Served from the bundled random.json asset rather than the network; keyword, marker and
     * fetchCount do not change which file is read. The listener is called synchronously on the
     * calling thread.
     */
    public void requestSearchCartoons(final Context context, final String keyword, final String marker, final int fetchCount, final BaseReqListener<RandomCaricatureResult> listener) {

        // try-with-resources closes the reader and the asset stream even if parsing or the
        // listener throws.
        try (
                InputStream in = context.getAssets().open("random.json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            // Gson maps the whole asset onto RandomCaricatureResult; a malformed file throws and
            // ends up in the catch.
            RandomCaricatureResult object = gson.fromJson(reader, RandomCaricatureResult.class);
            listener.onSuccess(object);
        } catch (Exception e) {
            // Any exception, including one thrown by the listener itself, is recorded to
            // Crashlytics and printed; the listener is not told, so callers waiting on it get no
            // callback.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the same random.json asset as requestSearchCartoons, with the same synchronous
     * callback and the same silence on failure.
     */
    public void requestSearchEmotions(final Context context, final String keyword, final String marker, final int fetchCount, final BaseReqListener<RandomCaricatureResult> listener) {

        try (
                InputStream in = context.getAssets().open("random.json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            RandomCaricatureResult object = gson.fromJson(reader, RandomCaricatureResult.class);
            listener.onSuccess(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Resolves a theme to a bundled JSON asset under requests/, parses it, stores it through
     * DBManage and then calls the listener, all on the calling thread.
     */
    public void requestThemeData(final Context context, final int id, final BaseReqListener<EmoticonBeanResult> listener) {
        String filePath = "requests/";
        // Any negative id selects the recommended packs file: id -1 reads
        // "requests/getRecommendedPacks.json", while id 5 reads "requests/5.json".
        if (id < 0) {
            filePath += "getRecommendedPacks";
        } else {
            filePath += id;
        }
        try (
                InputStream in = context.getAssets().open(filePath + ".json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            EmoticonBeanResult object = gson.fromJson(reader, EmoticonBeanResult.class);
            // The parsed data is stored before the listener runs, so a listener that reads the
            // database already sees it.
            DBManage.storeThemeData(id, object);
            listener.onSuccess(object);
        } catch (Exception e) {
            // A missing asset or a parse error is recorded and the listener is never called.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * 每日表情
     *
     * @param listerner
     */
    public void requestDailyEmoticons(final BaseReqListener<DailyEmoticonResult> listerner) {
        // Always asks for 6 daily emoticons.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetDailyEmoticons).addKeyValue("count", "6").
                listener(new BaseReqListener<DailyEmoticonResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(DailyEmoticonResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 最新主题数据，读取本地资源
     *
     * @param type
     * @param count
     * @param listerner
     */
    public void requestDailyNews(final Context context, int type, int count, final BaseReqListener<DailyReourceResult> listerner) {
        // The file name is "new" followed by the type, so type 3 reads "requests/new3.json"; count
        // does not change the file name.
        String filePath = "requests/";
        filePath += "new" + type;
        try (
                InputStream is = context.getAssets().open(filePath + ".json");
                InputStreamReader reader = new InputStreamReader(is);
        ) {

            Gson gson = new GsonBuilder().create();
            DailyReourceResult object = gson.fromJson(reader, DailyReourceResult.class);
            // Called synchronously before the method returns; on any exception it is not called at
            // all.
            listerner.onSuccess(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取换装编辑器分类数据
     *
     * @param listener
     */
    public void requestDressingCates(final Context context, final BaseReqListener<DressingCateResult> listener) {

        // Categories come from the single asset "requests/categories.json".
        String filePath = "requests/categories";
        try (
                InputStream in = context.getAssets().open(filePath + ".json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            DressingCateResult object = gson.fromJson(reader, DressingCateResult.class);
            listener.onSuccess(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * 获取换装编辑器某一分类的资源
     *
     * @param categoryId
     * @param listener
     */
    public void requestDressingResourcesByCateId(final Context context, int categoryId, final BaseReqListener<DressingResourceResult> listener) {

        // The category id is appended to the path, so id 12 reads "requests/category12.json".
        String filePath = "requests/category";
        try (
                InputStream in = context.getAssets().open(filePath + categoryId + ".json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            DressingResourceResult object = gson.fromJson(reader, DressingResourceResult.class);
            // No status check is applied to asset data; whatever Gson parsed is passed on.
            listener.onSuccess(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取换装编辑器毛发颜色
     *
     * @param listener
     */
    public void requestHairColors(final Context context, final BaseReqListener<HairColorResult> listener) {

        // Hair colours come from "requests/haircolor.json".
        String filePath = "requests/";
        try (
                InputStream in = context.getAssets().open(filePath + "haircolor" + ".json");
                InputStreamReader reader = new InputStreamReader(in)
        ) {
            Gson gson = new GsonBuilder().create();
            HairColorResult object = gson.fromJson(reader, HairColorResult.class);
            listener.onSuccess(object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * 操作开关
     *
     * @param actionId
     * @param isOpen
     * @param token
     * @param listener
     */
    public void getOperatingSwitcher(int actionId, boolean isOpen, String token, BaseReqListener<OperatingSwitcherResult> listener) {
        // isOpen is sent as the text "true" or "false"; a null token becomes "null".
        SSRequestClient.newBuilder().setConstants(SSConstants.OperatingSwitcher).addKeyValue("actionId", "" + actionId)
                .addKeyValue("token", "" + token).addKeyValue("isOpen", "" + isOpen)
                .listener(new BaseReqListener<OperatingSwitcherResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(OperatingSwitcherResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 关注接口
     *
     * @param targetUserId
     * @param token
     * @param listener
     */
    public void getFollow(final Activity mActivity, int targetUserId, String token, BaseReqListener<RelationshipsBean> listener) {
        // The activity is used only to show the follow-limit message; the follow itself needs only
        // the target id and token.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetFollow).addKeyValue("targetUserId", "" + targetUserId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(RelationshipsResult object) {
                        if (object.getStatusCode() != 0) {
                            // Status 300 shows the follow_limit string in a SystemBlackToast built
                            // on the passed activity and is then still reported as ERROR_DATA.
                            if (object.getStatusCode() == 300) {
                                String TipMsg = mActivity.getResources().getString(R.string.follow_limit);
                                new SystemBlackToast(mActivity, TipMsg);
                            }
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            // The relationship bean inside the result is passed on, not the
                            // wrapper.
                            listener.onSuccess(object.response);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 取消关注
     *
     * @param targetUserId
     * @param token
     * @param listener
     */
    public void GetCancelFollow(int targetUserId, String token, BaseReqListener<RelationshipsBean> listener) {
        // Same request shape as getFollow against the cancel endpoint, with no special status
        // code.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCancelFollow).addKeyValue("targetUserId", "" + targetUserId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(RelationshipsResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object.response);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 用户关注取关状态
     *
     * @param userIds
     * @param token
     * @param listener
     */
    public void getRelationships(String userIds, String token, BaseReqListener<RelationshipsBeanResult> listener) {
        // userIds is a comma-separated list of ids, as built by requestGetFollowings and
        // requestGetFollowers; a null token is sent as "null".
        SSRequestClient.newBuilder().setConstants(SSConstants.GetRelationships).addKeyValue("userIds", "" + userIds).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(RelationshipsBeanResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            // Passes the whole result so callers can walk object.response, as the
                            // follow-list merges below do.
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 搜索热词
     *
     * @param listerner
     */
    public void getSearchHotKeywords(final BaseReqListener<HotKeyResult> listerner) {
        // No parameters; returns the server's hot search keywords.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetHotKeyword).
                listener(new BaseReqListener<HotKeyResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(HotKeyResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listerner.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }


    /**
     * 黑名单分页
     *
     * @param userId
     * @param fetchCount
     * @param marker
     * @param listerner
     */
    public void requestGetUserBlacklist(int userId, int fetchCount, String marker, final BaseReqListener<BlackListResult> listerner) {
        // marker is added without the "" prefix used on the numeric keys, so a null marker reaches
        // the builder as null.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetUserBlacklist)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker).listener(new BaseReqListener<BlackListResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(BlackListResult object) {
                // A null response is treated like a non-zero status.
                if (object.getStatusCode() == 0 && object.getResponse() != null) {
                    listerner.onSuccess(object);
                } else {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }
        }).build().startRequest();
    }

    /**
     * 注销账号
     *
     * @param token
     * @param listener
     */
    public void getUnregister(String token, BaseReqListener<UnregisterResult> listener) {
        // Sends only the token; what the server clears on success is handled by the caller's
        // listener.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetUnregister).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<UnregisterResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(UnregisterResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 移除用户
     *
     * @param userId
     * @param token
     * @param listener
     */
    public void getRemoveUser(String userId, String token, BaseReqListener<ExistsUserResult> listener) {
        // The key is spelt userid in lower case, like the other blacklist and membership calls
        // below, and the server expects exactly that spelling.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetRemoveUser).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Removes a user from the blacklist; the int id is sent as text under userid.
     */
    public void getRemoveUserBacklist(int userId, String token, BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetRemoveUserBacklist).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Adds a user to the blacklist with the same key layout as the removal.
     */
    public void getAddUserBacklist(int userId, String token, BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetAddUserBacklist).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Checks whether a user exists on the server; string id, lower-case userid key.
     */
    public void getExistsUser(String userId, String token, BaseReqListener<ExistsUserResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetExistsUser).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Checks blacklist membership for one user; the result type is shared with add and remove.
     */
    public void getExistsUserBacklist(String userId, String token, BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetExistsUserBacklist).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 作品评论列表，分页
     *
     * @param compositionId
     * @param fetchCount
     * @param marker
     * @param listerner
     */
    public void requestGetCompositionComments(final int compositionId, final int fetchCount, final String marker, final BaseReqListener<CommentResult> listerner) {
        // The raw caller listener is attached, so a non-zero status is not turned into ERROR_DATA
        // here; a null marker becomes "null".
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCompositionComments)
                .addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", "" + marker)
                .addKeyValue("compositionId", "" + compositionId).
                listener(listerner).build().startRequest();
    }

    /**
     * 添加评论
     *
     * @param compositionId
     * @param token
     * @param content
     */
    public void AddCommentPost(final int compositionId, final String token, final String content, final BaseReqListener<AddCommentBean> listerner) {
        // Content is sent as given; a null token or content becomes "null".
        SSRequestClient.newBuilder().setConstants(SSConstants.AddComment).addKeyValue("compositionId", "" + compositionId)
                .addKeyValue("token", "" + token).addKeyValue("content", "" + content).
                listener(new BaseReqListener<AddCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // Each outcome writes its own log marker under the AddCommentPost tag, at
                        // error level.
                        Log.e("AddCommentPost", "333");
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(AddCommentBean object) {
                        if (object.getStatusCode() == 0) {
                            Log.e("AddCommentPost", "555");
                            listerner.onSuccess(object);
                        } else {
                            Log.e("AddCommentPost", "444");
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 回复评论
     *
     * @param commentId
     * @param token
     * @param content
     * @param compositionId
     */
    public void ReplyCommentPost(final int commentId, final String token, final String content, final int compositionId, final BaseReqListener<ReplyCommentBean> listerner) {
        // A reply needs both the comment id and the composition it belongs to.
        SSRequestClient.newBuilder().setConstants(SSConstants.ReplyComment).addKeyValue("commentId", "" + commentId).addKeyValue("token", "" + token)
                .addKeyValue("content", "" + content).addKeyValue("compositionId", "" + compositionId).
                listener(new BaseReqListener<ReplyCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(ReplyCommentBean object) {
                        if (object.getStatusCode() == 0) {
                            listerner.onSuccess(object);
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param token
     */
    public void DeleteCommentPost(final int commentId, final String token, final BaseReqListener<ReplyCommentBean> listerner) {
        // Deleting sends only the comment id and token; the result type is the one replies use.
        SSRequestClient.newBuilder().setConstants(SSConstants.DeleteComment).addKeyValue("commentId", "" + commentId).addKeyValue("token", "" + token).
                listener(new BaseReqListener<ReplyCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(ReplyCommentBean object) {
                        if (object.getStatusCode() == 0) {
                            listerner.onSuccess(object);
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 回复评论列表，分页
     *
     * @param commentId  评论ID
     * @param fetchCount 数量
     * @param marker     分页
     */
    public void requestGetReplyComments(final int commentId, final int fetchCount, final String marker, final BaseReqListener<ReplyResult> listerner) {
        // Like the composition comments list, the raw listener is used without status mapping.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetReplyComments)
                .addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", "" + marker)
                .addKeyValue("commentId", "" + commentId).
                listener(listerner).build().startRequest();
    }

    /**
     * 点赞用户列表，分页
     *
     * @param compositionId 作品ID
     * @param fetchCount    数量
     * @param marker        分页
     */
    public void requestGetLikedUsers(final int compositionId, final int fetchCount, final String marker, final BaseReqListener<LikeUsersResult> listener) {
        // The raw listener receives the paged liked-users result directly.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetLikedUsers)
                .addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", "" + marker)
                .addKeyValue("compositionId", "" + compositionId).
                listener(listener).build().startRequest();
    }


    /**
     * Combined cartoon and emotion search with paging by count; resourceType 0 here, while the
     * new-items calls use 1 and 2.
     */
    public void requestSearchCE(int count, String marker, String keyword, String headGender, BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        // A null keyword leaves the key out entirely, while a null headGender is still sent as
        // "null".
        if (keyword != null) {
            map.put("keyword", "" + keyword);
        }
        map.put("headGender", "" + headGender);
        map.put("count", "" + count);
        map.put("colorType", "2");
        map.put("resourceType", "0");
        // payView is always sent as "0".
        map.put("payView", "0");
        SSRequestClient.newBuilder().setConstants(SSConstants.ResourceByPaging).addParasMap(map).listener(listener).build().startRequest();
    }

    /**
     * 获取表情分类
     *
     * @param listerner
     */
    public void requestEmoticonCates(final BaseReqListener<SSEmoticonThemeBeanResult> listerner) {
        // No parameters; the categories come back as SSEmoticonThemeBeanResult.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCategory).listener(new BaseReqListener<SSEmoticonThemeBeanResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SSEmoticonThemeBeanResult object) {
                if (object.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    listerner.onSuccess(object);
                }
            }
        }).build().startRequest();
    }


    /**
     * 保存作品
     *
     * @param request
     */
    public void requestSaveComposition(SocialSendBean request, final BaseReqListener<SSBaseBeans> listerner) {
        // The whole bean is serialised as a JSON object under "key" instead of separate
        // key-values; the raw listener gets the base result without a status check.
        SSRequestClient.newBuilder().setConstants(SSConstants.SaveComposition).setJsonObj("key", request).
                listener(listerner).build().startRequest();
    }


    /**
     * 最新二次创作列表
     *
     * @param compositionId 作品ID
     * @param fetchCount    每次的页大小
     */
    public void requestGetCompositionsByRemixesLatest(final int compositionId, final int fetchCount, final BaseReqListener<SocialSearchResultWithNumberResult> listerner) {
        // Latest remixes of one composition; the result carries its items under getItems(), so the
        // numbered variant of the liking helper is used.
        SSRequestClient.newBuilder().setConstants(SSConstants.RemixesLatest).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId).listener(new BaseReqListener<SocialSearchResultWithNumberResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SocialSearchResultWithNumberResult object) {

                // All status checking and like-marking happen in the helper; this handler only
                // forwards.
                dealSocialSearchResultWithNumbersWithLike(object, listerner);

            }
        }).build().startRequest();
    }

    /**
     * 随机二次创作列表
     *
     * @param compositionId 作品ID
     * @param fetchCount    每次的页大小
     */
    /**
     * Posts like a composition, in random order (the "similar" search of a post's menu).
     */
    public void requestGetCompositionsBySimilarRandom(final int compositionId, final int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        // Sends fetchCount and compositionId and passes the list result through the liked-id
        // marking.
        SSRequestClient.newBuilder().setConstants(SSConstants.SimilarRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId).
                listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult object) {
                        dealSocialSearchResultWithLike(object, listerner);
                    }
                }).build().startRequest();
    }

    /**
     * Random remixes share the flow of the similar search, differing only in endpoint.
     */
    public void requestGetCompositionsByRemixesRandom(final int compositionId, final int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder().setConstants(SSConstants.RemixesRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId).
                listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult object) {
                        dealSocialSearchResultWithLike(object, listerner);
                    }
                }).build().startRequest();
    }

    /**
     * 相关创作
     *
     * @param resourceCode 图片编码
     * @param fetchCount   每次的页大小
     */
    public void requestGetCompositionsByResourceCode(final String resourceCode, final int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        // A null resourceCode is sent as "null"; results go through the same like-marking.
        SSRequestClient.newBuilder().setConstants(SSConstants.ByResourceCode)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("resourceCode", "" + resourceCode).
                listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult object) {
                        dealSocialSearchResultWithLike(object, listerner);
                    }
                }).build().startRequest();
    }


    /**
     * 相关创作，通过标签
     *
     * @param keyword 标签
     * @param count   创作数量
     */
    public void requestGetCompositionsByTAG(String keyword, int count, final BaseReqListener<SocialSearchResult> listerner) {
        // Tag search sends count and keyword rather than fetchCount; the list result is marked
        // liked like the other searches.
        SSRequestClient.newBuilder().setConstants(SSConstants.ByMojiWorld)
                .addKeyValue("count", "" + count)
                .addKeyValue("keyword", "" + keyword).listener(new BaseReqListener<SocialSearchResult>() {

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SocialSearchResult object) {
                dealSocialSearchResultWithLike(object, listerner);
            }
        })
                .build().startRequest();
    }


    /**
     * 用户作品列表
     *
     * @param userId     userId
     * @param fetchCount 每次的页大小
     * @param marker     分页
     */
    public void requestGetCompositionsByUser(int userId, final int fetchCount, final String marker, final BaseReqListener<SocialResult> listerner) {
        // One user's compositions, paged by marker; like-marking is done by
        // dealSocialResultWithLike.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCompositionsByUser).addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker).
                addKeyValue("userId", "" + userId).listener(new BaseReqListener<SocialResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(SocialResult object) {
                dealSocialResultWithLike(object, listerner);
            }
        }).build().startRequest();
    }

    /**
     * 单个作品，并标记是否点过赞
     *
     * @param id 作品id
     */
    public void requestGetComposition(final int id, final BaseReqListener<SocialItem> listener) {
        // Fetches one composition and, for logged-in users, marks whether it has been liked.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetComposition).addKeyValue("id", "" + id).listener(new BaseReqListener<SocialBaseResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(final SocialBaseResult object) {
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // A successful status with no body means the composition no longer exists,
                    // reported as SoicalDeleted rather than ERROR_DATA.
                    if (object.getResponse() == null) {
                        listener.onFail(ServerErrorTypes.SoicalDeleted);
                    } else {
                        // A single id needs no comma join; e.g. id 42 is sent as "42".
                        String ids = "" + object.getResponse().getId();
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                            @Override
                            public void onSuccess(SocialLikedIdResult object1) {
                                // The liked flag is set on the response item itself, which is then
                                // passed to the caller.
                                SocialItem item = object.getResponse();
                                for (int j = 0; j < object1.getResponse().length; j++) {
                                    if (item.getId() == object1.getResponse()[j]) {
                                        item.setLiked(true);
                                    }
                                }
                                listener.onSuccess(object.getResponse());
                            }

                            @Override
                            public void onFail(ServerErrorTypes error) {
                                // Guests and failed lookups still get the item, just without the
                                // liked flag set.
                                listener.onSuccess(object.getResponse());
                            }
                        });
                    }
                }
            }
        }).build().startRequest();
    }

    /**
     * 作品详情
     *
     * @param id 作品id
     */
    public void requestGetCompositionDetails(final int id, final BaseReqListener<SocialItemDetail> listener) {
        // Fetches full detail for one composition with no like lookup.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetCompositionDetails).addKeyValue("id", "" + id).listener(new BaseReqListener<SocialItemDetailResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(SocialItemDetailResult object) {
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    // A null body on a success status is again reported as SoicalDeleted.
                    if (object.getResponse() == null) {
                        listener.onFail(ServerErrorTypes.SoicalDeleted);
                    } else {
                        listener.onSuccess(object.getResponse());
                    }
                }
            }
        }).build().startRequest();
    }

    /**
     * 查询创作列表是否点过赞
     * 传入作品id列表，返回其中点过赞的id列表
     *
     * @param compositionIds 用逗号分隔每个作品id
     */
    public void requestExistInLikedCompositionIds(final String compositionIds, final BaseReqListener<SocialLikedIdResult> listener) {
        // Shared by every like-marking flow in this class; ids must be comma-separated with no
        // spaces, as the callers build them.
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        // Without a login this fails synchronously with ERROR_DATA, which every caller treats as
        // "deliver data unmarked".
        if (token == null) {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        SSRequestClient.newBuilder().setConstants(SSConstants.ExistInLikedCompositionIds).addKeyValue("compositionIds", compositionIds)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<SocialLikedIdResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialLikedIdResult object) {
                        // onSuccess is only called with a non-null id array, so callers can read
                        // its length without a null check.
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            listener.onSuccess(object);
                        } else {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }


    /**
     * 关注用户的作品列表
     *
     * @param fetchCount
     * @param marker
     */
    public void requestGetFollowingCompositions(final int fetchCount, final String marker, final BaseReqListener<SocialResult> listerner) {
        // The token is read straight from UserInfoManager with no login check; a null token is
        // handed to the builder as is.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetFollowingCompositions)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .addKeyValue("token", UserInfoManager.instance().getUserToken()).
                listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(SocialResult object) {
                        // Same inline like-marking as the other feeds: build the id list, look it
                        // up, mark matches, and deliver the page whether or not the lookup worked.
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            String ids = "";
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                ids += object.getResponse().getData().get(i).getId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {

                                @Override
                                public void onSuccess(SocialLikedIdResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        SocialItem item = object.getResponse().getData().get(i);
                                        for (int j = 0; j < object1.getResponse().length; j++) {
                                            if (item.getId() == object1.getResponse()[j]) {
                                                item.setLiked(true);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 关注列表
     *
     * @param userId
     * @param fetchCount
     * @param marker
     */
    public void requestGetFollowings(int userId, final int fetchCount, final String marker, final BaseReqListener<FollowResult> listerner) {
        // Lists the users someone follows, then fills in the current user's relationship with each
        // listed user.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetFollowings).addKeyValue("userId", "" + userId).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker).
                listener(new BaseReqListener<FollowResult>() {


                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(FollowResult object) {
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            String ids = "";
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                // The list is built from user ids, not composition ids; e.g. users
                                // 11 and 20 give "11,20".
                                ids += object.getResponse().getData().get(i).getUserId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            // The token is read at this point, and a null token ends up as "null"
                            // inside getRelationships.
                            getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {

                                @Override
                                public void onSuccess(RelationshipsBeanResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        FollowItem item = object.getResponse().getData().get(i);
                                        for (int j = 0; j < object1.response.size(); j++) {
                                            // Each follow item takes the relationship value whose
                                            // userId matches; items with no match keep their
                                            // original value.
                                            if (item.getUserId() == object1.response.get(j).userId) {
                                                item.setRelationship(object1.response.get(j).relationship);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    // A failed relationships lookup still delivers the list
                                    // unmerged.
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }


                    }
                }).build().startRequest();
    }

    /**
     * 粉丝列表
     *
     * @param userId
     * @param fetchCount
     * @param marker
     */
    public void requestGetFollowers(int userId, final int fetchCount, final String marker, final BaseReqListener<FollowResult> listerner) {
        // Followers list with the same relationship merge as requestGetFollowings.
        SSRequestClient.newBuilder().setConstants(SSConstants.GetFollowers).addKeyValue("userId", "" + userId).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker).
                listener(new BaseReqListener<FollowResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(FollowResult object) {
                        if (object.getStatusCode() == 0 && object.getResponse() != null) {
                            String ids = "";
                            for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                ids += object.getResponse().getData().get(i).getUserId();
                                if (i != object.getResponse().getData().size() - 1) {
                                    ids += ",";
                                }
                            }
                            getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {

                                @Override
                                public void onSuccess(RelationshipsBeanResult object1) {
                                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                        FollowItem item = object.getResponse().getData().get(i);
                                        for (int j = 0; j < object1.response.size(); j++) {
                                            if (item.getUserId() == object1.response.get(j).userId) {
                                                item.setRelationship(object1.response.get(j).relationship);
                                            }
                                        }
                                    }
                                    listerner.onSuccess(object);
                                }

                                @Override
                                public void onFail(ServerErrorTypes error) {
                                    // The follower list reaches the caller even when the
                                    // relationships lookup fails.
                                    listerner.onSuccess(object);
                                }
                            });
                        } else {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        }


                    }
                }).build().startRequest();
    }

    /**
     * 获取点过赞的作品列表
     *
     * @param fetchCount
     * @param marker
     */
    public void requestGetGetLikedCompositions(final int fetchCount, final String marker, final BaseReqListener<SocialResult> listener) {
        // Requires a logged-in token; otherwise ERROR_DATA is reported at once and no request is
        // made.
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        SSRequestClient.newBuilder().setConstants(SSConstants.GetLikedCompositions).addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker)
                .addKeyValue("token", "" + token).listener(new BaseReqListener<SocialResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(SocialResult object) {
                if (object.getStatusCode() == 0 && object.getResponse() != null) {
                    // Every item in this list is marked liked without a lookup, since the endpoint
                    // returns only compositions the user has liked.
                    for (int i = 0; i < object.getResponse().getData().size(); i++) {
                        object.getResponse().getData().get(i).setLiked(true);
                    }
                    listener.onSuccess(object);
                } else {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }
        }).build().startRequest();
    }

    /**
     * Non-static inner class, so each instance also holds a reference to its RequestManage; it
     * pairs a local entity with a flag.
     */
    class SaveBeanCheck {
        BaseLocalEntity entity;
        /**
         * Defaults to false until set by whoever builds the check.
         */
        boolean isGOON;
    }

    /**
     * Callback for the public-avatar requests: onGetAvatar receives the response object, onFail
     * the transport error or ERROR_DATA.
     */
    public interface MyPublicAvatarListener {
        void onGetAvatar(MyPublicAvatar myPublicAvatar);

        void onFail(ServerErrorTypes error);
    }

    /**
     * Counterpart to getRemoveUser with the same lower-case userid key and status mapping.
     */
    public void getAddUser(String userId, String token, BaseReqListener<ExistsUserResult> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.GetAddUser).addKeyValue("userid", "" + userId).addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * onGetAvatar receives the private avatars in the reversed order built by
     * getUserPrivateAvatarsList.
     */
    public interface MyPrivateAvatarListListener {
        void onGetAvatar(ArrayList<PrivateAvatar> myPublicAvatar);

        void onFail(ServerErrorTypes error);
    }

    /**
     * 微信订单回调
     */
    public interface CreateWechatOrderListener {
        /**
         * Receives the order object from the response on a zero status.
         */
        void onGetWechatOrder(WechatOrder order);

        /**
         * Takes a String rather than ServerErrorTypes, so it carries either the enum's toString
         * text or the server's description.
         */
        void onFail(String error);
    }

    /**
     * Sends the product and amount values as given, all as strings.
     */
    public void requestCreateWechatOrder(String token, String productId, String productType, String amount, final CreateWechatOrderListener listener) {
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .setConstants(SSConstants.CreateWechatOrder)
                .listener(new BaseReqListener<WechatOrderResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // Transport errors are turned into their enum text before reaching the
                        // caller.
                        listener.onFail(error.toString());
                    }

                    @Override
                    public void onSuccess(WechatOrderResult object) {
                        if (object.getStatusCode() != 0) {
                            // A non-zero status passes the server's description through, unlike
                            // most methods here, which replace it with ERROR_DATA.
                            listener.onFail(object.getDescription());
                        } else {
                            listener.onGetWechatOrder(object.getResponse());

                        }
                    }
                });
        builder.addKeyValue("token", token);
        builder.addKeyValue("productId", productId);
        builder.addKeyValue("productType", productType);
        builder.addKeyValue("amount", amount);
        // the token itself is not written to the log
        Log.e("WechatOrder", "token=" + (TextUtils.isEmpty(token) ? "" : "***"));
        Log.e("WechatOrder", "productId=" + productId);
        Log.e("WechatOrder", "productType=" + productType);
        Log.e("WechatOrder", "amount=" + amount);
        builder.build().startRequest();
    }

    /**
     * Fetches the user's purchased sticker packs and stores them through DBManage before reporting
     * success.
     */
    public void requestUserPayed(final BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        // With a missing token and a listener, the call ends with TOken_over; with a null listener
        // the check does not stop the request.
        if (TextUtils.isEmpty(token) && listerner != null) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().setConstants(SSConstants.PurchaseGetStickerPack)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }

                    @Override
                    public void onSuccess(com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            // Stored before the listener runs, so the listener can read the stored
                            // purchases at once.
                            DBManage.storeUserPayed(object);
                            listerner.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 获取消息列表
     */
    public void requestGetUnreadList(String token, final BaseReqListener<MessageResult> listerner) {
        // A null token is sent as the text "null".
        SSRequestClient.newBuilder().setConstants(SSConstants.getUnreadList).addKeyValue("token", "" + token).listener(new BaseReqListener<MessageResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(MessageResult object) {
                // A null response is treated as a failure even when the status is zero.
                if (object.getStatusCode() == 0 && object.getResponse() != null) {
                    listerner.onSuccess(object);
                } else {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }
        }).build().startRequest();
    }

    /**
     * 获取消息红点数目
     */
    public void getMessageRedDotNum(String token, final BaseReqListener<MessageRedDotNumResult> listerner) {
        // Only the status is checked here; a zero status with a null response still reaches
        // onSuccess.
        SSRequestClient.newBuilder().setConstants(SSConstants.MessageRedDot).addKeyValue("token", "" + token).listener(new BaseReqListener<MessageRedDotNumResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(MessageRedDotNumResult object) {
                // The red-dot count result is passed through whole.
                if (object.getStatusCode() == 0) {
                    listerner.onSuccess(object);
                } else {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }
        }).build().startRequest();
    }

    /**
     * 获取通知设置状态
     */
    public void requestGetUserSwitcher(String token, final BaseReqListener<NotificationResult> listerner) {
        // Reads the notification switch settings; a null response counts as failure.
        SSRequestClient.newBuilder().setConstants(SSConstants.getUserSwitcher).addKeyValue("token", "" + token).listener(new BaseReqListener<NotificationResult>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }

            @Override
            public void onSuccess(NotificationResult object) {
                if (object.getStatusCode() == 0 && object.getResponse() != null) {
                    listerner.onSuccess(object);
                } else {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                }
            }
        }).build().startRequest();
    }

    /**
     * 上传Firebase推送token
     */
    public void addOrUpdateToken() {
        // Links the stored push token to the logged-in account; called from getUserInfo after a
        // successful refresh.
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The push token is read from preferences under firebase_token; with either token missing
        // the upload is skipped silently.
        String firebaseToken = SharedPreferencesManager.getInstance().getStringWithDefault("firebase_token", "");
        if (TextUtils.isEmpty(firebaseToken)) {
            return;
        }

        // Fire-and-forget: no listener, so upload failures are not reported; the appName value is
        // fixed.
        SSRequestClient
                .newBuilder().setConstants(SSConstants.AddOrUpdateToken)
                .addKeyValue("token", token)
                .addKeyValue("appName", "telrevan")
                .addKeyValue("firebaseToken", firebaseToken)
                .build().startRequest();
    }

    //提交用户反馈
    public void AddUserFeedback(String content, int userId, String imageUrl, String email, BaseReqListener<SSBaseBeans> listener) {
        // Every value goes through "" + value, so null content, imageUrl or email is sent as
        // "null"; userId is sent as text.
        SSRequestClient.newBuilder().setConstants(SSConstants.AddUserFeedback)
                .addKeyValue("content", "" + content)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("imageUrl", "" + imageUrl)
                .addKeyValue("email", "" + email)
                .listener(new BaseReqListener<SSBaseBeans>() {
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }

                    @Override
                    public void onSuccess(SSBaseBeans object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.onSuccess(object);
                        }
                    }
                }).build().startRequest();
    }

    /**
     * The token is read at call time with no login check; the raw listener gets the result without
     * status mapping.
     */
    public void requestDeleteComposition(int compositionId, BaseReqListener<SSBaseBeans> listener) {
        SSRequestClient.newBuilder().setConstants(SSConstants.DeleteComposition)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .addKeyValue("compositionId", "" + compositionId).listener(listener).build().startRequest();
    }

    /**
     * Reports may be sent without logging in: a missing token becomes an empty string instead of
     * stopping the request.
     */
    public void requestReportComposition(int compositionId, int reasonType, String userComment, BaseReqListener<SSBaseBeans> listener) {
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            token = "";
        }

        // reasonType is sent as text; userComment is added as given, without the "" prefix.
        SSRequestClient.newBuilder().setConstants(SSConstants.ReportComposition)
                .addKeyValue("compositionId", "" + compositionId).addKeyValue("token", token)
                .addKeyValue("reasonType", "" + reasonType).addKeyValue("userComment", userComment)
                .listener(listener).build().startRequest();
    }

    /**
     * Callback that delivers a plain list of RandomCaricatureBean items instead of the full result
     * object.
     */
    public interface OnGetRandomCaricatureListerner {
        void onFail(ServerErrorTypes error);

        void onSuccess(List<RandomCaricatureResult.RandomCaricatureBean> list);
    }
}
