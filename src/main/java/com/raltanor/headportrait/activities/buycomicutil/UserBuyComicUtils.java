/*
 * Wraps DataManager lookups and direct web requests for comic resources, then marks each resource
 * whose Name equals a purchased PicNumber by setting ifHasBuy. Each public method chains
 * callbacks: the source result goes into markPurchasedResources or markPurchasedComics, which
 * fetch the user's purchase list and hand the same list, now marked in place, to the caller's
 * listener. Search by content refetches full resource data by name before marking. Hot resources
 * are cached locally under theme id 66666 for offline use, and liked resources are kept in
 * LikeResourceUtils.resources. Results and errors reach callers only through listener callbacks.
 */
package com.raltanor.headportrait.activities.buycomicutil;

import android.content.Context;

import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.data.entities.remote.GetResourcesBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.listeners.SearchBeansByContentListener;
import com.raltanor.datas.listeners.SearchBeansListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.headportrait.activities.buycomicbean.UserBuyComicGetAllBean;
import com.raltanor.headportrait.activities.buycomicbean.UserBuyComicGetAllModel;
import com.raltanor.headportrait.activities.interestbean.HotResourceRequestModel;
import com.raltanor.headportrait.activities.interestbean.HotResourceResultModel;
import com.raltanor.headportrait.activities.interestbean.LikeResourceReqModel;
import com.raltanor.headportrait.activities.interestbean.LikeResourceRspModel;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

public class UserBuyComicUtils {

    private static UserBuyComicUtils instance;

    /**
     * Lazily created; synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UserBuyComicUtils getInstance() {
        if (instance == null) {
            instance = new UserBuyComicUtils();
        }
        return instance;
    }

    /**
     * Result of markPurchasedResources: the list it was given, possibly marked, or an error.
     */
    private interface GetBuyComicInterface {
        void onSuccess3(List<ResourceLst> resources);

        void onFail3(ServerErrorTypes errorType);
    }

    /**
     * Result of markPurchasedComics: the list it was given, possibly marked, or an error.
     */
    private interface GetBuyComicFormComicBeanInterface {
        void onSuccess2(List<ComicBean> comicBeanList);

        void onFail2(ServerErrorTypes errorType);
    }

    /**
     * Passes the list through unmarked, with no request, for a logged-out or visitor user, a null
     * or empty list, or no network, in that order of checks. Otherwise it fetches the user's
     * purchased pictures and sets ifHasBuy in place on each matching resource.
     */
    private void markPurchasedResources(List<ResourceLst> comics, final GetBuyComicInterface listener) {
        if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor() ) {
            listener.onSuccess3(comics);
            return;
        }

        if (comics == null || comics.size() == 0) {
            listener.onSuccess3(comics);
            return;
        }

        // Unlike markPurchasedComics, having no network here counts as success, and the list is
        // returned unmarked.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            listener.onSuccess3(comics);
            return;
        }

        BaseRequestClient request;
        request = MCRequestClient.newBuilder().url(NIConstants.GetPurchasedListWithWebservice)
                .addKeyValue("useruid", UserInfoManager.instance().getUserStringId() + "")
                .addKeyValue("assettype", "pic")
                .addKeyValue("themeversion", "1")
                .listener(new BaseReqListener<UserBuyComicGetAllModel>() {
                    @Override
                    public void onSuccess(UserBuyComicGetAllModel o) {
                        onPurchasedList((UserBuyComicGetAllModel) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        listener.onFail3(errorType);
                    }

                    public void onPurchasedList(UserBuyComicGetAllModel userBuyComicGetAllModel) {
                        // Only status 18003 is accepted; a null body or any other code reports
                        // ERROR_DATA, whatever the list holds.
                        if (userBuyComicGetAllModel != null && userBuyComicGetAllModel.StatusCode == 18003) {
                            List<UserBuyComicGetAllBean> wallets_pic = userBuyComicGetAllModel.Wallets_Pic;
                            // With no purchases there is nothing to mark, so the list is passed on
                            // unchanged.
                            if (wallets_pic == null || wallets_pic.size() == 0) {
                                listener.onSuccess3(comics);
                                return;
                            }
                            // Flags are only ever set to true, so a resource that arrives already
                            // marked stays marked. equals is called on each resource's Name, so
                            // Name must be non-null.
                            for (ResourceLst comicBean : comics) {
                                for (UserBuyComicGetAllBean userBuyComicBean : wallets_pic) {
                                    if (comicBean.Name.equals(userBuyComicBean.PicNumber)) {
                                        comicBean.ifHasBuy = true;
                                        // Stops at the first matching purchase. For example, a
                                        // resource named X checked against purchases [Y, X, X] is
                                        // marked on the second comparison.
                                        break;
                                    }
                                }
                            }
                            // The listener receives the very list object that was passed in, now
                            // mutated.
                            listener.onSuccess3(comics);
                        } else {
                            listener.onFail3(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build();

        request.startRequest();
    }


    /**
     * Same flow as markPurchasedResources, but over ComicBean items, reading and marking each
     * bean's resItem. Login and empty-list cases still pass the list through.
     */
    private void markPurchasedComics(List<ComicBean> comics, final GetBuyComicFormComicBeanInterface listener) {
        if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor() ) {
            listener.onSuccess2(comics);
            return;
        }

        if (comics == null || comics.size() == 0) {
            listener.onSuccess2(comics);
            return;
        }

        // Here a missing network is reported as ERROR_NO_NETWORK instead of passing the list
        // through.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            listener.onFail2(ServerErrorTypes.ERROR_NO_NETWORK);
            return;
        }

        BaseRequestClient request;
        request = MCRequestClient.newBuilder().url(NIConstants.GetPurchasedListWithWebservice)
                .addKeyValue("useruid", UserInfoManager.instance().getUserStringId() + "")
                .addKeyValue("assettype", "pic")
                .addKeyValue("themeversion", "1")
                .listener(new BaseReqListener<UserBuyComicGetAllModel>() {
                    @Override
                    public void onSuccess(UserBuyComicGetAllModel o) {
                        onPurchasedList((UserBuyComicGetAllModel) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        listener.onFail2(errorType);
                    }

                    public void onPurchasedList(UserBuyComicGetAllModel userBuyComicGetAllModel) {
                        if (userBuyComicGetAllModel != null && userBuyComicGetAllModel.StatusCode == 18003) {
                            List<UserBuyComicGetAllBean> wallets_pic = userBuyComicGetAllModel.Wallets_Pic;
                            if (wallets_pic == null || wallets_pic.size() == 0) {
                                listener.onSuccess2(comics);
                                return;
                            }
                            // Each comic's resItem and its Name must be non-null, because both are
                            // dereferenced directly.
                            for (ComicBean comicBean : comics) {
                                for (UserBuyComicGetAllBean userBuyComicBean : wallets_pic) {
                                    if (comicBean.resItem.Name.equals(userBuyComicBean.PicNumber)) {
                                        comicBean.resItem.ifHasBuy = true;
                                        break;
                                    }
                                }
                            }
                            listener.onSuccess2(comics);
                        } else {
                            listener.onFail2(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build();

        request.startRequest();
    }


    /**
     * Callback for getDetailsInfo2; start is forwarded unchanged from the DataManager result.
     */
    public interface OnGetDetailsInfoListenerBuy {
        void onSuccess7(List<ResourceLst> resourceLsts, boolean start);

        void onFail7(ServerErrorTypes errorType);
    }


    /**
     * Loads theme details through DataManager, then marks purchases before replying. The start
     * flag from the first callback is captured and carried into the final one.
     */
    public void getDetailsInfo2(final Context context, int comicTheme, boolean isDetail, boolean
            isGetShareImage, final OnGetDetailsInfoListenerBuy listener) {
        DataManager.Inst(context).getDetailsInfo(context, comicTheme, isDetail, isGetShareImage, new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts, final boolean start) {

                markPurchasedResources(resourceLsts, new GetBuyComicInterface() {
                    @Override
                    public void onSuccess3(List<ResourceLst> resourceLsts) {
                        listener.onSuccess7(resourceLsts, start);
                    }

                    @Override
                    public void onFail3(ServerErrorTypes errorType) {
                        listener.onFail7(errorType);
                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.onFail7(errorType);
            }
        });
    }

    /**
     * Callback for getSearchBeansById with the marked ComicBean list.
     */
    public interface SearchBeansListenerBuy {
        void onSuccess9(List<ComicBean> lst);

        void onFail9(ServerErrorTypes errorType);
    }

    /**
     * Searches by the int id name through DataManager and marks purchases on the resulting
     * ComicBeans. A null or empty result comes back as success without any purchase request.
     */
    public void getSearchBeansById(Context context, int name, final SearchBeansListenerBuy listener) {
        DataManager.Inst(context).getSearchBeansInfoById(context, name, new SearchBeansListener() {
            @Override
            public void complete(List<ComicBean> lst) {
                markPurchasedComics(lst, new GetBuyComicFormComicBeanInterface() {
                    @Override
                    public void onSuccess2(List<ComicBean> comicBeanList) {
                        listener.onSuccess9(comicBeanList);
                    }

                    @Override
                    public void onFail2(ServerErrorTypes errorType) {
                        listener.onFail9(errorType);
                    }
                });
            }

            @Override
            public void onFaild(ServerErrorTypes errorType) {
                listener.onFail9(errorType);
            }
        });
    }

    /**
     * Receives the original search bean, with its ResourceLst replaced by refetched, marked data.
     */
    public interface SearchBeansByContentListenerBuy {
        void onSuccess8(SearchGetResourcesBean resourceDataBean);

        void onFail8(ServerErrorTypes errorType);
    }

    /**
     * Runs three chained steps: a content search through DataManager, a second request that
     * fetches full data for the names found, and purchase marking. Any step's error ends the chain
     * with onFail8.
     */
    public void getSearchBeansByContent(final Context context, int start, int rows, int keywordType, String keyWord, String searchKey, String detailsName, String
            resourceFindType, final SearchBeansByContentListenerBuy listener) {
        DataManager.Inst(context).getSearchBeansInfoByContent(context, start, rows, keywordType, keyWord, searchKey, detailsName, resourceFindType, new
                SearchBeansByContentListener() {
                    @Override
                    public void complete(final SearchGetResourcesBean resourceDataBean) {
                        // A null bean or a null list is a data error. An empty list continues, and
                        // fetchResourceDataByNames answers it with an empty list and no request.
                        if (resourceDataBean == null || resourceDataBean.ResourceLst == null) {
                            listener.onFail8(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        fetchResourceDataByNames(resourceDataBean.ResourceLst, new GetTrueSearchResourceLstListener() {
                            @Override
                            public void onSuccess6(List<ResourceLst> resourceList) {
                                markPurchasedResources(resourceList, new GetBuyComicInterface() {
                                    @Override
                                    public void onSuccess3(List<ResourceLst> resources) {
                                        // The search bean is mutated so that its other fields
                                        // travel back with the refetched list. That list follows
                                        // the server's reply, so its size and order can differ
                                        // from the search result.
                                        resourceDataBean.ResourceLst = resources;
                                        listener.onSuccess8(resourceDataBean);
                                    }

                                    @Override
                                    public void onFail3(ServerErrorTypes errorType) {
                                        listener.onFail8(errorType);
                                    }
                                });
                            }

                            @Override
                            public void onFail6(ServerErrorTypes errTyp) {
                                listener.onFail8(errTyp);
                            }
                        });
                    }

                    @Override
                    public void onFaild(ServerErrorTypes errorType) {
                        listener.onFail8(errorType);
                    }
                });
    }


    /**
     * Callback for getResourceInfos2, delivering the marked list or an error.
     */
    public interface OnGetResourceInfosListenerBuy {
        void OnSuccess(List<ResourceLst> resourceLsts);

        void OnFaild(ServerErrorTypes errorType);
    }

    /**
     * Fetches resources for the given ids through DataManager and marks purchases before replying.
     * DataManager errors bypass marking.
     */
    public void getResourceInfos2(final Context context, List<String> comicIds, final OnGetResourceInfosListenerBuy listener) {
        DataManager.Inst(context).getResourceInfos(context, comicIds, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                markPurchasedResources(resourceLsts, new GetBuyComicInterface() {
                    @Override
                    public void onSuccess3(List<ResourceLst> resources) {
                        listener.OnSuccess(resources);
                    }

                    @Override
                    public void onFail3(ServerErrorTypes errorType) {
                        listener.OnFaild(errorType);
                    }
                });

            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.OnFaild(errorType);
            }
        });
    }

    /**
     * Callback for getHotResources, receiving the full result model.
     */
    public interface GetHotResourceListenerBut {
        void onSuccess4(HotResourceResultModel hotResourceResultBean);

        void onFail4(ServerErrorTypes errorTypes);
    }

    /**
     * Offline, it serves the last cached hot list as an unmarked result, or ERROR_NO_NETWORK if
     * nothing is cached. Online, it requests the list, and once purchase marking succeeds it
     * caches the list and replies.
     */
    public void getHotResources(final Context context, HotResourceRequestModel requestBean, final GetHotResourceListenerBut listener) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            // 66666 is the uid the online path saves under, so this reads back the last
            // successfully marked response.
            ResourceLocalEntity entity = (ResourceLocalEntity) DataManager.Inst(context).getLocalResDataByName(ResourceLocalEntity.class, context, 66666);
            if (entity != null) {
                GetResourcesBean localBean = entity.serverBean;
                HotResourceResultModel model = new HotResourceResultModel();
                model.ResourceLst = localBean.ResourceLst;
                // The status is set here directly because no server reply exists on this path.
                model.StatusCode = 80008;
                listener.onSuccess4(model);
            } else {
                listener.onFail4(ServerErrorTypes.ERROR_NO_NETWORK);
            }
            return;
        }

        BaseRequestClient request;
        request = MCRequestClient.newBuilder().url(NIConstants.GetHotResourceAndroid)
                .setJsonObj("extend", requestBean).listener(new BaseReqListener<HotResourceResultModel>() {
                    @Override
                    public void onSuccess(HotResourceResultModel o) {
                        onHotResourceResponse((HotResourceResultModel) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        listener.onFail4(errorType);
                    }

                    public void onHotResourceResponse(final HotResourceResultModel resources) {
                        // The cache is written only inside the success callback, so a failed
                        // purchase request leaves the previous cache in place.
                        markPurchasedResources(resources.ResourceLst, new GetBuyComicInterface() {
                            @Override
                            public void onSuccess3(List<ResourceLst> comics) {
                                GetResourcesBean serverBean = new GetResourcesBean();
                                // ThemeID 66666 with Version 0 marks this cache entry, and uid
                                // copies ThemeID so that the offline lookup finds it.
                                serverBean.ThemeID = 66666;
                                serverBean.Version = 0;
                                // This is the same list object that marking just flagged in place,
                                // so the saved list carries those ifHasBuy values.
                                serverBean.ResourceLst = resources.ResourceLst;
                                ResourceLocalEntity resourceLocalEntity = new ResourceLocalEntity();
                                resourceLocalEntity.serverBean = serverBean;
                                resourceLocalEntity.uid = serverBean.ThemeID;
                                DataManager.Inst(context).saveLocalResDataByName(resourceLocalEntity);
                                resources.ResourceLst = comics;
                                listener.onSuccess4(resources);
                            }

                            @Override
                            public void onFail3(ServerErrorTypes errorType) {
                                listener.onFail4(errorType);
                            }
                        });

                    }
                }).build();
        request.startRequest();
    }


    /**
     * Callback for fetchResourceDataByNames: the server's full resource list or an error.
     */
    public interface GetTrueSearchResourceLstListener {
        void onSuccess6(List<ResourceLst> resourceLst);

        void onFail6(ServerErrorTypes errTyp);
    }

    /**
     * Collects each resource's Name and requests full resource data for those names in the current
     * language, with coreid 5. Only the names are sent, so the result is the server's list, not
     * the input objects.
     */
    private void fetchResourceDataByNames(final List<ResourceLst> resourceLst, final GetTrueSearchResourceLstListener
            listener) {

        List<String> resourceNames = new ArrayList<>();
        // The caller checks the list for null before calling; a null list would fail here.
        for (ResourceLst res : resourceLst) {
            resourceNames.add(res.Name);
        }

        ResourceRequestBean requestBean = new ResourceRequestBean();
        String currentLanguage = LanguageManager.getLanguage();
        requestBean.language = currentLanguage;
        requestBean.resNameList = resourceNames;
        requestBean.coreid = 5;

        // An empty input gives an empty success without any request.
        if (requestBean.resNameList == null || requestBean.resNameList.size() == 0) {
            listener.onSuccess6(new ArrayList<ResourceLst>());
            return;
        }

        BaseRequestClient.Builder requestBuilder = MCRequestClient.newBuilder().url(NIConstants.data_resource_data_url)
                .setJsonObj("extend", requestBean);

        // In test mode, a formatted local time is added as an extra key.
        if (Util.isTestMode) {
            requestBuilder.addKeyValue("localtime", com.raltanor.utils.Util.getFormatedTime2());
        }

        BaseRequestClient request = requestBuilder
                .listener(new BaseReqListener<ResourceDataBean>() {
                    @Override
                    public void onSuccess(ResourceDataBean o) {
                        handleResourceData((ResourceDataBean) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        listener.onFail6(errorType);
                    }

                    public void handleResourceData(ResourceDataBean resourceDataBean) {
                        // Any status other than 80005 is a data error, even if a list is present.
                        if (resourceDataBean.StatusCode != 80005) {
                            listener.onFail6(ServerErrorTypes.ERROR_DATA);
                            return;
                        }

                        List<ResourceLst> rese = resourceDataBean.ResourceLst;
                        // Unlike the empty-input case, an empty list from the server is treated as
                        // an error.
                        if (rese == null || rese.isEmpty()) {
                            listener.onFail6(ServerErrorTypes.ERROR_DATA);
                            return;
                        }

                        listener.onSuccess6(rese);
                    }
                })
                .build();
        request.startRequest();
    }

    /**
     * onNoData keeps a status -100 reply apart from failures.
     */
    public interface GetLikeComicListener {
        void onSuccess5(List<ResourceLst> resources);

        void onFail5(ServerErrorTypes errorType);

        void onNoData();
    }

    /**
     * Requires network and a logged-in, non-visitor user, checked in that order, and reports
     * ERROR_NO_NETWORK or ERROR_OTHER otherwise. It requests the recommended list as a single page
     * of size 9999, accepts it only when it has more than eight entries, then marks purchases and
     * caches the result.
     */
    public void getLikeComics(Context context, final GetLikeComicListener listener) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            listener.onFail5(ServerErrorTypes.ERROR_NO_NETWORK);
            return;
        }

        if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor()
                ) {
            listener.onFail5(ServerErrorTypes.ERROR_OTHER);
            return;
        }

        BaseRequestClient request;
        final LikeResourceReqModel requestBean = new LikeResourceReqModel();
        final String currentLanguage = LanguageManager.getLanguage();
        requestBean.language = currentLanguage;
        requestBean.fromtype = "android";
        requestBean.appversion = "4.2.3" ;
        requestBean.pagesize = 9999;
        requestBean.gettype = "getnew";
        requestBean.token = UserInfoManager.instance().getUserToken();

        // Cleared before the request, so the cache stays null after any failure, a short list or a
        // -100 reply.
        LikeResourceUtils.resources = null;

        request = MCRequestClient.newBuilder().url(NIConstants.LikeGetRecommendData).setJsonObj("extend", requestBean)
                .listener(new BaseReqListener<LikeResourceRspModel>() {
                    @Override
                    public void onSuccess(LikeResourceRspModel o) {
                        onLikeResponse((LikeResourceRspModel) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        listener.onFail5(errorType);
                    }

                    public void onLikeResponse(final LikeResourceRspModel response) {
                        List<ResourceLst> resources = response.ResourceLst;
                        // Status 80008 with nine or more resources is success. 80008 with eight or
                        // fewer is reported as ERROR_OTHER, so exactly 8 liked items fails.
                        if (response.StatusCode == 80008) {
                            if (response.ResourceLst != null && LikeResourceUtils.isLargeList(response.ResourceLst)) {
                                markPurchasedResources(resources, new GetBuyComicInterface() {
                                    @Override
                                    public void onSuccess3(List<ResourceLst> resources) {
                                        // Only a successfully marked list is cached; a
                                        // purchase-list failure leaves the cache null.
                                        LikeResourceUtils.resources = resources;
                                        listener.onSuccess5(resources);
                                    }

                                    @Override
                                    public void onFail3(ServerErrorTypes errorType) {
                                        listener.onFail5(errorType);
                                    }
                                });
                            } else {
                                listener.onFail5(ServerErrorTypes.ERROR_OTHER);
                            }
                        } else if (response.StatusCode == -100) {
                            listener.onNoData();
                        } else {
                            listener.onFail5(ServerErrorTypes.ERROR_OTHER);
                        }
                    }
                }).build();

        request.startRequest();

    }
}
