/*
 * Wraps the app's server calls behind one shared manager obtained through Inst: caricature and
 * emoticon content, avatars, the user profile and login, favourites, the social feed with
 * comments, likes, follows and blacklists, and product data. Each public method fills an
 * SSRequestClient builder with an SSConstants api and string key/value parameters, attaches a
 * BaseReqListener and starts the request. Most methods wrap the caller's listener so that a
 * nonzero status code becomes onFail(ERROR_DATA) instead of onSuccess. The user token read from
 * UserInfoManager is the shared state: some methods fail or return early without it, while others
 * just leave it out. Social lists, login and profile saves chain into a second request (like
 * lookup, relationship lookup or profile refresh) before the caller hears back, and only
 * requestRandomCaricature uses the local cache inherited from BaseDataManager.
 */
package net.telrevan.aimee.anewrequests.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.headportrait.R;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aanewrequest.SSConstants;
import net.telrevan.aimee.aanewrequest.SSRequestClient;
import net.telrevan.aimee.anewrequests.cachs.RandomCaricatureLocalEntity;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarListResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResult;
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionResult;
import net.telrevan.aimee.anewrequests.serverbeans.comment.AddCommentBean;
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResult;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyReourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.HairColorResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.DailyEmoticonResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBean;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBeanResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonPackageWithEmoticon;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult;
import net.telrevan.aimee.anewrequests.serverbeans.favorite.FavoriteResult;
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem;
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResult;
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageRedDotNumResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NotificationResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.OperatingSwitcherResult;
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyCommentBean;
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResult;
import net.telrevan.aimee.anewrequests.serverbeans.search.HotKeyResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialBaseResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetailResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialLikedIdResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.LikeUsersResult;
import net.telrevan.aimee.anewrequests.serverbeans.subscription.ExistsUserResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.GetUserInfoResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.LoginResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.SaveUserResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.UnregisterResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroupResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductResult;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.set.entity.local.RelationshipsBean;
import net.telrevan.aimee.set.entity.local.RelationshipsBeanResult;
import net.telrevan.aimee.set.entity.local.RelationshipsResult;
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBean;
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBeanResult;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

/**
 * Extends BaseDataManager, which supplies getLocalResDataByName and saveLocalResDataByName; only
 * the random caricature flow uses them. Everything else goes straight to the network through
 * SSRequestClient and keeps no state of its own beyond the singleton instance.
 */
public class RequestManage extends BaseDataManager {


    /**
     * Lazily created single instance. It keeps whatever Context reached the constructor on the
     * first Inst call, so later calls with other contexts still get the manager built with the
     * first one.
     */
    private static RequestManage instance;

    /**
     * synchronized so two threads calling at the same moment cannot both see null and build two
     * managers. The context passed in matters only on the very first call; afterwards it is
     * ignored and the existing instance is returned.
     */
    public static synchronized RequestManage Inst(Context c) {
        // The null test runs inside the synchronized method, so exactly one thread creates the
        // manager. Nothing in this class ever sets the field back to null, so after the first call
        // every later call skips the constructor and returns the stored object.
        if (instance == null)
            instance = new RequestManage(c);
        return instance;
    }

    /**
     * Protected, so code in this package or a subclass could still build a separate manager with
     * its own context; everything else is expected to go through Inst and share one instance.
     */
    protected RequestManage(Context c) {
        // Hands the context to BaseDataManager. The cache reads and writes done later by check and
        // requestRandomCaricature go through the base class and work with whatever it kept from
        // this call.
        super(c);
    }

    @Override
    protected BaseClientProvider clientProvider() {
        // The provider returned here is also what check asks for connectivity through
        // clientProvider().isNetworkConnected(), so network state and cache access come from the
        // same place.
        return MCClientProvider.instance;
    }

    /**
     * Only delegates to the base implementation, so the paths in use are the ones BaseDataManager
     * sets up. A subclass overriding this method should call super too, or the base setup would be
     * skipped.
     */
    @Override
    public void initPath() {
        super.initPath();
    }

    //------------------------------- cartoon & emoticon 部分分割 -------------------------------//

    /**
     * 从本地缓存或者网络中加载数据
     *
     * @param context
     * @param isfirst  是否首先读取本地缓存，如果本地缓存存在，则不去联网
     * @param id       本次请求的id，不同的id代表不同的请求，不同id之间的本地缓存也不会起冲突
     * @param classOfT 存储对象的类，需要继承自BaseLocalEntity
     * @return
     */
    private SaveBeanCheck check(Context context, boolean isfirst, int id, Class<? extends BaseLocalEntity> classOfT) {
        // Decides between the cache and the network in two steps: read the cached entity for this
        // class and id, then start from the live connectivity flag. Example: cache present and
        // isfirst true gives isGOON false even when online; cache absent and offline gives isGOON
        // false with a null entity, which callers must treat as a failure rather than a hit.
        BaseLocalEntity savedEntity = getLocalResDataByName(classOfT, context, id);
        // Connectivity is sampled once, when check runs. If the connection drops or returns later,
        // the decision made here stays as it is for this call.
        boolean isGOON = clientProvider().isNetworkConnected();
        // Only a cached entity combined with isfirst skips the network. With isfirst false a
        // cached entity is still returned, so the caller can fall back to it if the request fails.
        if (savedEntity != null && isfirst/*显示本地的*/) {
            isGOON = false;
        }
        // A new holder is built on every call, so two concurrent callers never share or overwrite
        // each other's result.
        SaveBeanCheck check = new SaveBeanCheck();
        check.entity = savedEntity;
        check.isGOON = isGOON;
        return check;
    }


    /**
     * Plain result pair returned by check: the cached entity, which may be null, and whether a
     * network request should still be made. A non-static inner class, so each instance carries a
     * reference to the manager.
     */
    class SaveBeanCheck {
        /**
         * Null when nothing is stored for the requested class and id. A non-null value can be
         * returned together with isGOON true, so callers use it as a fallback as well as a cache
         * hit.
         */
        BaseLocalEntity entity;/*保存的实体类*/
        /**
         * True means the caller should build and send a request. It is false either because a
         * cached entity exists and isfirst was set, or because the device reported no connection.
         */
        boolean isGOON;/*是否继续网络请求*/
    }

    //------------------------------- 随机获取漫画 -------------------------------//

    /**
     * 从本地缓存或者网络中获取随机漫画
     *
     * @param context
     * @param isfirst  是否首先读取本地缓存，如果本地缓存存在，则不去联网
     * @param count
     * @param gender
     * @param listerner
     */
    public void requestRandomCaricature(final Context context, final boolean isfirst, final int count, final int gender, final OnGetRandomCaricatureListerner listerner) {

        DBManage.INSTANCE.getHomeCGs();
        // The fixed id 0 gives every random caricature call the same cache slot, so a cached list
        // is served whatever count and gender are passed. Example: a list fetched for gender 1 is
        // the one returned to a later isfirst call asking for gender 0.
        final SaveBeanCheck resutl = check(context, isfirst, 0/*固定id*/, RandomCaricatureLocalEntity.class);
        // The cast relies on the entity stored for RandomCaricatureLocalEntity.class being that
        // type. The local is final so the anonymous listener below can read it when the reply
        // arrives.
        final RandomCaricatureLocalEntity savedEntity = (RandomCaricatureLocalEntity) resutl.entity;
        // Copied into a local so the decision below uses the value check computed, not a second
        // connectivity read.
        final boolean isGOON = resutl.isGOON;
        // Reached on a cache hit with isfirst or when the device is offline. Offline with nothing
        // cached reports ERROR_NO_NETWORK; otherwise the cached response list is handed over and
        // no request is built.
        if (!isGOON) {//本地缓存
            // With isGOON false, savedEntity can only be null if the device was offline, because a
            // cached entity plus isfirst is the only other path to false. A null here therefore
            // means offline with nothing stored.
            if (savedEntity == null)
                listerner.onFail(ServerErrorTypes.ERROR_NO_NETWORK);
            else
                listerner.onSuccess(savedEntity.serverBean.getResponse());
            // Stops before any request is built, so the cache path never touches the network or
            // rewrites the stored entity.
            return;
        }
        // Parameters go through addParasMap as strings, unlike the other methods in this class,
        // which call addKeyValue for each key on the builder.
        Map<String, String> map = new HashMap<>();
        // Values are turned into strings by concatenation and sent without range checks; the
        // server decides what an odd count or gender means.
        map.put("count", "" + count);
        map.put("gender", "" + gender);
        // The listener is attached before build, and startRequest on the next lines sends the
        // request. Results reach the caller only through this listener or the cache branches
        // above.
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.RandomCaricature)
                .addParasMap(map)
                .listener(new BaseReqListener<RandomCaricatureResult>() {
                    // A network failure falls back to the cached list when one exists, so the
                    // caller sees onSuccess with older data instead of the error; only an empty
                    // cache lets the error through.
                    @Override
                    public void onFail(ServerErrorTypes error) {
                        if (savedEntity == null)
                            listerner.onFail(error);
                        else {
                            // Same cache fallback as the status check in onSuccess. The stored
                            // reply is returned as it was saved, without changes.
                            RandomCaricatureResult result = savedEntity.serverBean;
                            listerner.onSuccess(result.getResponse());
                        }
                    }

                    @Override
                    public void onSuccess(RandomCaricatureResult result) {
                        // A reply with a nonzero status is handled like a network failure, except
                        // the error passed on is ERROR_DATA; the cache again wins over the error
                        // when present.
                        if (result.getStatusCode() != 0) {
                            if (savedEntity == null)
                                listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            else {
                                RandomCaricatureResult temp = savedEntity.serverBean;
                                listerner.onSuccess(temp.getResponse());
                            }
                            return;
                        }
                        // Reuses the cached entity object when there is one, so the save
                        // overwrites the same slot instead of adding another; a new entity is
                        // created only on the first successful fetch. The save happens before the
                        // listener runs, so the list the caller receives is what is now stored.
                        RandomCaricatureLocalEntity askLocalEntity = savedEntity == null ? new RandomCaricatureLocalEntity() : savedEntity;
                        // The whole reply replaces the previous serverBean, so the next cache read
                        // returns this list rather than a merge of old and new entries.
                        askLocalEntity.serverBean = result;
                        saveLocalResDataByName(askLocalEntity);
                        listerner.onSuccess(askLocalEntity.serverBean.getResponse());
                    }
                }).build();
        // The request is sent here. Until a reply or error arrives, the caller has had no callback
        // from this method.
        client.startRequest();
    }

    /**
     * Callback for requestRandomCaricature. onSuccess gets only the response list from
     * RandomCaricatureResult, and that list can come from the cache as well as from a fresh reply,
     * so the caller cannot tell which.
     */
    public interface OnGetRandomCaricatureListerner {
        public void onSuccess(List<RandomCaricatureResult.RandomCaricatureBean> list);

        /**
         * Called with ERROR_NO_NETWORK when offline with nothing cached, or with the client's
         * error or ERROR_DATA when the request fails and no cached list exists. When a cached list
         * exists, failures turn into onSuccess instead.
         */
        public void onFail(ServerErrorTypes error);
    }

    //------------------------------- 最新的数据 -------------------------------//

    /**
     * 最新的漫画
     *
     * @param headGender
     * @param listerner
     */
    public void requestNewCartoons(String headGender, BaseReqListener listerner) {
        Map<String, String> map = new HashMap<>();
        // An empty marker asks for the first page. This method never passes a later marker, so it
        // can only ever return that first batch of 200.
        map.put("marker", "");
        map.put("fetchCount", "200");
        // The value is turned into a string by concatenation, so a null headGender would go out as
        // the text null, not be left out.
        map.put("headGender", "" + headGender);
        // resourceType is the only value that differs between this method and requestNewEmotions.
        // 1 selects cartoons here, and 2 selects emoticons there.
        map.put("resourceType", "" + 1);//漫画是1
        // colorType 2 matches the value the search methods below mark as all colors, so this
        // request does not filter by color.
        map.put("colorType", "" + 2);
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.GetNew)
                .addParasMap(map)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    /**
     * 最新的表情
     *
     * @param headGender
     * @param listerner
     */
    public void requestNewEmotions(String headGender, BaseReqListener listerner) {
        Map<String, String> map = new HashMap<>();
        // Same first-page request as requestNewCartoons: an empty marker and a fixed batch of 200.
        // No later page can be asked for through this method.
        map.put("marker", "");
        map.put("fetchCount", "200");
        map.put("headGender", "" + headGender);
        // The only change from requestNewCartoons: resourceType 2 asks for emoticons, which share
        // the GetNew api.
        map.put("resourceType", "" + 2);//表情是2
        map.put("colorType", "" + 2);
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.GetNew)
                .addParasMap(map)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    //------------------------------- 搜索 -------------------------------//

    /**
     * 通过点击事件请求搜索关键字，没有额外参数，一般不用考虑缓存
     *
     * @param keyword
     * @param listerner
     */
    public void requestSearchEmoticons(final String keyword, String extra, BaseReqListener listerner) {
        // Only the keyword goes into the request; none of the other parameters of this method are
        // sent.
        Map<String, String> searchmap = new HashMap<>();
        // Concatenation turns a null keyword into the text null. The search methods below instead
        // leave the key out when keyword is null.
        searchmap.put("keyword", "" + keyword);
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.SearchRandomEmoticon)
                .addParasMap(searchmap)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    /**
     * 搜索漫画，没有缓存
     *
     * @param keyword
     * @param headGender
     * @param count
     * @param listerner
     */
    public void requestSearchCartoons(final String keyword, String headGender, int count, BaseReqListener listerner) {
        Map<String, String> searchmap = new HashMap<>();
        // A null keyword leaves the parameter out entirely, so the request still goes out and the
        // server sees no keyword at all.
        if (keyword != null)
            searchmap.put("keyword", "" + keyword);
        // Gender and count are always sent, even when the keyword is left out. Example: keyword
        // null, headGender "1", count 20 sends only headGender, count and the three fixed filters.
        searchmap.put("headGender", "" + headGender);
        searchmap.put("count", "" + count);
        searchmap.put("colorType", "" + 2);//2--全部，1--彩色，0--黑白
        searchmap.put("resourceType", "" + 1);//0--表情和漫画，1--漫画，2--表情
        searchmap.put("payView", "" + 0);//0--全部，1--免费，2--付费
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.SearchResource)
                .addParasMap(searchmap)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    /**
     * 搜索表情，没有本地数据
     *
     * @param keyword
     * @param headGender
     * @param count
     * @param listerner
     */
    public void requestSearchEmotions(final String keyword, String headGender, int count, BaseReqListener listerner) {
        Map<String, String> searchmap = new HashMap<>();
        // The keyword is handled the same way as in requestSearchCartoons: left out when null, and
        // sent as given otherwise, including an empty string.
        if (keyword != null) searchmap.put("keyword", "" + keyword);
        searchmap.put("headGender", "" + headGender);
        searchmap.put("count", "" + count);
        searchmap.put("colorType", "" + 2);//2--全部，1--彩色，0--黑白
        // resourceType 2 limits results to emoticons. The remaining filters match the cartoon
        // search, so both use one set of color and pay settings.
        searchmap.put("resourceType", "" + 2);//0--表情和漫画，1--漫画，2--表情
        searchmap.put("payView", "" + 0);//0--全部，1--免费，2--付费
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.SearchResource)
                .addParasMap(searchmap)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    /**
     * 搜索表情漫画（分页），没有本地数据
     *
     * @param count
     * @param keyword
     * @param headGender
     * @param listerner
     */
    public void requestSearchCE(int count, String extra, final String keyword, String headGender, BaseReqListener listerner) {
        // The map is built just as in the two searches above, but the call goes to the
        // ResourceByPaging api instead of SearchResource.
        Map<String, String> map = new HashMap<>();
        if (keyword != null) map.put("keyword", "" + keyword);
        map.put("headGender", "" + headGender);
        // Only count goes into this request; no marker or page value is added to the map here, so
        // the caller controls paging only through the values it passes.
        map.put("count", "" + count);
        map.put("colorType", "" + 2);//2--全部，1--彩色，0--黑白
        // resourceType 0 asks for emoticons and cartoons together, unlike the single-type searches
        // above.
        map.put("resourceType", "" + 0);//0--表情和漫画，1--漫画，2--表情
        map.put("payView", "" + 0);//0--全部，1--免费，2--付费
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.ResourceByPaging)
                .addParasMap(map)
                .listener(listerner)
                .build();
        client.startRequest();
    }

    //------------------------------- 头像相关的部分 -------------------------------//

    /**
     * 保存个性化头像
     *
     * @param iconKey        图标的key
     * @param avatarDataKey  头像的key
     * @param listerner
     */
    public void requestSaveUserPrivateAvatar(String iconKey, String avatarDataKey, BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult> listerner) {
        // The token is read from the stored user info rather than taken from the caller. An empty
        // token counts as missing, exactly like null.
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            token = userInfoBean.token;
        }
        if (token == null) {
            // The listener receives null rather than a ServerErrorTypes value, so an onFail
            // implementation must accept a null argument before switching on or dereferencing it.
            listerner.onFail(null);
            return;
        }
        // Both file keys are added as given, before the token. The builder collects all pairs
        // before build, so their order does not change the request.
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .api(SSConstants.SaveUserPrivateAvatar).addKeyValue("iconFileKey", iconKey).addKeyValue("avatarDataFileKey", avatarDataKey)
                .listener(new BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult>() {
                    @Override
                    public void onSuccess(net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult result) {
                        // Only a status 0 reply reaches the caller's onSuccess; any other code
                        // turns into ERROR_DATA, and the reply object itself is dropped.
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // Errors from the client itself are passed on unchanged; only the status
                        // check above produces ERROR_DATA.
                        listerner.onFail(error);
                    }
                });
        // The token is appended to the same builder that already holds the listener and file keys;
        // it is guaranteed non-null by the early return above.
        builder.addKeyValue("token", token);
        BaseRequestClient client = builder.build();
        client.startRequest();
    }

    /**
     * 保存世界头像，未登录时需要传递头像id
     *
     * @param avatarId
     * @param iconKey
     * @param avatarDataKey
     * @param listerner
     */
    public void requestCreatePublicAvatar(int avatarId, String iconKey, String avatarDataKey, BaseReqListener<PublicAvatarResult> listerner) {
        // Same token read as in requestSaveUserPrivateAvatar, but here a missing token does not
        // end the call on its own, because an avatar id can stand in for it.
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            token = userInfoBean.token;
        }
        // The call is refused only when both identifiers are missing. Example: no token and
        // avatarId 5 continues and sends only avatarId; a token with avatarId 0 continues and
        // sends only the token; no token and avatarId 0 fails with null.
        if (token == null && avatarId <= 0) {
            // As in the private-avatar save, the error passed is null, not an enum value.
            listerner.onFail(null);
            return;
        }
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .api(SSConstants.SavePublicAvatar).addKeyValue("iconFileKey", iconKey).addKeyValue("avatarDataFileKey", avatarDataKey)
                .listener(new BaseReqListener<PublicAvatarResult>() {
                    @Override
                    public void onSuccess(PublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            // A nonzero status becomes ERROR_DATA, and the reply is not handed to
                            // the caller, so any message inside it is dropped.
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });
        // Each identifier is added only when present, so the server receives whichever subset the
        // caller has.
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        // Only zero is left out here. Example: with a token and avatarId -1 the check above passes
        // and avatarId is sent as "-1".
        if (avatarId != 0) {
            builder.addKeyValue("avatarId", avatarId + "");
        }

        BaseRequestClient client = builder.build();
        client.startRequest();
    }

    /**
     * 获取别人面板的头像
     *
     * @param userId
     * @param listener
     */
    public void requestMyPublicAvatarUser(String userId, MyPublicAvatarListener listener) {
        // Always sends userId and never a token, so the lookup works for logged-out users. It
        // shares the GetPublicAvatar api with requestMyPublicAvatar.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetPublicAvatar)
                .addKeyValue("userId", userId)
                .listener(new BaseReqListener<MyPublicAvatarResult>() {
                    @Override
                    public void onSuccess(MyPublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Only the response field is passed on, unwrapped from
                        // MyPublicAvatarResult, through the listener's onGetAvatar rather than an
                        // onSuccess method.
                        listener.onGetAvatar(result.getResponse());
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }
                }).build().startRequest();

    }

    /**
     * 获取自己面板的头像
     *
     * @param userId
     * @param listener
     */
    public void requestMyPublicAvatar(String userId, MyPublicAvatarListener listener) {
        // The token stays null unless isLogin is true. If isLogin is true but getUserToken returns
        // null, the code below falls back to sending userId.
        String token = null;
        if (UserInfoManager.isLogin())
            token = UserInfoManager.instance().getUserToken();//通过token获取
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .api(SSConstants.GetPublicAvatar)
                .listener(new BaseReqListener<MyPublicAvatarResult>() {
                    @Override
                    public void onSuccess(MyPublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Delivers the same unwrapped MyPublicAvatar as requestMyPublicAvatarUser,
                        // so one listener type serves both lookups.
                        listener.onGetAvatar(result.getResponse());
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                });
        // The token branch wins whenever isLogin is true, so the userId argument has effect only
        // for logged-out callers.
        if (token != null) builder.addKeyValue("token", token);
        else builder.addKeyValue("userId", userId);

        BaseRequestClient client = builder.build();
        client.startRequest();
    }

    /**
     * 获取在自己面板中个性化头像列表
     *
     * @param listener
     */
    public void getUserPrivateAvatarsList(MyPrivateAvatarListListener listener) {
        // Same token check as requestSaveUserPrivateAvatar, under a differently spelled local
        // name.
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String tokne = null;
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token))
            tokne = userInfoBean.token;
        if (tokne == null) {
            // Here too the error passed is null; the MyPrivateAvatarListListener comment notes
            // this for implementers.
            listener.onFail(null);
            return;
        }
        SSRequestClient.newBuilder()
                .api(SSConstants.GetUserPrivateAvatarsList)
                .addKeyValue("token", tokne)
                .listener(new BaseReqListener<PrivateAvatarListResult>() {
                    @Override
                    public void onSuccess(PrivateAvatarListResult result) {

                        // Runs before the list is read, so a failed reply never reaches the
                        // reversal loop below.
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Inserting every element at index 0 reverses the server order. Example: a
                        // reply of A, B, C becomes C, B, A in the list the listener receives.
                        ArrayList<PrivateAvatar> data = new ArrayList<PrivateAvatar>();
                        // getResponse() is read without a null check, so a status 0 reply must
                        // carry a list, even an empty one.
                        for (int i = 0; i < result.getResponse().size(); i++) {
                            data.add(0, result.getResponse().get(i));
                        }

                        // The listener gets a new list, not the reply's own list, so changes the
                        // caller makes to it do not affect the reply object.
                        listener.onGetAvatar(data);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }


    /**
     * 分享头像
     *
     * @param iconUrl
     * @param avatarUrl
     * @param listerner
     */
    public void requestCreateAvatar(String iconUrl, String avatarUrl, BaseReqListener<CreateAvatarResult> listerner) {
        // Unlike the private-avatar calls, a missing token does not stop this request; it is sent
        // with an empty token instead.
        String tempToken = UserInfoManager.instance().getUserToken();
        // Converting null to an empty string keeps the text null from being sent, which
        // concatenation would otherwise produce.
        String token = tempToken == null ? "" : tempToken;
        // Both file keys go under the same parameter names as in the avatar save methods, although
        // the argument names here call them URLs.
        SSRequestClient.newBuilder().api(SSConstants.CreateSharedAvatar)
                .addKeyValue("token", token)
                .addKeyValue("iconFileKey", iconUrl).addKeyValue("avatarDataFileKey", avatarUrl)
                .listener(new BaseReqListener<CreateAvatarResult>() {
                    @Override
                    public void onSuccess(CreateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The full CreateAvatarResult is passed on, not just its response, so the
                        // caller reads the shared avatar data from it.
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取分享的头像内容
     *
     * @param id
     * @param listerner
     */
    public void requestSharedAvatar(int id, BaseReqListener<CreateAvatarResult> listerner) {
        // No token is sent, so any user can fetch a shared avatar by its numeric id, which is sent
        // as a string.
        SSRequestClient.newBuilder().api(SSConstants.GetSharedAvatar)
                .addKeyValue("id", "" + id)
                .listener(new BaseReqListener<CreateAvatarResult>() {
                    @Override
                    public void onSuccess(CreateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The reply type is the same CreateAvatarResult that requestCreateAvatar
                        // returns, so one parser on the caller side serves both calls.
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 移除自己的个性化头像
     *
     * @param id
     * @param toKen
     * @param listener
     */
    public void removePrivateAvatar(int id, String toKen, BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult> listener) {
        // The token comes from the caller instead of UserInfoManager, and concatenation with an
        // empty string turns a null token into the text null.
        SSRequestClient.newBuilder().api(SSConstants.RemoveUserPrivateAvatar).addKeyValue("avatarId", id + "").addKeyValue("token", toKen + "").listener(new BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult>() {
            @Override
            public void onSuccess(net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult result) {
                if (result.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.onFail(types);
            }
        }).build().startRequest();
    }

    /**
     * 移除自己的世界头像
     *
     * @param id
     * @param toKenl
     * @param listener
     */
    public void removePublicAvatar(int id, String toKenl, BaseReqListener<PublicAvatarResult> listener) {
        // The id argument is sent under the key userId, and the token is handled the same way as
        // in removePrivateAvatar.
        SSRequestClient.newBuilder().api(SSConstants.RemovePublicAvatar).addKeyValue("userId", id + "").addKeyValue("token", toKenl + "").listener(new BaseReqListener<PublicAvatarResult>() {
            @Override
            public void onSuccess(PublicAvatarResult result) {
                if (result.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.onFail(types);
            }
        }).build().startRequest();
    }

    //------------------------------- 数据库的信息 -------------------------------//

    /**
     * get versions of some useful caches like cates, themes, resources.
     */
    public void requestCatesVersion(BaseReqListener<VersionResult> listerner) {
        // Takes no parameters and no token; the reply passes through the usual status check before
        // the caller sees it.
        SSRequestClient.newBuilder().api(SSConstants.GetDataVersion).listener(new BaseReqListener<VersionResult>() {
            @Override
            public void onSuccess(VersionResult result) {
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * get the relationship between emoticons, theme packages and cates.
     */
    public void requestEmoticonCates(BaseReqListener<SSEmoticonThemeBeanResult> listerner) {
        // The client is built into a local and started on a separate line. The effect is the same
        // as the chained build().startRequest() used elsewhere.
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.GetCategory)
                .listener(new BaseReqListener<SSEmoticonThemeBeanResult>() {
                    @Override
                    public void onSuccess(SSEmoticonThemeBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build();
        client.startRequest();
    }

    /**
     * get all the resources by specific theme id, or id < 0 for get the recommended.
     *
     * @param id
     * @param listerner
     */
    public void requestThemeData(int id, BaseReqListener<EmoticonBeanResult> listerner) {
        // The category client is always built first, even when id is negative and it is replaced
        // below.
        BaseRequestClient client = SSRequestClient.newBuilder().api(SSConstants.GetPacksByCategoryId)
                .addKeyValue("categoryId", id + "")
                .listener(new BaseReqListener<EmoticonBeanResult>() {
                    @Override
                    public void onSuccess(EmoticonBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build();
        // Example: id -1 replaces the client with the recommended-packs request; id 0 keeps the
        // category request and sends categoryId "0".
        if (id < 0/*小于0*/) {//最近推荐表情
            // Overwrites the client reference, so the category client built above is never
            // started. The recommended request sends no categoryId.
            client = SSRequestClient.newBuilder().api(SSConstants.getRecommendedPacks)
                    .listener(new BaseReqListener<EmoticonBeanResult>() {
                        @Override
                        public void onSuccess(EmoticonBeanResult result) {
                            if (result.getStatusCode() != 0) {
                                listerner.onFail(ServerErrorTypes.ERROR_DATA);
                                return;
                            }
                            listerner.onSuccess(result);
                        }

                        @Override
                        public void onFail(ServerErrorTypes error) {
                            listerner.onFail(error);
                        }
                    })
                    .build();
        }

        // Exactly one of the two clients is started: the recommended one for a negative id, the
        // category one otherwise.
        client.startRequest();
    }

    /**
     * 通过表情包id获取表情包及其中的表情，并转换为UI数据
     *
     * @param packIds
     * @param listerner
     */
    public void requestEmoticonsByPids(List<String> packIds, SSDataProvider.UIEmoticons4NorCateListener listerner) {
        String ids = "";
        // Example: 3, 7 and 9 become "3,7,9"; the comma is added after every element except the
        // last. An empty list sends an empty packIds value.
        for (int i = 0; i < packIds.size(); i++) {
            ids = ids + packIds.get(i);
            if (i != packIds.size() - 1) {
                ids = ids + ",";
            }
        }
        // The joined id string goes under the single key packIds. Concatenating with an empty
        // string does not change the already-built value.
        SSRequestClient.newBuilder().api(SSConstants.GetPacksByPackIds)
                .addKeyValue("packIds", "" + ids)
                .listener(new BaseReqListener<EmoticonBeanResult>() {
                    @Override
                    public void onSuccess(EmoticonBeanResult result) {
                        // Also rejects a null response list, so the conversion loop below can read
                        // its size without a null check.
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        ArrayList<UIEmoticonPackageWithEmoticon> packages = new ArrayList<>();
                        // Packages are added in server order. Unlike the private avatar list,
                        // nothing is reversed here.
                        for (int i = 0; i < result.getResponse().size(); i++) {
                            EmoticonPackageWithEmoticon serverPackage = result.getResponse().get(i);
                            UIEmoticonPackageWithEmoticon uiPackageWithEmoticon = new UIEmoticonPackageWithEmoticon();
                            // Copies package fields one at a time into the UI model; a new server
                            // field reaches the UI only if a matching setter call is added here.
                            UIEmoticonPackage uiPackage = new UIEmoticonPackage();
                            // setPackageID takes the server id, and the categoryId set just below
                            // is what every emoticon in this package later copies.
                            uiPackage.setPackName(serverPackage.getPackName());
                            uiPackage.setPackageID(serverPackage.getId());
                            uiPackage.setCategoryId(serverPackage.getCategoryId());
                            uiPackage.setBannerPath(serverPackage.getBannerPath());
                            uiPackage.setGoogleplaySku(serverPackage.getGoogleplaySku());
                            uiPackage.setTipBannerPath(serverPackage.getTipBannerPath());
                            uiPackageWithEmoticon.setUiEmoticonPackage(uiPackage);
                            ArrayList<UIEmoticonBean> uiBeans = new ArrayList<>();
                            // Reads getItems() without a null check, so every returned package
                            // must carry an items list, even an empty one.
                            for (int j = 0; j < serverPackage.getItems().size(); j++) {
                                EmoticonBean serverBean = serverPackage.getItems().get(j);
                                UIEmoticonBean uiBean = new UIEmoticonBean();
                                // Each emoticon takes its category from the enclosing package
                                // rather than from the server emoticon, so all emoticons of a pack
                                // share one categoryId.
                                uiBean.setCategoryId(uiPackage.getCategoryId());
                                // Per-emoticon fields come from the server bean, and only the
                                // category comes from the package.
                                uiBean.setEmoticonID(serverBean.getId());
                                uiBean.setFileName(serverBean.getFileName());
                                uiBean.setFilePath200(serverBean.getFilePath200());
                                uiBean.setFilePath400(serverBean.getFilePath400());
                                uiBean.setResourceCode(serverBean.getResourceCode());
                                uiBean.setNeedPayView(serverBean.getNeedPayView());
                                uiBeans.add(uiBean);
                            }
                            uiPackageWithEmoticon.setUiEmoticonBeans(uiBeans);
                            packages.add(uiPackageWithEmoticon);
                        }
                        // The listener receives UI models, not the server reply. The caller
                        // therefore never sees the status code or any server field that is not
                        // copied above.
                        listerner.onSuccess(packages);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * get all the hairs' color configs.
     *
     * @param listerner
     */
    public void requestHairColors(BaseReqListener<HairColorResult> listerner) {
        // No parameters and no token; a status 0 reply is handed over whole.
        SSRequestClient.newBuilder().api(SSConstants.GetHairColor).listener(new BaseReqListener<HairColorResult>() {
            @Override
            public void onSuccess(HairColorResult result) {
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * get all the categories for dressings.
     */
    public void requestDressingCates(BaseReqListener<DressingCateResult> listerner) {
        // Same no-parameter shape as requestHairColors, against the DressingGetAllCategory api.
        SSRequestClient.newBuilder().api(SSConstants.DressingGetAllCategory).listener(new BaseReqListener<DressingCateResult>() {
            @Override
            public void onSuccess(DressingCateResult result) {
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * get all the resources by the given category id.
     *
     * @param categoryId
     * @param listerner
     */
    public void requestDressingResourcesByCateId(int categoryId, BaseReqListener<DressingResourceResult> listerner) {
        // The category id is sent as a string with no range check, so any int, including zero or a
        // negative value, reaches the server.
        SSRequestClient.newBuilder().api(SSConstants.GetNMakeupsByCategoryId)
                .addKeyValue("categoryId", categoryId + "")
                .listener(new BaseReqListener<DressingResourceResult>() {
                    @Override
                    public void onSuccess(DressingResourceResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取每日推荐表情
     *
     * @param listerner
     */
    public void requestDailyEmoticons(BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.emoticons.DailyEmoticonResult> listerner) {
        // The count is fixed at 6, so callers cannot ask for a different number of daily
        // emoticons.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetDailyEmoticons)
                .addKeyValue("count", "" + 6)
                .listener(new BaseReqListener<DailyEmoticonResult>() {
                    @Override
                    public void onSuccess(net.telrevan.aimee.anewrequests.serverbeans.emoticons.DailyEmoticonResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                }).build().startRequest();
    }

    /**
     * 分页获取每日更新的资源
     *
     * @param index
     * @param size
     * @param listerner
     */
    public void requestDailyNews(int index, int size, BaseReqListener<DailyReourceResult> listerner) {
        // Paging here uses index and size, unlike the marker-based social lists. Example: index 0
        // and size 20 send "0" and "20".
        SSRequestClient.newBuilder()
                .api(SSConstants.GetDailyNew)
                .addKeyValue("index", "" + index)
                .addKeyValue("size", "" + size)
                .listener(new BaseReqListener<DailyReourceResult>() {
                    @Override
                    public void onSuccess(DailyReourceResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                }).build().startRequest();
    }

    /**
     * 获取用户已购买的表情包
     *
     * @param listerner
     */
    public void requestUserPayed(BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        // The early failure happens only when a listener is present. In that case an empty or null
        // token ends the call with TOken_over before any request is built.
        if (TextUtils.isEmpty(token) && listerner != null) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        // Reaches this point only with a token or without a listener. The token is sent as
        // returned by UserInfoManager.
        SSRequestClient.newBuilder()
                .api(SSConstants.PurchaseGetStickerPack)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult>() {
                    @Override
                    public void onSuccess(net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                }).build().startRequest();
    }

    /**
     * 获取用户信息，保存到本地后发送登录状态变化的广播
     *
     * @param listerner
     */
    public void getUserInfo(OnLoginListerner listerner) {
        String token = UserInfoManager.instance().getUserToken();
        // TextUtils.isEmpty covers both null and an empty string, so a user who never logged in
        // gets TOken_over at once.
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        // Only the token is sent; the server identifies the profile from it.
        SSRequestClient.newBuilder().api(SSConstants.GetProfile).addKeyValue("token", token).listener(new BaseReqListener<GetUserInfoResult>() {
            @Override
            public void onSuccess(GetUserInfoResult result) {
                if (result.getStatusCode() != 0) {
                    // A -100 status also clears the stored user info, so later token-based calls
                    // find no token and fail early; both branches report ERROR_DATA to the
                    // listener.
                    if (result.getStatusCode() == -100) {
                        UserInfoManager.instance().clearUserInfo();
                        listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        return;
                    }
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }

                // A fresh bean replaces the stored one, so only fields set here survive: the token
                // and login source are carried over, the server profile is copied, then extra
                // fields are filled in.
                UserInfoBean bean = new UserInfoBean();
                // The token and login source are read from the currently stored info, so they come
                // through the refresh unchanged.
                bean.token = UserInfoManager.instance().getUserToken();
                bean.LoginFrom = UserInfoManager.instance().getLoginFrom();
                // The server profile fields are copied after the token and source are set. The
                // lines below then set profileBgImg and both follow counts directly, so their
                // values are the ones saved.
                ServerToLocalManager.copyServerToLocal(bean, result.getResponse());
                // loginedPhone is read from the stored info before saveUserInfo overwrites it,
                // which is why this line sits ahead of the save; reading it afterwards would
                // return the new bean's value.
                bean.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                bean.profileBgImg = result.getResponse().getProfileBgImg();
                bean.followingCount = result.getResponse().getFollowingCount();
                bean.followerCount = result.getResponse().getFollowerCount();
                UserInfoManager.instance().saveUserInfo(bean);
                // Preferences are written only after the bean is saved, so any code that reads
                // isLogin as true will also find the saved profile.
                SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                // The subscription flag is stored from getVip on every successful refresh, so a
                // lapsed subscription is reflected once this call succeeds again.
                SharedPreferencesManager.getInstance().putValue("isSubscription", result.getResponse().getVip());
                // The listener runs before the broadcast and the token upload, but after
                // everything is saved, so both it and broadcast receivers read the refreshed
                // profile.
                listerner.onSuccse();
                // Sent through the application context, so it does not depend on the caller's
                // Activity still existing. getUserInfoMineBg sends no such broadcast.
                CrashApplicationLike.getAppContext().sendBroadcast(new Intent("loginchanged"));
                // Called last, once a valid user token is known; addOrUpdateToken itself returns
                // without sending anything when either token is missing.
                addOrUpdateToken();
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // A network failure leaves the stored user info and preferences as they were.
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * Looks up a public profile by numeric user id without a token. A status 0 reply is unwrapped
     * and its response field passed on as a SimpleUserInfoBean.
     */
    public void getUserInfoById(int userId, BaseReqListener<SimpleUserInfoBean> listener) {
        // Only the numeric userId is sent; no token goes with this lookup.
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder().api(SSConstants.GetProfileById);
        builder.addKeyValue("userId", "" + userId).listener(new BaseReqListener<SimpleUserInfoBeanResult>() {
            @Override
            public void onSuccess(SimpleUserInfoBeanResult result) {
                if (result.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // The response field is read directly, not through a getter, and passed on even if
                // it is null, since only the status is checked.
                listener.onSuccess(result.response);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        });
        BaseRequestClient client = builder.build();
        client.startRequest();

    }

    /**
     * 获取用户信息并保存到本地，不发送登录状态的广播
     *
     * @param listerner
     */
    public void getUserInfoMineBg(OnLoginListerner listerner) {
        String token = UserInfoManager.instance().getUserToken();

        // Same TOken_over early return as getUserInfo when no token is stored.
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().api(SSConstants.GetProfile).addKeyValue("token", token).listener(new BaseReqListener<GetUserInfoResult>() {
            @Override
            public void onSuccess(GetUserInfoResult result) {

                if (result.getStatusCode() != 0) {
                    // A -100 status clears stored user info here as well, so later token-based
                    // calls fail early.
                    if (result.getStatusCode() == -100) {
                        UserInfoManager.instance().clearUserInfo();
                        listerner.onFail(ServerErrorTypes.ERROR_DATA);
                        return;
                    }
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                UserInfoBean bean = new UserInfoBean();
                bean.token = UserInfoManager.instance().getUserToken();
                bean.LoginFrom = UserInfoManager.instance().getLoginFrom();
                ServerToLocalManager.copyServerToLocal(bean, result.getResponse());
                // Read before saveUserInfo for the same reason as in getUserInfo; the stored value
                // would be replaced otherwise.
                bean.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                bean.profileBgImg = result.getResponse().getProfileBgImg();
                bean.followingCount = result.getResponse().getFollowingCount();
                bean.followerCount = result.getResponse().getFollowerCount();
                UserInfoManager.instance().saveUserInfo(bean);
                SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                SharedPreferencesManager.getInstance().putValue("isSubscription", result.getResponse().getVip());
                // Ends after the listener, so unlike getUserInfo no loginchanged broadcast is sent
                // and addOrUpdateToken is not called.
                listerner.onSuccse();
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }


    /**
     * Callback shared by login, logout and the profile fetch and save methods. onSuccse carries no
     * data; callers read the result back from UserInfoManager.
     */
    public interface OnLoginListerner {
        public void onSuccse();

        public void onFail(ServerErrorTypes types);
    }

    /**
     * 请求保存用户信息bean信息
     *
     * @param bean
     */
    public void saveUserInfo(UserInfoBean bean, OnLoginListerner listerner) {
        BaseRequestClient.Builder builderClient = SSRequestClient.newBuilder()
                .api(SSConstants.SaveProfile);
        // The token is added without a check, so a missing token is passed to addKeyValue as null
        // rather than ending the call early.
        builderClient.addKeyValue("token", UserInfoManager.instance().getUserToken());
        // Each profile field is sent only when non-null. A null field is left out of the request,
        // while an empty string is sent as it is.
        if (bean.NickName != null) {
            builderClient.addKeyValue("nickName", bean.NickName);
        }
        if (bean.UserGender != null) {
            builderClient.addKeyValue("userGender", bean.UserGender);
        }
        if (bean.Birthday_Year != null) {
            builderClient.addKeyValue("birthYear", bean.Birthday_Year);
        }
        if (bean.Birthday_Month != null) {
            builderClient.addKeyValue("birthMonth", bean.Birthday_Month);
        }
        if (bean.Birthday_Day != null) {
            builderClient.addKeyValue("birthDay", bean.Birthday_Day);
        }
        if (bean.UserSign != null) {
            builderClient.addKeyValue("userSign", bean.UserSign);
        }
        if (bean.UserIcon != null) {
            builderClient.addKeyValue("avatarUrl", bean.UserIcon);
        }
        if (bean.UserAWSUrl != null) {
            // UserIcon goes out as avatarUrl and UserAWSUrl as avatarFileKey, so a caller can send
            // either form or both.
            builderClient.addKeyValue("avatarFileKey", bean.UserAWSUrl);
        }
        if (bean.profileBgImg != null) {
            builderClient.addKeyValue("profileBgImgFileKey", bean.profileBgImg);
        }
        // The listener is attached after all fields, and the order does not matter until build.
        builderClient.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onSuccess(SaveUserResult result) {
                // Checked before the general nonzero test, since -100 would also match it; this is
                // the one code mapped to TOken_over instead of ERROR_DATA.
                if (result.getStatusCode() == -100) {
                    // The stored user info is not cleared here, unlike getUserInfo's -100 branch;
                    // only the listener is told.
                    listerner.onFail(ServerErrorTypes.TOken_over);
                    return;
                }
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // Success is reported only after getUserInfo has re-fetched and stored the
                // profile, which also sends the loginchanged broadcast. A failed refresh is passed
                // on to the caller's onFail.
                getUserInfo(new OnLoginListerner() {
                    @Override
                    public void onSuccse() {
                        listerner.onSuccse();
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        });
        // build freezes the token, the fields and the listener, and startRequest sends the
        // request.
        BaseRequestClient builde = builderClient.build();
        builde.startRequest();
    }

    /**
     * 请求保存用户信息bean信息
     *
     * @param bean
     */
    public void saveUserInfoMineBg(UserInfoBean bean, OnLoginListerner listerner) {
        BaseRequestClient.Builder builderClient = SSRequestClient.newBuilder()
                .api(SSConstants.SaveProfile);
        // Same unchecked token as saveUserInfo. The field handling below is identical, and only
        // the refresh called after a successful save differs.
        builderClient.addKeyValue("token", UserInfoManager.instance().getUserToken());
        if (bean.NickName != null) {
            builderClient.addKeyValue("nickName", bean.NickName);
        }
        if (bean.UserGender != null) {
            builderClient.addKeyValue("userGender", bean.UserGender);
        }
        if (bean.Birthday_Year != null) {
            builderClient.addKeyValue("birthYear", bean.Birthday_Year);
        }
        if (bean.Birthday_Month != null) {
            builderClient.addKeyValue("birthMonth", bean.Birthday_Month);
        }
        if (bean.Birthday_Day != null) {
            builderClient.addKeyValue("birthDay", bean.Birthday_Day);
        }
        if (bean.UserSign != null) {
            builderClient.addKeyValue("userSign", bean.UserSign);
        }
        if (bean.UserIcon != null) {
            builderClient.addKeyValue("avatarUrl", bean.UserIcon);
        }
        if (bean.UserAWSUrl != null) {
            builderClient.addKeyValue("avatarFileKey", bean.UserAWSUrl);
        }
        if (bean.profileBgImg != null) {
            builderClient.addKeyValue("profileBgImgFileKey", bean.profileBgImg);
        }
        builderClient.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onSuccess(SaveUserResult result) {
                // TOken_over for -100 and ERROR_DATA for other nonzero codes, as in saveUserInfo.
                if (result.getStatusCode() == -100) {
                    listerner.onFail(ServerErrorTypes.TOken_over);
                    return;
                }
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // As in saveUserInfo, the caller hears success only after the refresh, and a
                // failed refresh is passed on to its onFail.
                getUserInfoMineBg(new OnLoginListerner() {
                    @Override
                    public void onSuccse() {
                        listerner.onSuccse();
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        });
        BaseRequestClient builde = builderClient.build();
        // Sends the save. The caller hears back only after the save reply and, on success, the
        // profile refresh.
        builde.startRequest();
    }

    /**
     * 上传本地保存的firebase推送token
     */
    public void addOrUpdateToken() {
        // A user token is required first, so push tokens are never sent for a logged-out user.
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // The push token is read from shared preferences with an empty default, so a device that
        // never stored one sends nothing.
        String token = SharedPreferencesManager.getInstance().getString("firebase_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // No listener is attached, so the outcome of this upload is not reported anywhere in this
        // class. The app name and version are fixed literal values, not read from the package.
        SSRequestClient.newBuilder().api(SSConstants.AddOrUpdateToken)
                .addKeyValue("token", userToken)
                .addKeyValue("appName", "telrevan")
                .addKeyValue("appVersion", "1.1.0")
                .addKeyValue("firebaseToken", token)
                .build()
                .startRequest();
    }

    //------------------------------- 收藏 -------------------------------//

    /**
     * 收藏漫画，未登录时不请求
     *
     * @param resourceCode
     */
    public void addFavoriteC(String resourceCode) {
        // A logged-out user gets a silent return with no callback, since this method takes no
        // listener.
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // Fire and forget: the request is built without a listener, so success or failure never
        // reaches the caller.
        SSRequestClient.newBuilder().api(SSConstants.FavoriteAddCaricature)
                .addKeyValue("token", userToken)
                .addKeyValue("resourceCode", resourceCode)
                .build()
                .startRequest();
    }

    /**
     * 收藏表情，未登录时不请求
     *
     * @param resourceCode
     */
    public void addFavoriteE(String resourceCode) {
        // Same silent return as addFavoriteC when no token is stored.
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // Same shape as addFavoriteC against the FavoriteAddEmotion api.
        SSRequestClient.newBuilder().api(SSConstants.FavoriteAddEmotion)
                .addKeyValue("token", userToken)
                .addKeyValue("resourceCode", resourceCode)
                .build()
                .startRequest();
    }

    /**
     * 取消收藏，未登录时不请求
     *
     * @param resourceCode
     */
    public void removeFavorite(String resourceCode) {
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // One RemoveFavorite api serves both cartoons and emoticons, identified only by
        // resourceCode.
        SSRequestClient.newBuilder().api(SSConstants.RemoveFavorite)
                .addKeyValue("token", userToken)
                .addKeyValue("resourceCode", resourceCode)
                .build()
                .startRequest();
    }

    /**
     * 获取收藏的漫画
     *
     * @param listerner
     */
    public void getFavoritesC(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        // A missing token fails at once with TOken_over; the parameter is annotated @NonNull
        // because this branch calls it right away.
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().api(SSConstants.GetCaricatureFavorites)
                .addKeyValue("token", userToken)
                .listener(new BaseReqListener<FavoriteResult>() {
                    @Override
                    public void onSuccess(FavoriteResult result) {
                        // Only the status is checked here, so a status 0 reply with an empty or
                        // null list still reaches onSuccess.
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取收藏的表情，没有数据时按失败处理
     *
     * @param listerner
     */
    public void getFavoritesE(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        String userToken = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder().api(SSConstants.GetEmoticonFavorites)
                .addKeyValue("token", userToken)
                .listener(new BaseReqListener<FavoriteResult>() {
                    @Override
                    public void onSuccess(FavoriteResult result) {
                        // Stricter than getFavoritesC: an empty list also fails. Example: status 0
                        // with an empty list gives ERROR_DATA, and a list with one entry gives
                        // onSuccess.
                        if (result.getStatusCode() != 0 || result.getResponse() == null || result.getResponse().size() == 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * Any reply the client delivers to onSuccess counts as a logout, since the listener type is
     * String and no status is read. The token is sent as returned by UserInfoManager, and local
     * user data is not cleared here.
     */
    public void logout(final OnLoginListerner listerner) {
        // The token is passed as returned, so a logged-out caller sends a null value.
        SSRequestClient.newBuilder().api(SSConstants.Logout)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<String>() {
                    @Override
                    public void onSuccess(String beans) {
                        listerner.onSuccse();
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }


    /**
     * 获取token
     *
     * @param loginType
     * @param userName
     * @param password
     * @param listerner
     */
    public void login(final String loginType, String userName, String password, final OnLoginListerner listerner) {
        // The four parameters are sent as given; only the device value is built here.
        SSRequestClient.newBuilder().api(SSConstants.UserLogin).addKeyValue("loginType", loginType).addKeyValue("userName", userName).addKeyValue("password", password)
                .addKeyValue("device", android.os.Build.BRAND + " " + Build.MODEL).listener(new BaseReqListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                UserInfoBean bean = new UserInfoBean();
                // The new token comes from the login reply, and the refresh below reads it back
                // through UserInfoManager once it is saved.
                bean.token = result.getResponse().getToken();
                // Undefined stays the stored source for every login type the switch does not name.
                LoginRegisterType.Type type = LoginRegisterType.Type.Undefined;
                // A switch on a String throws NullPointerException for a null loginType. Only
                // three login types get a specific LoginRegisterType; MOBPHONE, MOBSEC, FIREBASE
                // and anything else stay Undefined.
                switch (loginType) {
                    // The literal "WEIXIN" equals the WEIXIN constant, so this case matches the
                    // same input as the constant-based case in loginFirebase.
                    case "WEIXIN":
                        type = LoginRegisterType.Type.WeiXin;
                        break;
                    case ACCOUNTKIT:
                        type = LoginRegisterType.Type.AccountKit;
                        break;
                    case "FACEBOOK":
                        type = LoginRegisterType.Type.Facebook;
                        break;
                    default:
                        break;
                }
                bean.LoginFrom = type;
                // profileBgImg is written after the profile copy, so this value from the login
                // reply is the one saved whatever the copy set.
                ServerToLocalManager.copyServerToLocal(bean, result.getResponse().getProfile());
                bean.profileBgImg = result.getResponse().getProfile().getProfileBgImg();
                // The bean has to be saved before getUserInfo runs, because that refresh reads the
                // token from UserInfoManager; without this save it would fail at once with
                // TOken_over.
                UserInfoManager.instance().saveUserInfo(bean);
                // isLogin is set before the refresh. If the refresh fails, the login data saved
                // above stays and isLogin stays true, but the caller receives onFail.
                SharedPreferencesManager.getInstance().putBoolean("isLogin", true);

                //获取用户最新信息
                getUserInfo(new OnLoginListerner() {
                    @Override
                    public void onSuccse() {
                        listerner.onSuccse();
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 获取token
     *
     * @param loginType 登录类型
     * @param userName  用户名
     * @param password  firebase生成的token
     * @param listerner
     */
    public void loginFirebase(final String loginType, String userName, String password, final OnLoginListerner listerner) {
        // Builds the same UserLogin request as login, with identical parameters. The password
        // argument carries whatever token the caller passes.
        SSRequestClient.newBuilder().api(SSConstants.UserLogin)
                .addKeyValue("loginType", loginType)
                .addKeyValue("userName", userName)
                .addKeyValue("password", password)
                .addKeyValue("device", android.os.Build.BRAND + " " + Build.MODEL)
                .listener(new BaseReqListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        UserInfoBean bean = new UserInfoBean();
                        bean.token = result.getResponse().getToken();
                        LoginRegisterType.Type type = LoginRegisterType.Type.Undefined;
                        // This switch uses the class constants. It maps the same three types as
                        // login, and the rest stay Undefined.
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
                            default:
                                break;
                        }
                        bean.LoginFrom = type;
                        ServerToLocalManager.copyServerToLocal(bean, result.getResponse().getProfile());
                        bean.profileBgImg = result.getResponse().getProfile().getProfileBgImg();
                        // Saved before the refresh for the same reason as in login, so getUserInfo
                        // can find the new token.
                        UserInfoManager.instance().saveUserInfo(bean);
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", true);

                        //获取用户最新信息
                        getUserInfo(new OnLoginListerner() {
                            @Override
                            public void onSuccse() {
                                listerner.onSuccse();
                            }

                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onFail(types);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /////// social requests ////////////////////

    /**
     * 社区部分，通过资源code获取匹
     * @param compositionId 资源code
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsByResourceCode(String compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        // Both values are sent as strings. Like all the search-style social methods, the reply is
        // finished by dealSocialSearchResultWithLike.
        SSRequestClient.newBuilder().api(SSConstants.ByResourceCode)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("resourceCode", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        // The status check, the like marking and the callback all happen in that
                        // helper, so the caller gets onFail only for a bad status, a null response
                        // or a network error.
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分，通过关键字获取匹
     * @param compositionId 关键字
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsByTAG(String compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {

        // The size parameter is sent under the key count here, while the neighbouring social
        // methods use fetchCount.
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        client.api(SSConstants.ByMojiWorld)
                .addKeyValue("count", "" + fetchCount)
                .addKeyValue("keyword", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分
     * @param compositionId
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsBySimilarRandom(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // The composition id goes out as a string next to fetchCount, and the reply is finished by
        // the same like-marking helper as the methods above.
        client.api(SSConstants.SimilarRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分
     * @param compositionId
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsBySimilarLatest(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // Same parameters and like handling as the random variant, but against the SimilarLatest
        // api.
        client.api(SSConstants.SimilarLatest)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分
     * @param compositionId
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsByRemixesRandom(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // Same parameters and like handling, against the RemixesRandom api.
        client.api(SSConstants.RemixesRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分
     * @param compositionId
     * @param fetchCount
     * @param listerner 请求的结果
     */
    public void requestGetCompositionsByRemixesLatest(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResultWithNumberResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // This reply type wraps its items with extra numbers, so the helper used is
        // dealSocialSearchResultWithNumbersWithLike, which reads getItems().
        client.api(SSConstants.RemixesLatest)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResultWithNumberResult>() {
                    @Override
                    public void onSuccess(SocialSearchResultWithNumberResult result) {
                        dealSocialSearchResultWithNumbersWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 社区部分
     * @param fetchCount
     * @param marker 这里的有些接口是用的分页，有的接口是用的继续加载
     * @param listerner 请求的结果
     */
    public void requestGetAllCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        // Same optional-token read as the other feed methods. A logged-out user still gets a list,
        // without a token.
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String token = null;/*可以为空的*/
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            token = userInfoBean.token;
        }
        // The api depends on isLogin rather than on the token read above. Logged-in users get the
        // user-specific endpoint, and everyone else the public one.
        SSConstants constants = UserInfoManager.isLogin() ? SSConstants.GetUserAllCompositions : SSConstants.GetAllCompositions;
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        client.api(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onSuccess(SocialResult result) {
                        //处理喜欢的数据,判断哪些用户是喜欢的？将当前获得的composition的ids。
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            // A nonzero status or null response fails the call before any like
                            // lookup is attempted.
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The reply is kept in a final local so the inner like callback can change
                        // its items and hand the same object to the caller.
                        final SocialResult temp = result;
                        String ids = "";
                        // Builds the comma list with a separator after every id but the last.
                        // Example: items 5, 8, 13 give "5,8,13"; an empty page gives an empty
                        // string.
                        for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                            ids = ids + temp.getResponse().getData().get(i).getId();
                            if (i != temp.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        // If the like lookup fails, including the immediate failure when not
                        // logged in, the items stay unmarked and the caller still gets onSuccess
                        // with the unmarked list.
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onSuccess(SocialLikedIdResult requestResult) {
                                for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                                    SocialItem tempItem = temp.getResponse().getData().get(i);
                                    // Each item is compared with every liked id. Example: items 5,
                                    // 8, 13 and liked ids 8 mark only item 8. Items are only ever
                                    // set to true here, never back to false.
                                    for (int j = 0; j < requestResult.getResponse().length; j++) {
                                        if (tempItem.getId() == requestResult.getResponse()[j]) {
                                            tempItem.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(temp);
                            }

                            @Override
                            public void onFail(ServerErrorTypes error) {
                                // The like lookup's error is not passed on; the caller gets the
                                // page with every liked flag as the server sent it.
                                listerner.onSuccess(temp);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });
        // Added after the listener is set; the builder holds both until build, so the order of
        // these calls does not change the request.
        if (token != null) {
            client.addKeyValue("token", token);
        }
        client.build().startRequest();
    }

    /**
     * 社区部分
     * @param fetchCount
     * @param marker 这里的有些接口是用的分页，有的接口是用的继续加载 第一次传递空字符串
     * @param listerner 请求的结果
     */
    public void requestGetHotCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String token = null;/*可以为空的*/
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            token = userInfoBean.token;
        }
        // Same login-dependent api choice as requestGetAllCompositions, between the user and
        // public hot lists.
        SSConstants constants = UserInfoManager.isLogin() ? SSConstants.GetUserHotCompositions : SSConstants.GetHotCompositions;
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        client.api(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onSuccess(SocialResult result) {
                        //处理喜欢的数据,判断哪些用户是喜欢的？将当前获得的composition的ids。
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // From here on, the handling is identical to requestGetAllCompositions:
                        // build the id list, look up likes, and mark matching items.
                        final SocialResult temp = result;
                        String ids = "";
                        for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                            ids = ids + temp.getResponse().getData().get(i).getId();
                            if (i != temp.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onSuccess(SocialLikedIdResult requestResult) {
                                for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                                    SocialItem tempItem = temp.getResponse().getData().get(i);
                                    for (int j = 0; j < requestResult.getResponse().length; j++) {
                                        if (tempItem.getId() == requestResult.getResponse()[j]) {
                                            tempItem.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(temp);
                            }

                            @Override
                            public void onFail(ServerErrorTypes error) {
                                // As in the other feeds, a failed like lookup still ends in
                                // onSuccess with the unmarked page.
                                listerner.onSuccess(temp);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });
        // The token is added only when present, so the public hot list request goes out without
        // one.
        if (token != null) {
            client.addKeyValue("token", token);
        }
        client.build().startRequest();
    }

    /**
     * 获取给定的匹中当前用户已点赞的id，未登录时直接失败
     * @param ids 其中所有的ids以","拼接
     * @param listerner
     */
    public void requestExistInLikedCompositionIds(String ids, final BaseReqListener<SocialLikedIdResult> listerner) {
        // isLogin is checked first, so a stored token is not used unless the user counts as logged
        // in.
        String token = UserInfoManager.isLogin() ? UserInfoManager.instance().getUserToken() : null;
        if (token == null) {
            // This failure happens before any request is built. Every feed method treats it as
            // unmarked success, so logged-out users get their lists with no extra round trip.
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        SSRequestClient.newBuilder().api(SSConstants.ExistInLikedCompositionIds)
                .addKeyValue("compositionIds", ids)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<SocialLikedIdResult>() {
                    @Override
                    public void onSuccess(SocialLikedIdResult result) {
                        // Rejecting a null response lets every caller read getResponse().length
                        // without its own check.
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 为结果中的匹标记当前用户是否已点赞，再回调结果；查询点赞失败时直接返回原结果
     */
    private void dealSocialSearchResultWithNumbersWithLike(SocialSearchResultWithNumberResult socialResult, final BaseReqListener<SocialSearchResultWithNumberResult> listerner) {
        // Same status and null checks as the feed methods; a bad reply never reaches the like
        // lookup.
        if (socialResult.getStatusCode() != 0 || socialResult.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        final SocialSearchResultWithNumberResult temp = socialResult;
        String ids = "";
        // Ids come from getItems(), where the plain search result helper below reads the response
        // list directly.
        for (int i = 0; i < temp.getResponse().getItems().size(); i++) {
            ids = ids + temp.getResponse().getItems().get(i).getId();
            if (i != temp.getResponse().getItems().size() - 1) {
                ids = ids + ",";
            }
        }
        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onSuccess(SocialLikedIdResult result) {
                for (int i = 0; i < temp.getResponse().getItems().size(); i++) {
                    SocialItem tempItem = temp.getResponse().getItems().get(i);
                    for (int j = 0; j < result.getResponse().length; j++) {
                        if (tempItem.getId() == result.getResponse()[j]) {
                            tempItem.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(temp);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // Unmarked items are returned on lookup failure, so the caller never sees this
                // error.
                listerner.onSuccess(temp);
            }
        });
    }

    /**
     * 为结果中的匹标记当前用户是否已点赞，再回调结果；查询点赞失败时直接返回原结果
     */
    private void dealSocialSearchResultWithLike(SocialSearchResult socialResult, final BaseReqListener<SocialSearchResult> listerner) {
        if (socialResult.getStatusCode() != 0 || socialResult.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        final SocialSearchResult temp = socialResult;
        String ids = "";
        // Here the response is itself the list of items. Example: ids 4 and 9 give "4,9".
        for (int i = 0; i < temp.getResponse().size(); i++) {
            ids = ids + temp.getResponse().get(i).getId();
            if (i != temp.getResponse().size() - 1) {
                ids = ids + ",";
            }
        }
        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onSuccess(SocialLikedIdResult result) {
                for (int i = 0; i < temp.getResponse().size(); i++) {
                    SocialItem tempItem = temp.getResponse().get(i);
                    for (int j = 0; j < result.getResponse().length; j++) {
                        if (tempItem.getId() == result.getResponse()[j]) {
                            tempItem.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(temp);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // Lookup failure again falls back to onSuccess with the result as it came from the
                // server.
                listerner.onSuccess(temp);
            }
        });
    }

    /**
     * 为结果中的匹标记当前用户是否已点赞，再回调结果；查询点赞失败时直接返回原结果
     */
    private void dealSocialResultWithLike(SocialResult socialResult, final BaseReqListener<SocialResult> listerner) {
        // Used by requestGetCompositionsByUser. It checks status and null response before reading
        // getData().
        if (socialResult.getStatusCode() != 0 || socialResult.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        final SocialResult temp = socialResult;
        String ids = "";
        for (int i = 0; i < temp.getResponse().getData().size(); i++) {
            ids = ids + temp.getResponse().getData().get(i).getId();
            if (i != temp.getResponse().getData().size() - 1) {
                ids = ids + ",";
            }
        }
        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onSuccess(SocialLikedIdResult result) {
                for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                    SocialItem tempItem = temp.getResponse().getData().get(i);
                    for (int j = 0; j < result.getResponse().length; j++) {
                        if (tempItem.getId() == result.getResponse()[j]) {
                            tempItem.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(temp);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // The caller gets the same object whether or not the like lookup worked.
                listerner.onSuccess(temp);
            }
        });
    }

    /**
     * 获取模板的匹列表[分页]
     * @param fetchCount
     * @param marker 第一次传递空字符串
     * @param listerner
     */
    public void requestGetTmplCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        UserInfoBean userInfoBean = UserInfoManager.instance().getUserInfo();
        String token = null;/*可以为空的*/
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            token = userInfoBean.token;
        }
        // Chooses between the user and public template list the same way the all and hot feeds do.
        SSConstants constants = UserInfoManager.isLogin() ? SSConstants.GetUserTmplCompositions : SSConstants.GetTmplCompositions;
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        client.api(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onSuccess(SocialResult result) {
                        //处理喜欢的数据,判断哪些用户是喜欢的？将当前获得的composition的ids。
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The remaining steps match requestGetAllCompositions: join the ids, look
                        // up likes, and mark matches.
                        final SocialResult temp = result;
                        String ids = "";
                        for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                            ids = ids + temp.getResponse().getData().get(i).getId();
                            if (i != temp.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onSuccess(SocialLikedIdResult requestResult) {
                                for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                                    SocialItem tempItem = temp.getResponse().getData().get(i);
                                    for (int j = 0; j < requestResult.getResponse().length; j++) {
                                        if (tempItem.getId() == requestResult.getResponse()[j]) {
                                            tempItem.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(temp);
                            }

                            @Override
                            public void onFail(ServerErrorTypes error) {
                                listerner.onSuccess(temp);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });
        // As in the other feeds, the token is sent only when stored and non-empty.
        if (token != null) {
            client.addKeyValue("token", token);
        }
        client.build().startRequest();
    }

    /**
     * A nonzero status is ERROR_DATA, while status 0 with a null response is SoicalDeleted, so
     * callers can tell a removed composition from a failed call. A found item is checked for a
     * like with a one-id lookup.
     */
    public void requestGetComposition(int compositionId, final BaseReqListener<SocialItem> listener) {
        // The id is sent as a string and no token is added; likes are resolved afterwards with a
        // second request.
        SSRequestClient.newBuilder().api(SSConstants.GetComposition).addKeyValue("id", compositionId + "").listener(new BaseReqListener<SocialBaseResult>() {
            @Override
            public void onSuccess(final SocialBaseResult object) {
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                //找到已被删除的匹
                if (object.getResponse() == null) {
                    listener.onFail(ServerErrorTypes.SoicalDeleted);
                    return;
                }
                // A single id is sent as a one-element list, e.g. "42"; a failed lookup still
                // returns the item, just without the liked flag set.
                requestExistInLikedCompositionIds(object.getResponse().getId() + "", new BaseReqListener<SocialLikedIdResult>() {
                    @Override
                    public void onSuccess(SocialLikedIdResult requestResult) {
                        // Only this one item is checked, against however many ids the lookup
                        // returned.
                        SocialItem tempItem = object.getResponse();
                        for (int j = 0; j < requestResult.getResponse().length; j++) {
                            if (tempItem.getId() == requestResult.getResponse()[j]) {
                                tempItem.setLiked(true);
                            }
                        }
                        listener.onSuccess(object.getResponse());
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onSuccess(object.getResponse());
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.onFail(types);
            }
        }).build().startRequest();
    }

    /**
     * Returns detail data without any like lookup, so no liked flag is set from here. Status and
     * null handling match requestGetComposition.
     */
    public void requestGetCompositionDetails(final int compositionId, final BaseReqListener<SocialItemDetail> listener) {
        // Sends only the id and no token. The liked flag is never set here, so the detail view has
        // to get it elsewhere.
        SSRequestClient.newBuilder().api(SSConstants.GetCompositionDetails).addKeyValue("id", compositionId + "").listener(new BaseReqListener<SocialItemDetailResult>() {
            @Override
            public void onSuccess(SocialItemDetailResult object) {
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                if (object.getResponse() == null) {
                    listener.onFail(ServerErrorTypes.SoicalDeleted);
                    return;
                }
                // The unwrapped SocialItemDetail is passed on, not the result wrapper.
                listener.onSuccess(object.getResponse());
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.onFail(types);
            }
        }).build().startRequest();
    }

    /**
     * 获取自己点赞过的匹，结果全部标记为已点赞
     * @param fetchCount
     * @param marker
     * @param listener
     */
    public void requestGetGetLikedCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listener) {
        // Logged-out users fail at once with ERROR_DATA, the same way
        // requestExistInLikedCompositionIds does.
        String token = UserInfoManager.isLogin() ? UserInfoManager.instance().getUserToken() : null;
        if (token == null) {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        SSRequestClient.newBuilder().api(SSConstants.GetLikedCompositions)
                .addKeyValue("fetchCount", "" + fetchCount).
                addKeyValue("marker", marker).addKeyValue("token", "" + token).listener(new BaseReqListener<SocialResult>() {
            @Override
            public void onSuccess(SocialResult result) {
                if (result.getStatusCode() != 0 || result.getResponse() == null) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // Every item is marked liked without a lookup, because the list returned is the
                // user's own liked compositions.
                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                    SocialItem items = result.getResponse().getData().get(i);
                    items.setLiked(true);
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 用于自己和别人的主页展示
     * @param userId 用户id
     * @param fetchCount
     * @param marker "" 第一次加载时传送空字符串
     * @param listerner
     */
    public void requestGetCompositionsByUser(int userId, int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        // visitor stays an empty string when logged out. Logged-in users send their own id, not
        // their token.
        String visitor = "";
        if (UserInfoManager.isLogin()) {
            visitor = UserInfoManager.instance().getUserStringId();
        }
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder().api(SSConstants.GetCompositionsByUser)
                .addKeyValue("fetchCount", "" + fetchCount).addKeyValue("marker", marker)
                .addKeyValue("userId", userId + "").addKeyValue("visitor", "" + visitor).listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onSuccess(SocialResult result) {
                        // The like lookup inside this helper uses the stored token, so only a
                        // logged-in viewer sees liked flags.
                        dealSocialResultWithLike(result, listerner);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });

        builder.build().startRequest();
    }

    /**
     * 添加点赞数据
     * @param compositionId
     * @param isLike
     */
    public void requestLikeComposition(String compositionId, boolean isLike) {
        // A logged-out user gets a silent return with no request and no callback.
        boolean islogin = UserInfoManager.isLogin();
        String token = null;
        if (islogin) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            return;
        }

        SSConstants api = SSConstants.LikeComposition;
        // The same compositionId and token go to either api. Example: isLike false sends them to
        // DislikeComposition.
        if (!isLike) api = SSConstants.DislikeComposition;
        // listener(null) means nothing is told whether the like was stored.
        SSRequestClient.newBuilder().api(api).addKeyValue("compositionId", compositionId)
                .addKeyValue("token", token).listener(null).build().startRequest();
    }

    /**
     * 获取所有点赞的用户
     * @param compositionId
     * @param fetchCount
     * @param marker
     * @param listener
     */
    public void requestGetLikedUsers(int compositionId, int fetchCount, String marker, final BaseReqListener<LikeUsersResult> listener) {
        // The raw listener receives the reply unchecked. marker is concatenated, so a null marker
        // is sent as the text null.
        SSRequestClient.newBuilder().api(SSConstants.GetLikedUsers).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker).addKeyValue("compositionId", "" + compositionId).listener(listener).build().startRequest();
    }

    /**
     * 分页获取匹的评论列表
     * @param compositionId
     * @param fetchCount
     * @param marker
     * @param listener
     */
    public void requestGetCompositionComments(int compositionId, int fetchCount, String marker, final BaseReqListener<CommentResult> listener) {
        // Same unchecked pass-through and marker handling as requestGetLikedUsers.
        SSRequestClient.newBuilder().api(SSConstants.GetCompositionComments).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker).addKeyValue("compositionId", "" + compositionId).listener(listener).build().startRequest();
    }

    /**
     * 发表评论
     * @param compositionId 匹ID
     * @param token 用户token
     * @param content 评论内容
     * @param listener
     */
    public void AddCommentPost(int compositionId, String token, String content, final BaseReqListener<AddCommentBean> listener) {
        // The token comes from the caller. Each value is concatenated with an empty string, so a
        // null one is sent as the text null.
        SSRequestClient.newBuilder().api(SSConstants.AddComment).addKeyValue("compositionId", "" + compositionId)
                .addKeyValue("token", "" + token).addKeyValue("content", "" + content).listener(new BaseReqListener<AddCommentBean>() {
            @Override
            public void onSuccess(AddCommentBean t) {
                if (t.getStatusCode() != 0) {
                    // Three specific codes map to ERROR_OTHER and any other nonzero code to
                    // ERROR_DATA. Example: -50001 gives ERROR_OTHER, and -1 gives ERROR_DATA.
                    if (t.getStatusCode() == -50000 || t.getStatusCode() == -50001 || t.getStatusCode() == -50002) {
                        listener.onFail(ServerErrorTypes.ERROR_OTHER);
                    } else {
                        listener.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                    return;
                }
                listener.onSuccess(t);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 回复评论
     * @param toCommentId 需要回复的评论ID
     * @param token 用户token
     * @param content 回复评论的内容
     * @param compositionId 匹的ID
     * @param listener
     */
    public void ReplyCommentPost(int toCommentId, String token, String content, int compositionId, BaseReqListener<ReplyCommentBean> listener) {
        // Sends the target comment id and the composition id together with the caller's token and
        // content.
        SSRequestClient.newBuilder().api(SSConstants.ReplyComment).addKeyValue("commentId", "" + toCommentId)
                .addKeyValue("token", "" + token).addKeyValue("content", "" + content)
                .addKeyValue("compositionId", "" + compositionId).listener(new BaseReqListener<ReplyCommentBean>() {
            @Override
            public void onSuccess(ReplyCommentBean t) {
                if (t.getStatusCode() != 0) {
                    // Same status mapping as AddCommentPost: the three listed codes become
                    // ERROR_OTHER and the rest ERROR_DATA.
                    if (t.getStatusCode() == -50000 || t.getStatusCode() == -50001 || t.getStatusCode() == -50002) {
                        listener.onFail(ServerErrorTypes.ERROR_OTHER);
                    } else {
                        listener.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                    return;
                }
                listener.onSuccess(t);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 删除评论
     * @param commentId 当前评论的ID
     * @param token 用户token
     **/
    public void DeleteCommentPost(int commentId, String token, final BaseReqListener<ReplyCommentBean> listener) {
        SSRequestClient.newBuilder().api(SSConstants.DeleteComment).addKeyValue("commentId", "" + commentId)
                .addKeyValue("token", "" + token).listener(new BaseReqListener<ReplyCommentBean>() {
            @Override
            public void onSuccess(ReplyCommentBean t) {
                // No special status codes here; every nonzero value becomes ERROR_DATA.
                if (t.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(t);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();

    }

    /**
     * 通过分页获取所有回复评论的内容
     * @param commentId 评论的ID
     * @param fetchCount
     * @param marker 第一次传空字符串
     * @param listener 回复结果
     */
    public void requestGetReplyComments(int commentId, int fetchCount, String marker, final BaseReqListener<ReplyResult> listener) {
        // Pass-through like the comment list: the caller checks the status, and a null marker is
        // sent as the text null.
        SSRequestClient.newBuilder().api(SSConstants.GetReplyComments).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker).addKeyValue("commentId", "" + commentId).listener(listener).build().startRequest();
    }

    /**
     * 获取某个用户的粉丝
     * @param userId
     * @param fetchCount
     * @param marker
     * @param listerner
     */
    public void requestGetFollowers(int userId, int fetchCount, String marker, final BaseReqListener<FollowResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        client.api(SSConstants.GetFollowers)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult object) {

                        if (object.getStatusCode() != 0 || object.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Example: users 101 and 202 give "101,202"; the list can be empty, and
                        // getRelationships is still called.
                        String ids = "";
                        for (int i = 0; i < object.getResponse().getData().size(); i++) {
                            ids = ids + object.getResponse().getData().get(i).getUserId();
                            if (i != object.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        // The relationship lookup uses the current user's token, so relationships
                        // are relative to the viewer, not to userId.
                        getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {
                            @Override
                            public void onSuccess(RelationshipsBeanResult result) {
                                for (int i = 0; i < object.getResponse().getData().size(); i++) {
                                    FollowItem tempfollowItem = object.getResponse().getData().get(i);
                                    //为当前的item赋值
                                    for (int j = 0; j < result.response.size(); j++) {
                                        if (tempfollowItem.getUserId() == result.response.get(j).userId) {
                                            tempfollowItem.setRelationship(result.response.get(j).relationship);
                                        }
                                    }
                                }
                                listerner.onSuccess(object);
                            }

                            @Override
                            public void onFail(ServerErrorTypes error) {
                                // A failed relationship lookup still reports success with the list
                                // as the server sent it.
                                listerner.onSuccess(object);
                            }
                        });
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                });
        client.build().startRequest();
    }

    /**
     * 获取某个用户关注的人
     * @param userId
     * @param fetchCount
     * @param marker
     * @param listerner
     */
    public void requestGetFollowings(int userId, int fetchCount, String marker, final BaseReqListener<FollowResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // Same shape as requestGetFollowers, against the GetFollowings api.
        client.api(SSConstants.GetFollowings).addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker).listener(new BaseReqListener<FollowResult>() {
            @Override
            public void onSuccess(FollowResult object) {
                if (object.getStatusCode() != 0 || object.getResponse() == null) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                String ids = "";
                for (int i = 0; i < object.getResponse().getData().size(); i++) {
                    ids = ids + object.getResponse().getData().get(i).getUserId();
                    if (i != object.getResponse().getData().size() - 1) {
                        ids = ids + ",";
                    }
                }
                // Relationships are again looked up for the viewer, through the stored token.
                getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {
                    @Override
                    public void onSuccess(RelationshipsBeanResult result) {
                        for (int i = 0; i < object.getResponse().getData().size(); i++) {
                            FollowItem tempfollowItem = object.getResponse().getData().get(i);
                            //为当前的item赋值
                            for (int j = 0; j < result.response.size(); j++) {
                                if (tempfollowItem.getUserId() == result.response.get(j).userId) {
                                    tempfollowItem.setRelationship(result.response.get(j).relationship);
                                }
                            }
                        }
                        listerner.onSuccess(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // As with followers, a relationship lookup failure falls back to
                        // onSuccess.
                        listerner.onSuccess(object);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        });
        client.build().startRequest();
    }

    /**
     * 获取自己关注的人的所有分享的匹
     * @param fetchCount
     * @param marker
     * @param listerner
     */
    public void requestGetFollowingCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        SSRequestClient.SSBuilder client = SSRequestClient.newBuilder();
        // The token is read from UserInfoManager with no login check, and the feed is then
        // finished by the like lookup below.
        client.api(SSConstants.GetFollowingCompositions).addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker).addKeyValue("token", UserInfoManager.instance().getUserToken()).listener(new BaseReqListener<SocialResult>() {
            @Override
            public void onSuccess(SocialResult object) {
                //处理喜欢的数据,判断哪些用户是喜欢的？将当前获得的composition的ids。
                if (object.getStatusCode() != 0 || object.getResponse() == null) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                final SocialResult temp = object;
                String ids = "";
                for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                    ids = ids + temp.getResponse().getData().get(i).getId();
                    if (i != temp.getResponse().getData().size() - 1) {
                        ids = ids + ",";
                    }
                }
                requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                    @Override
                    public void onSuccess(SocialLikedIdResult requestResult) {
                        for (int i = 0; i < temp.getResponse().getData().size(); i++) {
                            SocialItem tempItem = temp.getResponse().getData().get(i);
                            for (int j = 0; j < requestResult.getResponse().length; j++) {
                                if (tempItem.getId() == requestResult.getResponse()[j]) {
                                    tempItem.setLiked(true);
                                }
                            }
                        }
                        listerner.onSuccess(temp);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // A failed like lookup hands back the page unmarked.
                        listerner.onSuccess(temp);
                    }
                });
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        });
        client.build().startRequest();
    }

    /**
     * 添加用户
     * @param userId
     * @param listerner
     */
    public void getAddUser(String userId, String token, final BaseReqListener<ExistsUserResult> listerner) {
        // The target id goes under the lowercase key userid, the same key the other user and
        // blacklist calls use.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetAddUser)
                .addKeyValue("userid", userId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 查询用户是否已添加
     * @param userId 用户id
     * @param listerner 请求结果
     */
    public void getExistsUser(String userId, String token, final BaseReqListener<ExistsUserResult> listerner) {
        // Same parameters as getAddUser, sent to the GetExistsUser query.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetExistsUser)
                .addKeyValue("userid", userId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 注销账号
     * @param activity 用户token
     * @param listener
     */
    public void getUnregister(String activity, final BaseReqListener<UnregisterResult> listener) {
        // The activity argument is sent as the token value.
        SSRequestClient.newBuilder().api(SSConstants.GetUnregister).addKeyValue("token", "" + activity).listener(new BaseReqListener<UnregisterResult>() {

            @Override
            public void onSuccess(UnregisterResult object) {

                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 添加黑名单
     * @param targetUserId 即将被操作的user_id，即被列入黑名单的用户
     * @param token 该用户对应的token
     */
    public void getAddUserBacklist(int targetUserId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        // The int id is concatenated into userid. The caller's token is sent as the text null if
        // it is null.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetAddUserBacklist)
                .addKeyValue("userid", targetUserId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 查询用户是否已被自己拉入黑名单
     * @param userId 用户id
     * @param listener
     */
    public void getExistsUserBacklist(String userId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        // Takes the id as a String rather than an int, but sends it under the same userid key.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetExistsUserBacklist)
                .addKeyValue("userid", userId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 移除用户
     * @param userId 用户id
     * @param token
     * @param listener
     */
    public void getRemoveUser(String userId, String token, final BaseReqListener<ExistsUserResult> listener) {
        // Same shape as getAddUser, against the GetRemoveUser api.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetRemoveUser)
                .addKeyValue("userid", userId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onSuccess(ExistsUserResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 从黑名单移除
     * @param targetUserId 即将被操作的user_id
     * @param token 该用户对应的token
     * @param listener
     */
    public void getRemoveUserBacklist(int targetUserId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        // Mirror of getAddUserBacklist, sent to GetRemoveUserBacklist.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetRemoveUserBacklist)
                .addKeyValue("userid", targetUserId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onSuccess(ExistsUserBlackListResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取关注
     * @param activity 上下文，显示吐司
     * @param targetUserId 即将被关注的用户的id
     * @param listener
     */
    public void getFollow(final Activity activity, int targetUserId, String token, final BaseReqListener<RelationshipsBean> listener) {
        // The activity is used only to show the message below, so it must not be null whenever the
        // server answers with status 300.
        SSRequestClient.newBuilder()
                .api(SSConstants.GetFollow)
                .addKeyValue("targetUserId", targetUserId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<RelationshipsResult>() {
                    @Override
                    public void onSuccess(RelationshipsResult object) {
                        if (object.getStatusCode() != 0) {
                            // For status 300, a toast with the follow_limit string is shown before
                            // the failure is reported. The listener still receives ERROR_DATA,
                            // exactly as for other codes.
                            if (object.getStatusCode() == 300) {
                                String str = activity.getResources().getString(R.string.follow_limit);
                                new SystemBlackToast(activity, str);
                            }
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The listener gets the unwrapped RelationshipsBean through the public
                        // response field.
                        listener.onSuccess(object.response);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 用于unfollow一个用户
     * @param targetUserId 即将被取消关注的用户的id
     * @param token token
     * @param listener
     */
    public void GetCancelFollow(int targetUserId, String token, final BaseReqListener<RelationshipsBean> listener) {
        // Same parameters as getFollow, but with no special status handling and no activity.
        SSRequestClient.newBuilder().api(SSConstants.GetCancelFollow)
                .addKeyValue("targetUserId", targetUserId + "").addKeyValue("token", token + "")
                .listener(new BaseReqListener<RelationshipsResult>() {

                    @Override
                    public void onSuccess(RelationshipsResult object) {

                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object.response);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 通过用户ID,得到关注的用户信息
     * @param userIds 关注用户的ID
     * @param token 当前的token
     */
    public void getRelationships(String userIds, String token, final BaseReqListener<RelationshipsBeanResult> listener) {
        // Both values are concatenated; callers in this class pass a comma-joined id list and the
        // stored token.
        SSRequestClient.newBuilder().api(SSConstants.GetRelationships).addKeyValue("userIds", userIds + "").addKeyValue("token", token + "").listener(new BaseReqListener<RelationshipsBeanResult>() {

            @Override
            public void onSuccess(RelationshipsBeanResult object) {

                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 获取用户的通知开关
     * @param userId 用户token
     * @param listener
     */
    public void requestGetUserSwitcher(String userId, final BaseReqListener<NotificationResult> listener) {
        // The userId argument is sent as the token value.
        SSRequestClient.newBuilder().api(SSConstants.getUserSwitcher).addKeyValue("token", "" + userId).listener(new BaseReqListener<NotificationResult>() {

            @Override
            public void onSuccess(NotificationResult object) {

                // A null response is treated as failure, so onSuccess always carries a response
                // object.
                if (object.getStatusCode() != 0 || object.getResponse() == null) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 获取未读的消息
     * @param token 用户token
     * @param listerner
     */
    public void requestGetUnreadList(String token, final BaseReqListener<MessageResult> listerner) {
        SSRequestClient.newBuilder().api(SSConstants.getUnreadList).addKeyValue("token", "" + token).listener(new BaseReqListener<MessageResult>() {

            @Override
            public void onSuccess(MessageResult object) {

                // As in requestGetUserSwitcher, a null response fails with ERROR_DATA.
                if (object.getStatusCode() != 0 || object.getResponse() == null) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 获取消息红点的数量
     * @param token 用户token
     * @param listener
     */
    public void getMessageRedDotNum(String token, final BaseReqListener<MessageRedDotNumResult> listener) {
        SSRequestClient.newBuilder().api(SSConstants.MessageRedDot).addKeyValue("token", "" + token).listener(new BaseReqListener<MessageRedDotNumResult>() {

            @Override
            public void onSuccess(MessageRedDotNumResult object) {

                // Only the status is checked here; a null response is not rejected.
                if (object.getStatusCode() != 0) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 分页获取用户的黑名单
     * @param userId 用户ID
     * @param fetchCount
     * @param marker 第一次传递空字符串
     * @param listener
     */
    public void requestGetUserBlacklist(int userId, int fetchCount, String marker, final BaseReqListener<BlackListResult> listener) {
        // Same marker-based paging as the social lists. marker is added as given.
        SSRequestClient.newBuilder().api(SSConstants.GetUserBlacklist)
                .addKeyValue("userId", userId + "")
                .addKeyValue("fetchCount", fetchCount + "")
                .addKeyValue("marker", marker).listener(new BaseReqListener<BlackListResult>() {

            @Override
            public void onSuccess(BlackListResult object) {
                if (object.getStatusCode() != 0 || object.getResponse() == null) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listener.onSuccess(object);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 设置开是否显示关注者模块
     * @param actionidId
     * @param isopen
     * @param token
     * @param listener
     */
    public void getOperatingSwitcher(int actionidId, boolean isopen, String token, final BaseReqListener<OperatingSwitcherResult> listener) {
        SSRequestClient.newBuilder()
                .api(SSConstants.OperatingSwitcher)
                .addKeyValue("actionId", actionidId + "").addKeyValue("token", token + "")
                .addKeyValue("isOpen", isopen + "")
                .listener(new BaseReqListener<OperatingSwitcherResult>() {
                    @Override
                    public void onSuccess(OperatingSwitcherResult object) {
                        if (object.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(object);

                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取热搜索关键字
     * @param listerner
     */
    public void getSearchHotKeywords(final BaseReqListener<HotKeyResult> listerner) {
        // No parameters and no token; a status 0 reply is passed on whole.
        SSRequestClient.newBuilder().api(SSConstants.GetHotKeyword).listener(new BaseReqListener<HotKeyResult>() {
            @Override
            public void onSuccess(HotKeyResult t) {
                if (t.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(t);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * 举报匹
     * @param compositionId 匹ID
     * @param reportType 举报的类型
     * @param content 举报的具体内容
     */
    public void requestReportComposition(int compositionId, int reportType, String content, BaseReqListener<SSBaseBeans> listener) {
        boolean islogin = UserInfoManager.isLogin();
        String token = null;
        if (islogin) {
            token = UserInfoManager.instance().getUserToken();
        }
        // A logged-out report is still sent, with an empty token.
        if (token == null) {
            token = "";
        }
        SSRequestClient.newBuilder()
                .api(SSConstants.ReportComposition)
                .addKeyValue("compositionId", compositionId + "")
                .addKeyValue("token", token + "")
                .addKeyValue("reasonType", reportType + "")
                .addKeyValue("userComment", content)
                .listener(listener)
                .build().startRequest();
    }

    /**
     * Sends the whole bean as one JSON object under the key name "key" with no other parameters;
     * the raw listener receives the reply unfiltered.
     */
    public void requestSaveComposition(SocialSendBean socialSend, BaseReqListener<SSBaseBeans> listerner) {
        SSRequestClient.newBuilder().api(SSConstants.SaveComposition)
                .setJsonObj("key", socialSend)
                .listener(listerner)
                .build().startRequest();
    }

    /**
     * 删除个人面板中的不需要的匹
     * @param compositionId 匹的ID
     * @param listener
     */
    public void requestDeleteComposition(int compositionId, final BaseReqListener<SSBaseBeans> listener) {
        // The token is taken from UserInfoManager without a check, and the listener is attached
        // unwrapped.
        SSRequestClient.newBuilder().api(SSConstants.DeleteComposition)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .addKeyValue("compositionId", compositionId + "").listener(listener)
                .build().startRequest();
    }

    /**
     * 用于添加意见反馈的入口
     * @param content 用户的反馈的意见
     * @param User_id user的ID
     * @param imageUrl 用户上传意见的图片
     * @param Email 用户邮箱
     * @param listerner 提交结果
     */
    public void AddUserFeedback(final String content, final int User_id, String imageUrl, String Email, final BaseReqListener<SSBaseBeans> listerner) {
        // Each value is concatenated with an empty string, so a null image URL or email is sent as
        // the text null.
        SSRequestClient.newBuilder().api(SSConstants.AddUserFeedback)
                .addKeyValue("content", content + "")
                .addKeyValue("userId", User_id + "")
                .addKeyValue("imageUrl", imageUrl + "")
                .addKeyValue("email", Email + "").listener(new BaseReqListener<SSBaseBeans>() {
            @Override
            public void onSuccess(SSBaseBeans beans) {
                // A nonzero status becomes ERROR_DATA; the reply is passed on only for status 0.
                if (beans.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(beans);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    //------------------------------- 商品 -------------------------------//

    /**
     * 获取商品
     * @param productModelParams
     * @param listerner
     */
    public void requestGetProduct(String productModelParams, final BaseReqListener<ZazzleProductResult> listerner) {
        SSRequestClient.newBuilder().api(SSConstants.GetProduct)
                .addKeyValue("productModelParams", "" + productModelParams)
                .listener(new BaseReqListener<ZazzleProductResult>() {
                    @Override
                    public void onSuccess(ZazzleProductResult result) {
                        // This reply is judged by getSuccess rather than a status code.
                        if (!result.getSuccess()) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取某个分类下的所有商品
     * @param category 分类
     * @param listerner
     */
    public void requestGetProduct1(String category, final BaseReqListener<ZazzleAllProductResult> listerner) {
        // category is concatenated into a query-style string whose page values are fixed, so this
        // always asks for the first page of 60.
        SSRequestClient.newBuilder().api(SSConstants.GetProduct)
                .addKeyValue("cv", "1")
                .addKeyValue("parameters", "ch=mojipop&cg=" + category + "&pg=1&ps=60")
                .listener(new BaseReqListener<ZazzleAllProductResult>() {
                    @Override
                    public void onSuccess(ZazzleAllProductResult result) {
                        // Same getSuccess check as requestGetProduct.
                        if (!result.getSuccess()) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listerner.onFail(error);
                    }
                }).build().startRequest();
    }

    /**
     * 获取商品的配置
     * @param listerner
     */
    public void requestZazzleProductConfigs(final BaseReqListener<ZazzleProductGroupResult> listerner) {
        SSRequestClient.newBuilder().api(SSConstants.GetProductConfigs).listener(new BaseReqListener<ZazzleProductGroupResult>() {
            @Override
            public void onSuccess(ZazzleProductGroupResult result) {
                // Unlike the two product calls above, this one is checked by status code.
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                listerner.onSuccess(result);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                listerner.onFail(error);
            }
        }).build().startRequest();
    }

    /**
     * Receives the unwrapped avatar from both public avatar lookups; onFail gets ERROR_DATA for a
     * nonzero status or the client's own error.
     */
    public interface MyPublicAvatarListener {
        public void onGetAvatar(MyPublicAvatar bean);

        public void onFail(ServerErrorTypes er);
    }

    /**
     * Receives the private avatar list in reverse server order; onFail can be called with null
     * when no token is stored.
     */
    public interface MyPrivateAvatarListListener {
        public void onGetAvatar(ArrayList<PrivateAvatar> bean);

        public void onFail(ServerErrorTypes er);
    }

    /**
     * 点赞操作，两个列表都为空时不发送请求并返回null
     * @param upvoteIds
     * @param downvoteIds
     */
    public static BaseRequestClient requestCommendVote(Context context, @NonNull List<Integer> upvoteIds, @NonNull List<Integer> downvoteIds, BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        String temp1 = "";
        // Example: upvoteIds [3, 4] gives "3,4", and an empty list leaves the string empty.
        for (int i = 0; i < upvoteIds.size(); i++) {
            // The separator goes before every element but the first, which yields the same string
            // as adding it after all but the last.
            if (i > 0) {
                temp1 = temp1 + ",";
            }
            temp1 = temp1 + upvoteIds.get(i);
        }
        String temp2 = "";
        for (int i = 0; i < downvoteIds.size(); i++) {
            if (i > 0) {
                temp2 = temp2 + ",";
            }
            temp2 = temp2 + downvoteIds.get(i);
        }
        // The request is skipped only when both lists are empty. Example: upvotes [] and downvotes
        // [7] still sends, with an empty upvoteIds.
        if (TextUtils.isEmpty(temp1) && TextUtils.isEmpty(temp2))//全部为空，没必要发送
        {
            // Callers have to handle a null return, since no client exists in this case.
            return null;
        }
        map.put("upvoteIds", "" + temp1);
        map.put("downvoteIds", "" + temp2);
        BaseRequestClient client = SSRequestClient.newBuilder()
                .api(SSConstants.RandomCaricature_Commend)
                .addParasMap(map)
                .listener(listener)
                .build();
        client.startRequest();
        // The started client is returned so the caller can keep a reference to it after the
        // request has begun.
        return client;
    }

    /**
     * Login type values that callers pass to login and loginFirebase; only three of them map to a
     * specific LoginRegisterType there, the rest leave it Undefined.
     */
    public static final String MOBPHONE = "MOBPHONE";
    public static final String ACCOUNTKIT = "ACCOUNTKIT";
    public static final String MOBSEC = "MOBSEC";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String FIREBASE = "FIREBASE";
    public static final String WEIXIN = "WEIXIN";
}
