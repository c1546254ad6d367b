/*
 * Gives screens their data for avatars, favourites, emoticons, hot keywords, social pages and
 * dressing items. It takes that data from the server through RequestManage and from local stores:
 * DBManage and the model classes hold database rows, SharedPreferencesManager holds cached JSON,
 * and bundled assets seed stores that are empty. Most methods take a listener and hand it UI beans
 * converted from server or database entities, with server failures turned into ServerErrorTypes
 * values. Readers that keep a local copy either answer from it and skip the server, or answer from
 * it at once and start a request whose result only updates the store for a later call. The object
 * keeps no data of its own between calls; what persists lives in the database tables and in the
 * preference keys cache_template and cache_dressing_cates_list.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aadbs.entity.DMEmoticonCate
import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon
import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon
import com.raltanor.headportrait.aadbs.entity.DMHomeCG
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate
import com.raltanor.headportrait.aadbs.entity.dressings.DMHairColor
import com.raltanor.headportrait.aadbs.models.FavorateCartoonModelImpl
import com.raltanor.headportrait.aadbs.models.FavorateEmoticonModelImpl
import com.raltanor.headportrait.aadbs.models.HotKeyWordModelImpl
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResult
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResult
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResult
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResult
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResult
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NotificationResult
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResponse
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResponse
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCateResult
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResponse
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.HairColorResult
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResponse
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteResult
import com.raltanor.headportrait.anewrequests.serverbeans.search.CartoonNewResult
import com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchEmoticonResult
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCEResult
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NotificationItem
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResponse
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIHairColor
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.utils.Util

import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import kotlin.jvm.internal.Ref

import org.jcodec.common.StringUtils

/**
 * The only field is instance. Each method reaches RequestManage.Inst(context), DBManage, a model
 * class or SharedPreferencesManager afresh, so a call depends only on its arguments and on what
 * those stores hold at that moment.
 */
object SSDataProvider {
    /** The provider under the name the adapters reach it by. */
    @JvmField
    val instance = this

    /**
     * This is the answer type for getEmoticons4UserPayed and getEmoticonsByCateId: each item pairs
     * one package with the emoticons read for it.
     */
    interface UIEmoticons4NorCateListener{
        fun onSuccess( datas :ArrayList<UIEmoticonPackageWithEmoticon>)
        /**
         * getEmoticons4UserPayed sends TOken_over here when no user is signed in. Otherwise this
         * receives the request's error, undefined when none was given, or Network_undefined for a
         * network error.
         */
        fun onFail( errorType: ServerErrorTypes?)
    }
    /**
     * There is no failure callback. getEmoticonCates and getEmoticonCatesNew call onSuccess
     * synchronously with the local list, and any trouble on the server side is never reported.
     */
    interface EmoticonCatesGetListerner{
        fun onSuccess(cates: ArrayList<SSEmoticonThemeBean>)
    }
    /**
     * Used by requestUnreadMessages. A missing reply or list arrives here as an empty list, not as
     * a failure.
     */
    interface MessageResourceGetListerner{
        fun onMessageResourceGeted(objects: ArrayList<MessageItem>)
        fun onFail( errorType: ServerErrorTypes?)
    }
    /**
     * Used by requestNotificationSwitcher, with the same rule: a missing reply or list gives an
     * empty list.
     */
    interface NotificationResourceGetListerner{
        fun onNotificationResourceGeted(objects: ArrayList<NotificationItem>)
        fun onFail( errorType: ServerErrorTypes?)
    }
    /**
     * There is no failure callback. The dressing-category methods answer a failure with the cached
     * list or an empty list, and in some branches they call nothing at all.
     */
    interface DressingCatesGetListerner{
        fun onSuccess(cates:ArrayList<UIDressingCate>)
    }
    /**
     * getDressingResourcesByCateId reports a null or empty resource list here as Server_undefined,
     * so onSuccess is only reached with a non-empty list.
     */
    interface DressingResourceGetListerner{
        fun onSuccess(resources:ArrayList<DressingResourceResponse>)
        fun onFail( errorType: ServerErrorTypes?)
    }
    /**
     * Shared by requestHotKeywords and requestHotKeywordsNew. The second one puts three localized
     * labels in front of the keywords.
     */
    interface OnGetHotKeywordListerner{
        fun onSuccess(keywords:List<String>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * There is no failure callback. When loading fails, getRandomCaricatures records the exception
     * and calls nothing.
     */
    interface OnGetRandomCaricatureListerner{
        fun onSuccess(beans: List<UIRandomCaricatureBean>)
    }
    /**
     * Used for the new-cartoon list and for keyword search. Both convert each server item with the
     * UICartoonBean constructor.
     */
    interface OnGetSearchedCartoonListerner{
        fun onSuccess(beans: List<UICartoonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * Filled by requestSearchCE, which sets resourceTypeId to 2 on every item that has a GIF.
     */
    interface OnGetSearchedCEListerner{
        fun onSuccess(beans: List<UIRandomCaricatureBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * Takes a List, as requestSearchEmoticons delivers it. OnGetSearchedEmotionListerner below
     * takes an ArrayList, for requestSearchEmotions.
     */
    interface OnGetSearchedEmoticonsListerner{
        fun onSuccess(beans: List<UIEmoticonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    interface OnGetSearchedEmotionListerner{
        fun onSuccess(beans: ArrayList<UIEmoticonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * Used by requestNewEmotions, whose items are built as UIEmoticonBean from a CartoonNewResult.
     */
    interface OnGetEmotionListerner{
        fun onSuccess(beans: ArrayList<UIEmoticonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * Used by getFavoritesE and refreshUserAssets. It receives TOken_over when no user is signed
     * in.
     */
    interface OnGetFavoriteListerner{
        fun onSuccess(beans: ArrayList<UIEmoticonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }
    /**
     * Used by getFavoritesC, which follows the same sign-in and error rules as
     * OnGetFavoriteListerner.
     */
    interface OnGetFavoriteCListerner{
        fun onSuccess(beans: ArrayList<UICartoonBean>)
        fun onFail( errorType:ServerErrorTypes?)
    }

    /**
     * onSuccess may receive null: createShareAvatar and getSharedAvatar pass the reply on without
     * checking it.
     */
    interface OnCreateShareAvatarListener{
        fun onSuccess(result: CreateAvatarResult?)
        fun onFail( errorType:ServerErrorTypes?)
    }

    /**
     * Used by createPrivateAvatar. A null reply is passed on as it is.
     */
    interface OnCreatePrivateAvatarListener{
        fun onSuccess(result: PrivateAvatarResult?)
        fun onFail(errorType:ServerErrorTypes?)
    }

    /**
     * Used by createPublicShareAvatar. A null reply is passed on as it is.
     */
    interface OnCreatePublicShareAvatarListener{
        fun onSuccess(result: PublicAvatarResult?)
        fun onFail(errorType:ServerErrorTypes?)
    }

    /**
     * Starts the request and returns at once; the listener hears the outcome later. A reported
     * error passes through, a null error becomes undefined, and a network error becomes
     * Network_undefined whatever its text.
     */
    fun createShareAvatar(context: Context,iconFileKey:String,avatarDataFileKey:String,listener:OnCreateShareAvatarListener){
        RequestManage.Inst(context).requestCreateAvatar(iconFileKey,avatarDataFileKey,object: BaseReqListener<CreateAvatarResult>(){
            override fun onSuccess(response: CreateAvatarResult?) {
                // A null reply is handed on as null and is not turned into a failure.
                listener.onSuccess(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listener.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listener.onFail(ServerErrorTypes.Network_undefined)
            }
        })
    }

    /**
     * Same shape as createShareAvatar, but it goes through requestSaveUserPrivateAvatar and is
     * typed for PrivateAvatarResult.
     */
    fun createPrivateAvatar(context: Context,iconFileKey:String,avatarDataFileKey:String,listener:OnCreatePrivateAvatarListener){
        RequestManage.Inst(context).requestSaveUserPrivateAvatar(iconFileKey,avatarDataFileKey,object: BaseReqListener<PrivateAvatarResult>(){
            override fun onSuccess(response: PrivateAvatarResult?) {
                listener.onSuccess(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listener.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listener.onFail(ServerErrorTypes.Network_undefined)
            }
        })
    }

    /**
     * isAllReply is handed to requestCreatePublicAvatar unchanged. The other arguments and the
     * error mapping match createShareAvatar.
     */
    fun createPublicShareAvatar(context: Context,isAllReply:Int,iconFileKey:String,avatarDataFileKey:String,listener:OnCreatePublicShareAvatarListener){
        RequestManage.Inst(context).requestCreatePublicAvatar(isAllReply,iconFileKey,avatarDataFileKey,object: BaseReqListener<PublicAvatarResult>(){
            override fun onSuccess(response: PublicAvatarResult?) {
                listener.onSuccess(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listener.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listener.onFail(ServerErrorTypes.Network_undefined)
            }
        })
    }

    /**
     * Fetches one page of shared avatars by pageIndex. Its reply has the same CreateAvatarResult
     * type as avatar creation, so it answers through OnCreateShareAvatarListener.
     */
    fun getSharedAvatar(context: Context,pageIndex: Int,listener:OnCreateShareAvatarListener){
        RequestManage.Inst(context).requestSharedAvatar(pageIndex,object: BaseReqListener<CreateAvatarResult>(){
            override fun onSuccess(response: CreateAvatarResult?) {
                listener.onSuccess(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listener.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listener.onFail(ServerErrorTypes.Network_undefined)
            }
        })
    }

    /**
     * The local row is deleted first, then the server removal is sent. The server call has no
     * listener, so its outcome is not seen here and the local delete stands whatever the server
     * does.
     */
    fun removeFavoriteCartoon(context: Context,resourceCode:String){
        DBManage.deleteFavorateCartoon(resourceCode)
        RequestManage.Inst(context).removeFavorite(resourceCode)
    }

    /**
     * Identical to removeFavoriteCartoon except for the table. Both send resourceCode to the same
     * removeFavorite request.
     */
    fun removeFavoriteEmoticon(context: Context,resourceCode:String){
        DBManage.deleteFavorateEmoticon(resourceCode)
        RequestManage.Inst(context).removeFavorite(resourceCode)
    }

    /**
     * Returns the result of the local save. The server is told only after a successful save,
     * through addFavoriteC with no listener. So true means the row was stored locally, not that
     * the server accepted it.
     */
    fun addFavoriteCartoon(context: Context,bean: DMFavorateCartoon):Boolean{
        if (DBManage.saveFavorateCartoon(bean)){
            RequestManage.Inst(context).addFavoriteC(bean.resourceCode)
            return true
        }
        return false
    }

    /**
     * Same rule as addFavoriteCartoon, using the emoticon table and addFavoriteE. A false from the
     * local save means no server call is made.
     */
    fun addFavoriteEmoticon(context: Context,bean: DMFavorateEmoticon):Boolean{
        if (DBManage.saveFavorateEmoticon(bean)){
            RequestManage.Inst(context).addFavoriteE(bean.resourceCode)
            return true
        }
        return false
    }

    /**
     * Local favourites win: the server is asked only when the signed-in user's stored list is
     * empty. Example: with 3 stored cartoons the listener gets those 3 synchronously and no
     * request is sent. With none stored, the server list is fetched, stored for that user and then
     * delivered.
     */
    fun getFavoritesC(context: Context,forceRefresh:Boolean,listerner: OnGetFavoriteCListerner?){
        // Without a signed-in user there is no user id to look up. The listener gets TOken_over at
        // once and nothing else runs.
        if (!UserInfoManager.isLogin()) {
            listerner?.onFail(ServerErrorTypes.TOken_over)
            return
        }
        val userId = UserInfoManager.instance().userIntId
        val datas = FavorateCartoonModelImpl().getFavorates(userId)
        if (datas.isEmpty()){
            RequestManage.Inst(context).getFavoritesC(object :BaseReqListener<FavoriteResult>(){
                override fun onSuccess(response: FavoriteResult?) {
                    if (response == null){
                        listerner?.onFail(ServerErrorTypes.Server_undefined)
                        return
                    }
                    var uiDatas = ArrayList<UICartoonBean>()
                    // A null item list yields an empty result, which is still stored and delivered
                    // as a success.
                    response.response?.forEach {
                        var uiCartoonBean = UICartoonBean(it)
                        uiDatas.add(uiCartoonBean)
                    }
                    // The server items are converted to UICartoonBean first. fillData then copies
                    // each UI bean, together with the user id, into a row, so the stored rows
                    // match what the screen receives.
                    val list = ArrayList<DMFavorateCartoon>()
                    uiDatas.forEach {
                        val bean = DMFavorateCartoon()
                        bean.fillData(it,userId)
                        list.add(bean)
                    }
                    // The rows are written under userId, the same id the local lookup above used.
                    FavorateCartoonModelImpl().addFavorates(list, userId)
                    listerner?.onSuccess(uiDatas)
                }

                override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                    listerner?.onFail(error?: ServerErrorTypes.undefined)
                }

                // A network error is reported as Server_undefined here, whereas the avatar calls
                // report it as Network_undefined.
                override fun onNetError(error: String?) {
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                }
            })
        }else{
            // In the local branch, conversion and the callback both happen on the caller's thread
            // before this method returns.
            var uiDatas = ArrayList<UICartoonBean>()
            datas.forEach {
                var uiCartoonBean = UICartoonBean(it)
                uiDatas.add(uiCartoonBean)
            }
            listerner?.onSuccess(uiDatas)
        }
    }

    /**
     * After a login: the signed-in user's profile, favourites and bought packs are fetched again.
     */
    fun refreshUserInfo(context: Context, forceRefresh: Boolean, listerner: RequestManage.OnLoginListerner?) {
        // A null listener is replaced by one that ignores both outcomes, so getUserInfo always
        // receives a listener.
        RequestManage.Inst(context).getUserInfo(listerner ?: object : RequestManage.OnLoginListerner {
            override fun onFail(error: ServerErrorTypes?) {}
            override fun onSuccse() {}
        })
    }

    /** At launch: the app's database is opened (created or upgraded) before a screen reads it. */
    fun init(context: Context) {
        // Passing applicationContext means the helper is given a context that outlives any single
        // screen.
        DBHelper.getOrCreateInstance(context.applicationContext)
    }

    /** On the home screen's start: what refreshUserInfo, refreshUserAssets and refreshUserPurchases fetch, for a signed-in user. */
    fun refreshData(context: Context, forceRefresh: Boolean, listerner: RequestManage.OnLoginListerner?) {
        // Without a signed-in user nothing is started and the listener is never called.
        if (!UserInfoManager.isLogin()) return
        refreshUserInfo(context, forceRefresh, listerner)
        // The asset and purchase refreshes get no listener; only the user-info call reports back
        // to the caller. None of the three takes the others' results.
        refreshUserAssets(context, forceRefresh, null)
        refreshUserPurchases(context, forceRefresh, null)
    }

    fun refreshUserAssets(context: Context, forceRefresh: Boolean, listerner: OnGetFavoriteListerner?) {
        // Cartoon favourites are refreshed with no listener, so the caller's listener hears only
        // the emoticon result.
        getFavoritesC(context, forceRefresh, null)
        getFavoritesE(context, forceRefresh, listerner)
    }

    fun refreshUserPurchases(context: Context, forceRefresh: Boolean, listerner: BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult>?) {
        // A null listener is replaced by one whose onSuccess does nothing. Its other callbacks
        // stay as BaseReqListener defines them.
        RequestManage.Inst(context).requestUserPayed(listerner ?: object : BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult>() {
            override fun onSuccess(result: com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult?) {}
        })
    }

    /**
     * Unlike getFavoritesC, this method honours forceRefresh: it sends the request even when the
     * user already has stored favourites.
     */
    fun getFavoritesE(context: Context,forceRefresh:Boolean,listerner: OnGetFavoriteListerner?){
        if (!UserInfoManager.isLogin()) {
            listerner?.onFail(ServerErrorTypes.TOken_over)
            return
        }
        val userId = UserInfoManager.instance().userIntId
        var datas = FavorateEmoticonModelImpl().queryByType(userId)
        // Example: 5 stored emoticons with forceRefresh false are delivered at once. With
        // forceRefresh true, the server list is fetched, stored with saveAll under the same user
        // id and then delivered.
        if (forceRefresh || datas.isEmpty()){
            RequestManage.Inst(context).getFavoritesE(object :BaseReqListener<FavoriteResult>(){
                override fun onSuccess(response: FavoriteResult?) {
                    if (response == null){
                        listerner?.onFail(ServerErrorTypes.Server_undefined)
                        return
                    }
                    var uiDatas = ArrayList<UIEmoticonBean>()
                    response.response?.forEach {
                        var uiEmoticonBean = UIEmoticonBean(it)
                        uiDatas.add(uiEmoticonBean)
                    }

                    val list = ArrayList<DMFavorateEmoticon>()
                    uiDatas.forEach {
                        // toDMFavorateEmoticon builds each row from its UI bean and userId, the
                        // same id the local query used.
                        list.add(it.toDMFavorateEmoticon(userId))
                    }
                    FavorateEmoticonModelImpl().saveAll(list, userId)
                    listerner?.onSuccess(uiDatas)
                }

                override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                    listerner?.onFail(error?: ServerErrorTypes.undefined)
                }

                override fun onNetError(error: String?) {
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                }
            })
        }else{
            var uiDatas = ArrayList<UIEmoticonBean>()
            datas.forEach {
                var uiEmoticonBean = UIEmoticonBean(it)
                uiDatas.add(uiEmoticonBean)
            }
            listerner?.onSuccess(uiDatas)
        }
    }

    /**
     * Every emoticon in the result has needShowPay set to false, whichever path builds it. A
     * caller with no signed-in user gets TOken_over synchronously.
     */
    fun getEmoticons4UserPayed(context: Context,forceRefresh:Boolean,listener: UIEmoticons4NorCateListener?){
        if (!UserInfoManager.isLogin()) {
            listener?.onFail(ServerErrorTypes.TOken_over)
            return
        }
        var packages = DBManage.getPayedEmoticonPackages()
        // Stored packages answer at once unless forceRefresh is set. An empty package table always
        // goes to the server.
        if (!packages.isEmpty() && !forceRefresh){
            val uiDatas = ArrayList<UIEmoticonPackageWithEmoticon>()
            for (dmPackage in packages){
                val packageWithEmoticon = UIEmoticonPackageWithEmoticon()
                packageWithEmoticon.uiEmoticonPackage = UIEmoticonPackage(dmPackage)
                val beans = ArrayList<UIEmoticonBean>()
                for (dmEmoticon in DBManage.getPayedEmoticons(dmPackage.packageId)){
                    val bean = UIEmoticonBean(dmEmoticon)
                    bean.needShowPay = false
                    beans.add(bean)
                }
                packageWithEmoticon.uiEmoticonBeans = beans
                uiDatas.add(packageWithEmoticon)
            }
            listener?.onSuccess(uiDatas)
            return
        }
        // The reply's contents are not read. On success the packages and their emoticons are read
        // again from DBManage, so the answer is whatever the database holds once the request
        // reports success.
        RequestManage.Inst(context).requestUserPayed(object: BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult>(){
            override fun onSuccess(response: com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult?) {
                // A null reply is the one success case reported as a failure; it gets
                // Server_undefined.
                if (response == null){
                    listener?.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                packages = DBManage.getPayedEmoticonPackages()
                val uiDatas = ArrayList<UIEmoticonPackageWithEmoticon>()
                for (dmPackage in packages){
                    val packageWithEmoticon = UIEmoticonPackageWithEmoticon()
                    packageWithEmoticon.uiEmoticonPackage = UIEmoticonPackage(dmPackage)
                    val beans = ArrayList<UIEmoticonBean>()
                    for (dmEmoticon in DBManage.getPayedEmoticons(dmPackage.packageId)){
                        val bean = UIEmoticonBean(dmEmoticon)
                        bean.needShowPay = false
                        beans.add(bean)
                    }
                    packageWithEmoticon.uiEmoticonBeans = beans
                    uiDatas.add(packageWithEmoticon)
                }
                listener?.onSuccess(uiDatas)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listener?.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listener?.onFail(ServerErrorTypes.Network_undefined)
            }
        })
    }

    fun getEmoticonsByCateId(context: Context,cateId:Int,forceRefresh:Boolean,listerner: UIEmoticons4NorCateListener){
        val model = DBManage
        // getVersion may return null. In that case only forceRefresh can force the request.
        val version = model.getVersion(cateId)
        // an outdated category version forces a reload from the server
        val refresh = if (version != null && version.isNeedUpdate) true else forceRefresh
        var packages = model.getEmoticonPackages(cateId)
        // Example: a category with 4 stored packages and an up-to-date version is answered from
        // the database with 4 package entries. With no stored packages, the server is asked
        // whatever the flags say.
        if (!packages.isEmpty() && !refresh){
            val uiDatas = ArrayList<UIEmoticonPackageWithEmoticon>()
            for (dmPackage in packages){
                val packageWithEmoticon = UIEmoticonPackageWithEmoticon()
                packageWithEmoticon.uiEmoticonPackage = UIEmoticonPackage(dmPackage)
                val beans = ArrayList<UIEmoticonBean>()
                for (dmEmoticon in DBManage.getEmoticons(dmPackage.packageId, dmPackage.cateId)){
                    val bean = UIEmoticonBean(dmEmoticon)
                    // Unlike the paid packages, needShowPay here follows each stored emoticon's
                    // needPayView.
                    bean.needShowPay = dmEmoticon.needPayView
                    beans.add(bean)
                }
                packageWithEmoticon.uiEmoticonBeans = beans
                uiDatas.add(packageWithEmoticon)
            }
            listerner.onSuccess(uiDatas)
        }else{
            // As with the paid packages, the reply is only checked for null. After success the
            // result is read back from DBManage for this cateId.
            RequestManage.Inst(context).requestThemeData(context,cateId,object: BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult>(){
                override fun onSuccess(response: com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult?) {
                    if (response == null){
                        listerner.onFail(ServerErrorTypes.Server_undefined)
                        return
                    }
                    packages = DBManage.getEmoticonPackages(cateId)
                    val uiDatas = ArrayList<UIEmoticonPackageWithEmoticon>()
                    for (dmPackage in packages){
                        val packageWithEmoticon = UIEmoticonPackageWithEmoticon()
                        packageWithEmoticon.uiEmoticonPackage = UIEmoticonPackage(dmPackage)
                        val beans = ArrayList<UIEmoticonBean>()
                        for (dmEmoticon in DBManage.getEmoticons(dmPackage.packageId, dmPackage.cateId)){
                            val bean = UIEmoticonBean(dmEmoticon)
                            bean.needShowPay = dmEmoticon.needPayView
                            beans.add(bean)
                        }
                        packageWithEmoticon.uiEmoticonBeans = beans
                        uiDatas.add(packageWithEmoticon)
                    }
                    listerner.onSuccess(uiDatas)
                }

                override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                    listerner.onFail(error?: ServerErrorTypes.undefined)
                }

                override fun onNetError(error: String?) {
                    listerner.onFail(ServerErrorTypes.Network_undefined)
                }
            })
        }
    }

    /**
     * gender is passed to the server unchanged. A reply whose response or data is null gives an
     * empty list delivered as success; only a null reply fails.
     */
    fun requestNewCartoons(context: Context,gender:String,listerner: OnGetSearchedCartoonListerner?){
        RequestManage.Inst(context).requestNewCartoons(gender,object: BaseReqListener<CartoonNewResult>(){
            override fun onSuccess(response: CartoonNewResult?) {
                if (response == null){
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                var uiDatas = ArrayList<UICartoonBean>()
                response.response?.data?.forEach {
                    var uiCartoonBean = UICartoonBean(it)
                    uiDatas.add(uiCartoonBean)
                }
                listerner?.onSuccess(uiDatas)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listerner?.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner?.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }

    /**
     * Takes the same CartoonNewResult as requestNewCartoons, but builds UIEmoticonBean items for
     * OnGetEmotionListerner. Null handling is the same.
     */
    fun requestNewEmotions(context: Context,gender:String,listerner: OnGetEmotionListerner?){
        RequestManage.Inst(context).requestNewEmotions(gender,object: BaseReqListener<CartoonNewResult>(){
            override fun onSuccess(response: CartoonNewResult?) {
                if (response == null){
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                var uiDatas = ArrayList<UIEmoticonBean>()
                response.response?.data?.forEach {
                    var uiEmoticonBean = UIEmoticonBean(it)
                    uiDatas.add(uiEmoticonBean)
                }
                listerner?.onSuccess(uiDatas)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listerner?.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner?.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }

    /**
     * The stored keywords answer unless they are empty or forceRefresh is set. Example: a null
     * reply or a null list becomes an empty list, which is saved and delivered as success. The
     * next call then finds nothing stored and asks the server again.
     */
    fun requestHotKeywords(context: Context,forceRefresh:Boolean,listerner: OnGetHotKeywordListerner?){
        val model = HotKeyWordModelImpl()
        var keywords = model.loadHotKeyWords()
        if (keywords.isEmpty() || forceRefresh){
            RequestManage.Inst(context).getSearchHotKeywords(object: BaseReqListener<HotKeyResult>(){
                override fun onSuccess(response: HotKeyResult?) {
                    keywords = response?.response?.mapTo(ArrayList()) { it.keyword!! } ?: ArrayList()
                    HotKeyWordModelImpl().saveHotKeyWords(keywords)
                    listerner?.onSuccess(keywords)
                }

                override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                    listerner?.onFail(error?: ServerErrorTypes.undefined)
                }

                override fun onNetError(error: String?) {
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                }
            })
        }else{
            listerner?.onSuccess(keywords)
        }
    }

    /**
     * Returns the keywords with three localized labels in front. Each label is inserted at index
     * 0, so the last one inserted ends up first: the list reads random, favourites, new, then the
     * keywords. With keywords [a, b], the listener gets five entries.
     */
    fun requestHotKeywordsNew(context: Context, forceRefresh:Boolean,listerner: OnGetHotKeywordListerner?){
        val model = HotKeyWordModelImpl()
        var keywords = model.loadHotKeyWords()
        if (keywords.isEmpty() || forceRefresh){
            RequestManage.Inst(context).getSearchHotKeywords(object: BaseReqListener<HotKeyResult>(){
                override fun onSuccess(response: HotKeyResult?) {
                    keywords = response?.response?.mapTo(ArrayList()) { it.keyword!! } ?: ArrayList()
                    HotKeyWordModelImpl().saveHotKeyWords(keywords)
                    // saveHotKeyWords has already been handed this list before the labels are put
                    // in front of it.
                    keywords!!.add(0,context.resources.getString(R.string.camera_caricature_new))
                    keywords!!.add(0,context.resources.getString(R.string.camera_caricature_favorites))
                    keywords!!.add(0,context.resources.getString(R.string.template_switch_random))
                    listerner?.onSuccess(keywords)
                }

                override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                    listerner?.onFail(error?: ServerErrorTypes.undefined)
                }

                override fun onNetError(error: String?) {
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                }
            })
        }else{
            // Here the labels go into the list that loadHotKeyWords returned, in the same order as
            // in the server branch.
            keywords!!.add(0,context.resources.getString(R.string.camera_caricature_new))
            keywords!!.add(0,context.resources.getString(R.string.camera_caricature_favorites))
            keywords!!.add(0,context.resources.getString(R.string.template_switch_random))
            listerner?.onSuccess(keywords)
        }
    }

    /**
     * The refresh path reads the bundled requests/random.json, not the server. It fills the
     * database from that file, then calls this method again with forceRefresh false so that the
     * answer is built from the database. Only a list read from the database reaches the listener.
     */
    fun getRandomCaricatures(context: Context,forceRefresh:Boolean,isAllGender:Int,gender: String,resourceType: String,payView: String,listerner: OnGetRandomCaricatureListerner){
        val model = DBManage
        var homeCGs = model.getHomeCGs()
        if (forceRefresh || homeCGs.size == 0){
            // seeds the database from the bundled asset, then serves from the database
            try {
                context.getAssets().open("requests/random.json").use({ inputStream ->

                    InputStreamReader(inputStream).use({ reader ->
                        val result = GsonBuilder().create().fromJson(reader,RandomCaricatureResult::class.java)

                        val dmHomeCGs = ArrayList<DMHomeCG>()
                        // response!! throws when the asset has no response list. The catch below
                        // records the exception, and the listener gets no callback.
                        result.response!!.forEach {
                            val dmHomeCG = DMHomeCG()
                            dmHomeCG.fileName = it.fileName ?: ""
                            dmHomeCG.filePathBig = it.filePathBig ?: ""
                            dmHomeCG.filePathSmall = it.filePathSmall ?: ""
                            dmHomeCG.needPayHD = it.needPayHD
                            dmHomeCG.needPayView = it.needPayView
                            dmHomeCG.resourceCode = it.resourceCode ?: ""

                            // An entry with a GIF is stored with resourceTypeId 2, whatever type
                            // it carried; all other entries keep their own type.
                            if (it.hasGif){
                                dmHomeCG.resourceTypeId = 2
                            }else{
                                dmHomeCG.resourceTypeId = it.resourceTypeId
                            }
                            dmHomeCG.id = it.id
                            dmHomeCG.packId = it.packId
                            dmHomeCG.headGender = it.headGender
                            dmHomeCG.hasGif = it.hasGif
                            dmHomeCG.gifFileName = it.gifFileName
                            dmHomeCG.gifFilePathSmall = it.gifFilePathSmall
                            dmHomeCG.gifFilePathBig = it.gifFilePathBig
                            dmHomeCGs.add(dmHomeCG)
                        }

                        // The full list built from the asset goes to replaceHomeCGs before the
                        // recursive call, so that call takes the database branch.
                        model.replaceHomeCGs(dmHomeCGs)
                        getRandomCaricatures(context,false,isAllGender,gender,resourceType,payView,listerner)
                    })
                })
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }else{
            // Database rows are copied field by field into UI beans with the same GIF rule: a row
            // with hasGif reports resourceTypeId 2.
            var uiObjects = ArrayList<UIRandomCaricatureBean>()
            homeCGs.forEach {
                var uiRandomCaricatureBean = UIRandomCaricatureBean()
                uiRandomCaricatureBean.fileName = it.fileName ?: ""
                uiRandomCaricatureBean.filePathBig = it.filePathBig ?: ""
                uiRandomCaricatureBean.filePathSmall = it.filePathSmall ?: ""
                uiRandomCaricatureBean.needPayHD = it.needPayHD
                uiRandomCaricatureBean.needPayView = it.needPayView
                uiRandomCaricatureBean.resourceCode = it.resourceCode ?: ""
                if (it.hasGif){
                    uiRandomCaricatureBean.resourceTypeId = 2
                }else{
                    uiRandomCaricatureBean.resourceTypeId = it.resourceTypeId
                }

                uiRandomCaricatureBean.id = it.id
                uiRandomCaricatureBean.packId = it.packId
                uiRandomCaricatureBean.headGender = it.headGender
                uiRandomCaricatureBean.hasGif = it.hasGif
                uiRandomCaricatureBean.gifFileName = it.gifFileName
                uiRandomCaricatureBean.gifFilePathSmall = it.gifFilePathSmall
                uiRandomCaricatureBean.gifFilePathBig = it.gifFilePathBig

                uiObjects.add(uiRandomCaricatureBean)
            }
            // toList hands the listener a new read-only List holding the built beans.
            listerner.onSuccess(uiObjects.toList())

        }
    }
    /**
     * 搜索随机表情包
     */
    fun requestSearchEmotions(context: Context,keyWords: String?,gender:String,isAllGender:Int,listerner: OnGetSearchedEmotionListerner?) {
        // Only a non-empty list counts as success. A null reply or an empty list is reported as
        // undefined, and so is every server failure, whatever its errorType.
        RequestManage.Inst(context).requestSearchEmotions(context,keyWords,gender, isAllGender, object : BaseReqListener<RandomCaricatureResult>() {
            override fun onSuccess(response: RandomCaricatureResult?) {
                if (response != null && !response.response.isNullOrEmpty()) {
                    val list = ArrayList<UIEmoticonBean>()
                    for (bean in response.response!!) {
                        list.add(UIEmoticonBean(bean))
                    }
                    listerner?.onSuccess(list)
                } else {
                    listerner?.onFail(ServerErrorTypes.undefined)
                }

            }

            // Network errors keep their own type, Network_undefined.
            override fun onNetError(error: String) {
                listerner?.onFail(ServerErrorTypes.Network_undefined)
            }

            override fun onFailed(errorType: ServerErrorTypes?, response: String?, pamars: Any?) {
                listerner?.onFail(ServerErrorTypes.undefined)
            }
        })
    }
    /**
     * 搜索图片卡通
     */
    fun requestSearchCartoons(context: Context, keyWords: String?, gender:String, isAllGender:Int, listerner: OnGetSearchedCartoonListerner?){
        // Same rules as requestSearchEmotions, but it builds UICartoonBean items from the same
        // RandomCaricatureResult.
        RequestManage.Inst(context).requestSearchCartoons(context,keyWords,gender, isAllGender, object : BaseReqListener<RandomCaricatureResult>() {
            override fun onSuccess(response: RandomCaricatureResult?) {
                if (response != null && !response.response.isNullOrEmpty()) {
                    var list = ArrayList<UICartoonBean>()
                    for (bean in response.response!!) {
                        var UICartoonBean = UICartoonBean(bean)
                        list.add(UICartoonBean)
                    }
                    listerner?.onSuccess(list)
                } else {
                    listerner?.onFail(ServerErrorTypes.undefined)
                }

            }

            override fun onNetError(error: String) {
                listerner?.onFail(ServerErrorTypes.Network_undefined)
            }

            override fun onFailed(errorType: ServerErrorTypes?, response: String?, pamars: Any?) {
                listerner?.onFail(ServerErrorTypes.undefined)
            }
        })
    }
    /**
     * 获取图片卡通和表情包
     */
    fun requestSearchCE(context: Context,pageIndex:Int,marker: String,tags: String?,gender:String,listerner:OnGetSearchedCEListerner?){
        // pageIndex, marker and tags go to the server unchanged. A null reply or a null or empty
        // list is reported as Server_undefined.
        RequestManage.Inst(context).requestSearchCE(pageIndex,marker,tags,gender,object: BaseReqListener<SearchNewCEResult>(){
            override fun onSuccess(response: SearchNewCEResult?) {
                if (response == null || response.response == null || response.response.isEmpty()){
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                val datas = ArrayList<UIRandomCaricatureBean>()
                for (bean in response.response){
                    val ceBean = UIRandomCaricatureBean(bean)
                    // Same GIF rule as the random caricatures: the type is set after the
                    // constructor, 2 for items with hasGif and the item's own type otherwise.
                    if (bean.hasGif){
                        ceBean.resourceTypeId = 2
                    }else{
                        ceBean.resourceTypeId = bean.resourceTypeId
                    }
                    datas.add(ceBean)
                }
                listerner?.onSuccess(datas)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listerner?.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner?.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }
    /**
     * 按关键字生产表情包
     * @param keyWords
     * @param listerner
     */
    fun requestSearchEmoticons(context: Context, keyWords:String, headGender:String, listerner: OnGetSearchedEmoticonsListerner?) {
        // A null reply fails with Server_undefined, while a reply with a null list succeeds with
        // an empty list. Every server failure becomes undefined.
        RequestManage.Inst(context).requestSearchEmoticons(keyWords,headGender,object : BaseReqListener<SearchEmoticonResult>() {
            override fun onSuccess(response: SearchEmoticonResult?) {
                if (response == null) {
                    listerner?.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                val beans = ArrayList<UIEmoticonBean>()
                response.response?.forEach { beans.add(UIEmoticonBean(it)) }
                listerner?.onSuccess(beans)
            }

            override fun onNetError(error: String) {
                listerner?.onFail(ServerErrorTypes.Network_undefined)
            }

            override fun onFailed(errorType: ServerErrorTypes?, response: String?, pamars: Any?) {
                listerner?.onFail(ServerErrorTypes.undefined)
            }
        })
    }
    /**
     * The listener gets the local categories synchronously, seeded from the bundled asset when the
     * table is empty, and only then is the server asked. A good server reply replaces the stored
     * categories but is not delivered, so the new list appears on the next call.
     */
    fun getEmoticonCates(context: Context,listerner: EmoticonCatesGetListerner){
        val model = DBManage
        var datas = model.getEmoticonCates()
        if (datas == null || datas.isEmpty()){
            val result = Util.parseObject(context.assets.open("emoticon"+ File.separator+"00000emoticoncates" ), SSEmoticonThemeBeanResult::class.java)
            saveEmoticonCates(result)
            datas = model.getEmoticonCates()
        }
        val beans = ArrayList<SSEmoticonThemeBean>()
        datas!!.forEach {
            val bean = SSEmoticonThemeBean()
            bean.activeIconPath = it.activeIconPath
            bean.iconPath = it.iconPath
            bean.id = it.id
            bean.name = it.name
            beans.add(bean)
        }
        listerner.onSuccess(beans)
        RequestManage.Inst(context).requestEmoticonCates(object: BaseReqListener<SSEmoticonThemeBeanResult>(){
            override fun onSuccess(response: SSEmoticonThemeBeanResult?) {
                // An empty or missing server list leaves the stored categories as they are.
                // Failures are ignored as well.
                if (response?.response == null || response!!.response!!.isEmpty()){
                    return
                }
                saveEmoticonCates(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {

            }

            override fun onNetError(error: String?) {

            }
        })
    }
    @Throws(IOException::class)
    fun getEmoticonCatesNew(context: Context,listerner: EmoticonCatesGetListerner){
        val model = DBManage
        var datas = model.getEmoticonCates()
        if (datas == null || datas.isEmpty()){
            val result = Util.parseObject(context.assets.open("emoticon"+ File.separator+"00000emoticoncates" ), SSEmoticonThemeBeanResult::class.java)
            saveEmoticonCates(result)
            datas = model.getEmoticonCates()
        }
        val beans = ArrayList<SSEmoticonThemeBean>()
        val cates = datas!!
        for (i in 0 until cates.size) {
            // Only id and name are filled. Unlike getEmoticonCates, the icon paths are not copied.
            val bean = SSEmoticonThemeBean()
            bean.id = cates[i].id
            // Every category keeps its stored id. Only the first six get a localized name; later
            // ones keep their stored name.
            when (i) {
                0 -> {
                    bean.name = context.resources.getString(R.string.emoticon_category_recommend)
                }
                1 -> {
                    bean.name = context.resources.getString(R.string.notification_bar_stickers_2)
                }
                2 -> {
                    bean.name = context.resources.getString(R.string.notification_bar_stickers_3)
                }
                3 -> {
                    bean.name = context.resources.getString(R.string.notification_bar_stickers_4)
                }
                4 -> {
                    bean.name = context.resources.getString(R.string.notification_bar_stickers_5)
                }
                5 -> {
                    bean.name = context.resources.getString(R.string.notification_bar_stickers_6)
                }
                else -> {
                    bean.name = cates[i].name
                }
            }
            beans.add(bean)
        }
        // Each insert at index 0 pushes the earlier ones back, so the list starts random (id 3),
        // favourites (id 2), new (id 1). Example: 8 stored categories give 11 entries, with the
        // stored ones at positions 3 to 10.
        val newBean = SSEmoticonThemeBean()
        newBean.id = 1
        newBean.name = context.resources.getString(R.string.camera_caricature_new)
        beans.add(0, newBean)
        val favoritesBean = SSEmoticonThemeBean()
        favoritesBean.id = 2
        favoritesBean.name = context.resources.getString(R.string.camera_caricature_favorites)
        beans.add(0, favoritesBean)
        val randomBean = SSEmoticonThemeBean()
        randomBean.id = 3
        randomBean.name = context.resources.getString(R.string.template_switch_random)
        beans.add(0, randomBean)
        listerner.onSuccess(beans)
    }
    /**
     * Null names and paths become empty strings, and then the whole list goes to
     * replaceEmoticonCates.
     */
    private fun saveEmoticonCates(result: SSEmoticonThemeBeanResult){
        val dbDatas = ArrayList<DMEmoticonCate>()
        result.response.forEach {
            val dmEmoticonCate = DMEmoticonCate()
            dmEmoticonCate.name = it.name ?: ""
            dmEmoticonCate.iconPath = it.iconPath ?: ""
            dmEmoticonCate.activeIconPath = it.activeIconPath ?: ""
            dmEmoticonCate.id = it.id

            dbDatas.add(dmEmoticonCate)
        }
        DBManage.replaceEmoticonCates(dbDatas)
    }
    /**
     * Returns the stored colours at once and starts a server request whose result only replaces
     * the stored colours; the returned list never sees it. An empty table is first seeded from the
     * bundled asset.
     */
    fun getHairColors(context: Context):ArrayList<UIHairColor>{
        val model = DBManage
        var datas = model.getHairColors()
        if (datas == null || datas.isEmpty()){
            val result = Util.parseObject(context.assets.open("dressing"+ File.separator+"00000dressinghaircolor" ), HairColorResult::class.java)
            saveHairColors(result)
            datas = model.getHairColors()
        }
        var uiDatas = ArrayList<UIHairColor>()
        datas!!.forEach {
            var uiHairColor = UIHairColor()
            uiHairColor.index = it.colorIndex
            uiHairColor.code = it.colorCode
            uiHairColor.hexColor = it.colorValue
            uiDatas.add(uiHairColor)
        }
        RequestManage.Inst(context).requestHairColors(context,object: BaseReqListener<HairColorResult>(){
            override fun onSuccess(response: HairColorResult?) {
                // An empty or missing server list keeps the stored colours. Failures change
                // nothing.
                if (response?.response == null || response!!.response!!.isEmpty()){
                    return
                }
                saveHairColors(response)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {

            }

            override fun onNetError(error: String?) {

            }
        })
        return uiDatas
    }
    /**
     * The dressing categories of a reply go to the category table as well (DBManage.getDressingCates):
     * iconPath is the cover, activeIconPath the icon, as the listeners map them.
     */
    fun saveDressingCates(cates: ArrayList<DressingCate>) {
        val dbDatas = ArrayList<DMDressingCate>()
        cates.forEach {
            val dmCate = DMDressingCate()
            dmCate.cateId = it.id
            dmCate.cateName = it.name ?: ""
            dmCate.coverUrl = it.iconPath
            dmCate.iconUrl = it.activeIconPath
            dmCate.position = it.gender
            // dressingCount is the number of child categories, and the gender value is stored as
            // the position.
            dmCate.dressingCount = it.childCategory.size
            dbDatas.add(dmCate)
        }
        DBManage.saveDressingCates(dbDatas)
    }
    /**
     * Field names change on the way in: colorRgb becomes the color value, codePrefix the color
     * code and id the color index. getHairColors reads them back as hexColor, code and index.
     */
    fun saveHairColors(result: HairColorResult){
        val dbDatas = ArrayList<DMHairColor>()
        result.response.forEach {
            var dmHairColor = DMHairColor()
            dmHairColor.colorValue = it.colorRgb
            dmHairColor.colorCode = it.codePrefix
            dmHairColor.colorIndex = it.id

            dbDatas.add(dmHairColor)
        }
        val model = DBManage
        model.replaceHairColors(dbDatas)
    }
    /**
     * The outer listener gets the reply's inner response, which may be null. A null reply reaches
     * onSuccess as null, not as a failure.
     */
    fun requestReplyComments(context: Context,isAllGender:Int,pageSize:Int,marker:String,listerner: BaseReqListener<ReplyResponse>){
        RequestManage.Inst(context).requestGetReplyComments(isAllGender,pageSize,marker,object: BaseReqListener<ReplyResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                listerner.onFail(types)
            }

            override fun onSuccess(response: ReplyResult?) {
                listerner.onSuccess(response?.response)
            }
        })
    }

    /**
     * Goes through socialPage, so a missing page becomes ERROR_DATA rather than a null success.
     */
    fun requestLikedCompositions(context: Context,pageSize:Int,marker:String,listerner: BaseReqListener<SocialResponse>){
        RequestManage.Inst(context).requestGetGetLikedCompositions(pageSize,marker, socialPage(listerner))
    }

    /**
     * With isAllGender true the server is always asked. With false, the cache_template preference
     * may answer instead.
     */
    fun requestTemplateCompositions(isAllGender:Boolean,context: Context,pageSize:Int,marker:String,listerner: BaseReqListener<SocialResponse>){
        if (isAllGender){
            RequestManage.Inst(context).requestGetTmplCompositions(pageSize,marker,object: BaseReqListener<SocialResult>(){
                override fun onFail(types: ServerErrorTypes?) {
                    listerner.onFail(types)
                }

                override fun onSuccess(response: SocialResult?) {
                    listerner.onSuccess(response?.response)
                }
            })
        }else{
            val cache = SharedPreferencesManager.getInstance().getStringWithDefault("cache_template","")
            // The cached string is used only when StringUtils.isEmpty(cache) is false. It is then parsed
            // and returned synchronously, whatever pageSize and marker are. Nothing in this file
            // writes "cache_template".
            if (StringUtils.isEmpty(cache)){
                RequestManage.Inst(context).requestGetTmplCompositions(pageSize,marker,object: BaseReqListener<SocialResult>(){
                    override fun onFail(types: ServerErrorTypes?) {
                        listerner.onFail(types)
                    }

                    override fun onSuccess(response: SocialResult?) {
                        listerner.onSuccess(response?.response)
                    }
                })
            }else{
                // Gson reads the cached JSON as one SocialResponse. A string that is not valid
                // JSON for it makes fromJson throw here, on the caller's thread.
                var response: SocialResponse = Gson().fromJson(cache,object : TypeToken<SocialResponse>() {}.type)
                listerner.onSuccess(response)
            }
        }
    }

    /**
     * nextMarker is the marker for the following page, and more carries the reply's truncated
     * flag.
     */
    interface HotSocialListener {
        fun onSuccess(items: List<SocialItem>, nextMarker: String, more: Boolean)
        fun onFail()
    }

    /** A page of the hot templates (all genders), from the marker the last page returned ("" for the first). */
    fun getHotSocialList(context: Context, pageSize: Int, marker: String, listener: HotSocialListener) {
        // Always passes true, so this method never reads cache_template.
        requestTemplateCompositions(true, context, pageSize, marker, object : BaseReqListener<SocialResponse>() {
            override fun onFailed(errorType: ServerErrorTypes?, response: String?, pamars: Any?) {
                listener.onFail()
            }

            override fun onNetError(error: String?) {
                listener.onFail()
            }

            // A null page maps to onFail, which carries no error type.
            override fun onSuccess(response: SocialResponse?) {
                if (response == null) listener.onFail()
                else listener.onSuccess(response.data, response.nextMarker, response.truncated)
            }
        })
    }

    /** A page of the newest posts, from the marker the last page returned ("" for the first). */
    fun requestSocialList(context: Context, pageSize: Int, marker: String, listener: BaseReqListener<SocialResponse>) {
        RequestManage.Inst(context).requestGetAllCompositions(pageSize, marker, socialPage(listener))
    }

    /** The template screen's form: hot posts first when asked, else the newest. */
    fun requestSocialList(hot: Boolean, context: Context, pageSize: Int, marker: String, listener: BaseReqListener<SocialResponse>) {
        if (hot) loadHotSocial(context, pageSize, marker, listener) else requestSocialList(context, pageSize, marker, listener)
    }

    /** A page of the hot posts, as requestSocialList. */
    fun loadHotSocial(context: Context, pageSize: Int, marker: String, listener: BaseReqListener<SocialResponse>) {
        RequestManage.Inst(context).requestGetHotCompositions(pageSize, marker, socialPage(listener))
    }

    /**
     * Wraps a SocialResponse listener for the SocialResult requests. It unpacks the inner page and
     * reports a missing one as ERROR_DATA, whereas several other forwarding listeners in this
     * object pass null through as a success.
     */
    private fun socialPage(listener: BaseReqListener<SocialResponse>) = object : BaseReqListener<SocialResult>() {
        override fun onFail(types: ServerErrorTypes?) = listener.onFail(types)

        override fun onSuccess(response: SocialResult?) {
            val page = response?.response
            if (page == null) listener.onFail(ServerErrorTypes.ERROR_DATA) else listener.onSuccess(page)
        }
    }

    /**
     * token is passed to the server as given. A null reply or list arrives as an empty list, and a
     * network error is reported as Server_undefined.
     */
    fun requestUnreadMessages(context: Context, token: String, listerner:MessageResourceGetListerner){
        RequestManage.Inst(context).requestGetUnreadList(token,object: BaseReqListener<MessageResult>(){
            override fun onSuccess(response: MessageResult?) {
               listerner.onMessageResourceGeted(response?.response ?: ArrayList())
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, params: Any?) {
                listerner.onFail(error?:ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }

    /**
     * isAllGender, pageSize and marker go to requestGetUserBlacklist unchanged. A null reply
     * reaches onSuccess as null.
     */
    fun requestBlacklist(context: Context,isAllGender:Int,pageSize:Int,marker:String,listerner: BaseReqListener<BlackListResponse>){
        RequestManage.Inst(context).requestGetUserBlacklist(isAllGender,pageSize,marker,object: BaseReqListener<BlackListResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                listerner.onFail(types)
            }

            override fun onSuccess(response: BlackListResult?) {
                listerner.onSuccess(response?.response)
            }
        })
    }

    /**
     * token is passed as given. A null reply or list becomes an empty list, and a network error
     * becomes Server_undefined, as for unread messages.
     */
    fun requestNotificationSwitcher(context: Context, token: String, listerner:NotificationResourceGetListerner){
        RequestManage.Inst(context).requestGetUserSwitcher(token,object: BaseReqListener<NotificationResult>(){
            override fun onSuccess(response: NotificationResult?) {
                listerner.onNotificationResourceGeted(response?.response ?: ArrayList())
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, params: Any?) {
                listerner.onFail(error?:ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }

    /**
     * Pages through one composition's comments, with marker used as in the other paged lists. A
     * null reply is passed on as null.
     */
    fun requestCompositionComments(context: Context,compositionId:Int,pageSize:Int,marker:String,listerner: BaseReqListener<CommentResponse>){
        RequestManage.Inst(context).requestGetCompositionComments(compositionId,pageSize,marker,object: BaseReqListener<CommentResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                listerner.onFail(types)
            }

            override fun onSuccess(response: CommentResult?) {
                listerner.onSuccess(response?.response)
            }
        })
    }

    /**
     * Goes through socialPage, so a missing page for this user becomes ERROR_DATA.
     */
    fun requestCompositionsByUser(context: Context,userId:Int,pageSize:Int,marker:String,listerner: BaseReqListener<SocialResponse>){
        RequestManage.Inst(context).requestGetCompositionsByUser(userId,pageSize,marker, socialPage(listerner))
    }

    /**
     * Pages through the user's followers. A null reply reaches onSuccess as null.
     */
    fun requestFollowers(context: Context,userId:Int,pageSize:Int,marker:String,listerner: BaseReqListener<FollowResponse>){
        RequestManage.Inst(context).requestGetFollowers(userId,pageSize,marker,object: BaseReqListener<FollowResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                listerner.onFail(types)
            }

            override fun onSuccess(response: FollowResult?) {
                listerner.onSuccess(response?.response)
            }
        })
    }

    /**
     * Pages through the accounts the user follows, with the same null rule as requestFollowers.
     */
    fun requestFollowings(context: Context,userId:Int,pageSize:Int,marker:String,listerner: BaseReqListener<FollowResponse>){
        RequestManage.Inst(context).requestGetFollowings(userId,pageSize,marker,object: BaseReqListener<FollowResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                listerner.onFail(types)
            }

            override fun onSuccess(response: FollowResult?) {
                listerner.onSuccess(response?.response)
            }
        })
    }

    /**
     * assortId goes to the request as the category id. A null reply or a null or empty resource
     * list fails with Server_undefined, so onSuccess always gets at least one resource.
     */
    fun getDressingResourcesByCateId(context: Context,assortId:Int,listerner: DressingResourceGetListerner){
        RequestManage.Inst(context).requestDressingResourcesByCateId(context,assortId,object: BaseReqListener<DressingResourceResult>(){
            override fun onSuccess(r: DressingResourceResult?) {
                if (r == null || r.response == null || r.response!!.isEmpty()){
                    listerner.onFail(ServerErrorTypes.Server_undefined)
                    return
                }
                listerner.onSuccess(r.response!!)
            }

            override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                listerner.onFail(error?: ServerErrorTypes.undefined)
            }

            override fun onNetError(error: String?) {
                listerner.onFail(ServerErrorTypes.Server_undefined)
            }
        })
    }

    /**
     * Sends the same request as getDressingResourcesByCateId, but the reply is handled by
     * DressingResourceListener.
     */
    fun getDressingResources(context: Context,cateId:Int,listerner: DressingResourceGetListerner){
        RequestManage.Inst(context).requestDressingResourcesByCateId(context,cateId,DressingResourceListener(listerner))
    }

    /**
     * Asks for the categories again and flags those whose time differs from the cached list
     * (which getDressingCates seeds). After a category's resources were reloaded (tabChanged), that
     * category's time is taken into the cache first.
     */
    fun refreshDressingCates(context: Context,tabChanged:Boolean,cateId:Int,listerner: DressingCatesGetListerner){
        // The cached list is held in a Ref.ObjectRef, the mutable box Kotlin uses for captured
        // variables. The listener therefore receives a holder whose element it can read or
        // replace, rather than a fixed string.
        val ref = Ref.ObjectRef<String>()
        ref.element = SharedPreferencesManager.getInstance().getStringWithDefault("cache_dressing_cates_list", "")
        // tabChanged picks the listener that is also given cateId.
        if (tabChanged) {
            RequestManage.Inst(context).requestDressingCates(context, CachedDressingCatesListener(ref, cateId, listerner))
        } else {
            RequestManage.Inst(context).requestDressingCates(context, DressingCatesListener(ref, listerner))
        }
    }

    /**
     * Rebuilds UI categories from a cached JSON list. activeIconPath becomes the icon and iconPath
     * the preview, both through ResPathUtil.getDownloadPath; gender becomes sortOrder and
     * timestamp becomes updateTime. getDressingCates and getDressingCatesNew build fresh replies
     * with this same mapping.
     */
    private fun cachedDressingCates(cacheCates: String?): ArrayList<UIDressingCate> {
        val cates: ArrayList<DressingCate> = Gson().fromJson(cacheCates, object : TypeToken<ArrayList<DressingCate>>() {}.type)
        val list = ArrayList<UIDressingCate>()
        for (cate in cates) {
            val dressingCate = UIDressingCate()
            dressingCate.iconPath = ResPathUtil.getDownloadPath(cate.activeIconPath)
            dressingCate.previewPath = ResPathUtil.getDownloadPath(cate.iconPath)
            dressingCate.type = cate.id
            dressingCate.sortOrder = cate.gender
            dressingCate.title = cate.name
            dressingCate.updateTime = cate.timestamp
            dressingCate.flag = 0 //  0:静态资源    1：下载资源
            list.add(dressingCate)
        }
        return list
    }
    /**
     * Follows the same flow as getDressingCates but does not write the category table. Only the
     * cache_dressing_cates_list preference is updated.
     */
    fun getDressingCatesNew(context: Context,forceRefresh:Boolean, pageIndex:Int,listerner: DressingCatesGetListerner){
        try {
            val sp = SharedPreferencesManager.getInstance()
            val cacheCates = sp.getStringWithDefault("cache_dressing_cates_list", "")
            // When StringUtils.isEmpty holds for the cached string, the bundled asset seeds the cache
            // and is delivered. The network is not contacted on this call.
            if (StringUtils.isEmpty(cacheCates)) {
                val result = Util.parseObject(context.assets.open("dressing" + File.separator + "00000dressingcates"), DressingCateResult::class.java)
                // A null or empty asset result leads to no callback at all.
                if (result != null && !result.response.isEmpty()){
                    // The cache stores the server items as Gson serializes them. The fallbacks
                    // below read that string back as DressingCate items and map them as here.
                    val s = Gson().toJson(result.response)
                    SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)

                    var list = ArrayList<UIDressingCate>()
                    for (i in 0 until result.response.size) {
                        val dressingCate = UIDressingCate()
                        dressingCate.iconPath = ResPathUtil.getDownloadPath(result.response[i].activeIconPath)
                        dressingCate.previewPath = ResPathUtil.getDownloadPath(result.response[i].iconPath)
                        dressingCate.type = result.response[i].id
                        dressingCate.sortOrder = result.response[i].gender
                        dressingCate.title = result.response[i].name
                        dressingCate.updateTime = result.response[i].timestamp
                        dressingCate.flag = 0 //  0:静态资源    1：下载资源
                        list.add(dressingCate)
                    }
                    listerner!!.onSuccess(list)
                }
            } else {
                // Both branches store and deliver a non-empty reply. With forceRefresh, a failed
                // request falls back to the cached list and an empty reply calls nothing. Without
                // forceRefresh, an empty reply or a failure falls back to the cache.
                if (forceRefresh){
                    RequestManage.Inst(context).requestDressingCates(context, object: BaseReqListener<DressingCateResult>(){
                        override fun onSuccess(r: DressingCateResult?) {
                            if (r != null && !r.response.isEmpty()){
                                val s = Gson().toJson(r.response)
                                SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)

                                var list = ArrayList<UIDressingCate>()
                                for (i in 0 until r.response.size) {
                                    val dressingCate = UIDressingCate()
                                    dressingCate.iconPath = ResPathUtil.getDownloadPath(r.response[i].activeIconPath)
                                    dressingCate.previewPath = ResPathUtil.getDownloadPath(r.response[i].iconPath)
                                    dressingCate.type = r.response[i].id
                                    dressingCate.sortOrder = r.response[i].gender
                                    dressingCate.title = r.response[i].name
                                    dressingCate.updateTime = r.response[i].timestamp
                                    dressingCate.flag = 0 //  0:静态资源    1：下载资源
                                    list.add(dressingCate)
                                }
                                listerner!!.onSuccess(list)
                            }
                        }

                        override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                            if (StringUtils.isEmpty(cacheCates)){
                                listerner.onSuccess(ArrayList<UIDressingCate>())
                            }else{
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }

                        override fun onNetError(error: String?) {
                            if (StringUtils.isEmpty(cacheCates)){
                                listerner.onSuccess(ArrayList<UIDressingCate>())
                            }else{
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }
                    })
                }else{
                    RequestManage.Inst(context).requestDressingCates(context,object: BaseReqListener<DressingCateResult>(){
                        override fun onSuccess(r: DressingCateResult?) {
                            if (r != null && !r.response.isEmpty()){
                                val s = Gson().toJson(r.response)
                                SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)

                                var list = ArrayList<UIDressingCate>()
                                for (i in 0 until r.response.size) {
                                    val dressingCate = UIDressingCate()
                                    dressingCate.iconPath = ResPathUtil.getDownloadPath(r.response[i].activeIconPath)
                                    dressingCate.previewPath = ResPathUtil.getDownloadPath(r.response[i].iconPath)
                                    dressingCate.type = r.response[i].id
                                    dressingCate.sortOrder = r.response[i].gender
                                    dressingCate.title = r.response[i].name
                                    dressingCate.updateTime = r.response[i].timestamp
                                    dressingCate.flag = 0 //  0:静态资源    1：下载资源
                                    list.add(dressingCate)
                                }
                                listerner!!.onSuccess(list)
                            }else{
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }

                        override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                            listerner!!.onSuccess(cachedDressingCates(cacheCates))
                        }

                        override fun onNetError(error: String?) {
                            listerner!!.onSuccess(cachedDressingCates(cacheCates))
                        }
                    })
                }
            }
        } catch (e: IOException) {
            // An IOException, such as one from opening the asset, is passed on to the caller
            // unchanged.
            throw e
        }

    }
    /**
     * Same flow as getDressingCatesNew, except that every accepted list, whether from the asset or
     * the server, is also written to the category table through saveDressingCates, alongside the
     * preference cache.
     */
    fun getDressingCates(context: Context,forceRefresh:Boolean,isAllGender:Int, listerner: DressingCatesGetListerner){
        try {
            val sp = SharedPreferencesManager.getInstance()
            val cacheCates = sp.getStringWithDefault("cache_dressing_cates_list", "")
            // On first use, the bundled asset seeds both stores and is delivered without a server
            // call.
            if (StringUtils.isEmpty(cacheCates)) {
                val result = Util.parseObject(context.assets.open("dressing" + File.separator + "00000dressingcates"), DressingCateResult::class.java)
                if (result != null && !result.response.isEmpty()){
                    val s = Gson().toJson(result.response)
                    SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)
                    saveDressingCates(result.response)

                    var list = ArrayList<UIDressingCate>()
                    for (i in 0 until result.response.size) {
                        val dressingCate = UIDressingCate()
                        dressingCate.iconPath = ResPathUtil.getDownloadPath(result.response[i].activeIconPath)
                        dressingCate.previewPath = ResPathUtil.getDownloadPath(result.response[i].iconPath)
                        dressingCate.type = result.response[i].id
                        dressingCate.sortOrder = result.response[i].gender
                        dressingCate.title = result.response[i].name
                        dressingCate.updateTime = result.response[i].timestamp
                        dressingCate.flag = 0                   //  0:静态资源    1：下载资源
                        list.add(dressingCate)
                    }
                    listerner!!.onSuccess(list)
                }
            } else {
                // With forceRefresh, an empty server reply calls nothing, and failures fall back
                // to the cached list.
                if (forceRefresh){
                    RequestManage.Inst(context).requestDressingCates(context, object: BaseReqListener<DressingCateResult>(){
                        override fun onSuccess(r: DressingCateResult?) {
                            if (r != null && !r.response.isEmpty()){
                                val s = Gson().toJson(r.response)
                                SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)
                                saveDressingCates(r.response)

                                var list = ArrayList<UIDressingCate>()
                                for (i in 0 until r.response.size) {
                                    val dressingCate = UIDressingCate()
                                    dressingCate.iconPath = ResPathUtil.getDownloadPath(r.response[i].activeIconPath)
                                    dressingCate.previewPath = ResPathUtil.getDownloadPath(r.response[i].iconPath)
                                    dressingCate.type = r.response[i].id
                                    dressingCate.sortOrder = r.response[i].gender
                                    dressingCate.title = r.response[i].name
                                    dressingCate.updateTime = r.response[i].timestamp
                                    dressingCate.flag = 0                   //  0:静态资源    1：下载资源
                                    list.add(dressingCate)
                                }
                                listerner!!.onSuccess(list)
                            }
                        }

                        override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                            if (StringUtils.isEmpty(cacheCates)){
                                listerner.onSuccess(ArrayList<UIDressingCate>())
                            }else{
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }

                        override fun onNetError(error: String?) {
                            if (StringUtils.isEmpty(cacheCates)){
                                listerner.onSuccess(ArrayList<UIDressingCate>())
                            }else{
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }
                    })
                }else{
                    // Without forceRefresh, the server is still asked on every call; an empty
                    // reply or a failure falls back to the cache.
                    RequestManage.Inst(context).requestDressingCates(context,object: BaseReqListener<DressingCateResult>(){
                        override fun onSuccess(r: DressingCateResult?) {
                            if (r != null && !r.response.isEmpty()){
                                val s = Gson().toJson(r.response)
                                SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", s)
                                saveDressingCates(r.response)

                                var list = ArrayList<UIDressingCate>()
                                for (i in 0 until r.response.size) {
                                    val dressingCate = UIDressingCate()
                                    dressingCate.iconPath = ResPathUtil.getDownloadPath(r.response[i].activeIconPath)
                                    dressingCate.previewPath = ResPathUtil.getDownloadPath(r.response[i].iconPath)
                                    dressingCate.type = r.response[i].id
                                    dressingCate.sortOrder = r.response[i].gender
                                    dressingCate.title = r.response[i].name
                                    dressingCate.updateTime = r.response[i].timestamp
                                    dressingCate.flag = 0                   //  0:静态资源    1：下载资源
                                    list.add(dressingCate)
                                }
                                listerner!!.onSuccess(list)
                            }else{
                                // The fallback parses the string read at the start of this call,
                                // not anything written to the preference since then.
                                listerner!!.onSuccess(cachedDressingCates(cacheCates))
                            }
                        }

                        override fun onFailed(error: ServerErrorTypes?, message: String?, pamars: Any?) {
                            listerner!!.onSuccess(cachedDressingCates(cacheCates))
                        }

                        override fun onNetError(error: String?) {
                            listerner!!.onSuccess(cachedDressingCates(cacheCates))
                        }
                    })
                }
            }
        } catch (e: IOException) {
            throw e
        }
    }
}
