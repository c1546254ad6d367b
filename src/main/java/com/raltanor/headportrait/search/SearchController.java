/*
 * Drives search. It fetches filters, hot words and search results through DataManager and
 * UserBuyComicUtils, and converts server resources into ComicBean or EmoticonItemBean lists. It
 * then hands them either to a caller's listener or to GetComicPackageService's static buffers for
 * MyActivityGroup to show. Comic searches show a loading dialog first and hide it in both the
 * success and failure callbacks. History lives in two stores: database table 19000 through
 * DatabaseTool, and a JSON list of recent words in shared preferences under searchHistoryEmoticon.
 * Emoticon results pass through a paid check and a favorites check before the callback receives
 * them.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.datas.entities.local.SearchFilterEntity;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.datas.listeners.OnGetHotWordListListener;
import com.raltanor.datas.listeners.OnGetSearchFilterListListener;
import com.raltanor.datas.listeners.SearchBeansByContentListener;
import com.raltanor.datas.listeners.SearchBeansListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.buycomicutil.UserBuyComicUtils;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.RecentSearchWords;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonOnCallBack;
import com.raltanor.headportrait.search.db.ComicPackageBean;
import com.raltanor.headportrait.search.db.DatabaseTool;
import com.raltanor.headportrait.search.db.SearchHistoryBean;
import com.raltanor.headportrait.search.db.SearchHistoryTable;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索所有流程，逻辑。
 */
public class SearchController {
    /**
     * Created lazily on the first getInstance call and shared after that. The controller keeps no
     * per-search state apart from the input filter fields at the end.
     */
    private static SearchController instance;

    public static SearchController getInstance() {
        if (instance == null)
            instance = new SearchController();
        return instance;
    }

    public void loadClassification(Context c, ComicClassification.ILoadListener cl) {
        ComicClassification.loadClassifications(c, cl);
    }

    public interface ISearchListListener {
        void onSearchFiltersLoaded(List<SearchFilterEntity> filters);
    }

    public void searchFilters(Context context, int pageIndex, String content, final ISearchListListener listener) {
        // On failure the listener is not called, so a caller cannot tell a failed request from one
        // still pending.
        DataManager.Inst(context).getSearchFilterList(context, pageIndex, content, true, new OnGetSearchFilterListListener() {
            @Override
            public void OnSuccess(List<SearchFilterEntity> searchFilterList) {
                if (null != listener) {
                    listener.onSearchFiltersLoaded(searchFilterList);
                }
            }

            @Override
            public void OnFaild(ServerErrorTypes enum1) {
            }
        });
    }

    public interface IHotWordsListListener {
        void onHotWordsLoaded(List<HotWordEntity> hotWords);
    }

    public void loadHotWords(Context c, int pageNo, final IHotWordsListListener listener) {
        DataManager.Inst(c).getSearchHotWordList(c, true, pageNo, new OnGetHotWordListListener() {
            @Override
            public void OnSuccess(List<HotWordEntity> hotWordEntities) {
                if (listener != null) {
                    listener.onHotWordsLoaded(hotWordEntities);
                }
            }

            @Override
            public void OnFaild(ServerErrorTypes enum1) {

                if (listener != null) {
                    // Unlike searchFilters, a failure here is reported by passing null, so
                    // listeners must handle a null list.
                    listener.onHotWordsLoaded(null);
                }
            }
        });
    }

    public void searchBeans(final Activity activity, int langId, int pageNo, final String content, int callbackMode) {
        // Empty labels and a null listener mean callbackMode 0 delivers nothing. Only mode 1 leads
        // to a visible result, through applySearchResult.
        searchAndShow(activity, langId, pageNo, content, "", "", "", callbackMode, null);
    }

    public void searchAndShow(final Activity activity, int langId, int pageNo, final String content, String label1, String label2, String label3, final int mode, final SearchBeansListener l) {

        // The cancel listener is empty, so cancelling the dialog does not stop the request.
        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(R.string.loading_search), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        UserBuyComicUtils.getInstance().getSearchBeansByContent(activity, langId, pageNo, 50, content, label1, label2, label3, new UserBuyComicUtils.SearchBeansByContentListenerBuy() {
            @Override
            public void onSuccess8(SearchGetResourcesBean searchGetResourcesBean) {
                UIUtil.GetInstance().hideLoading();
                List<ComicBean> comicBeanList = new ArrayList<>();
                // A null ResourceLst yields an empty list, which still reaches the listener or
                // applySearchResult.
                if (null != searchGetResourcesBean.ResourceLst) {
                    for (ResourceLst resourceLst : searchGetResourcesBean.ResourceLst) {
                        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                        comicBean.resID = resourceLst.Name;
                        comicBean.version = resourceLst.Version;
                        comicBean.iconPath = DataManager.Inst(activity).realDataPath(resourceLst.ICOPath);
                        comicBean.materialBlackPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);
                        // Every bean gets the response's ThemeID as its parent id.
                        comicBean.parID = searchGetResourcesBean.ThemeID;
                        comicBean.resItem = resourceLst;
                        comicBeanList.add(comicBean);

                        if (resourceLst.Name != null) {
                            // Runs for each resource that has a name, passing the comic/ folder
                            // and the server version.
                            DataManager.Inst(activity).checkAndDeleteRes(activity, "comic/", resourceLst.Name, comicBean.version);
                        }
                    }
                }
                // Mode 0 returns the beans to the listener and mode 1 loads them into the buffers
                // for display. Any other mode only hides the dialog.
                if (mode == 0) {
                    if (l != null) {
                        l.complete(comicBeanList);
                    }
                } else if (mode == 1) {
                    // A RecommendTheme of 1 makes applySearchResult use the description stored in
                    // preferences.
                    applySearchResult(activity, content, searchGetResourcesBean.RecommendTheme == 1, comicBeanList, false);
                }
            }

            @Override
            public void onFail8(ServerErrorTypes enum1) {
                // Both callbacks hide the dialog first, so it closes whichever one runs.
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(enum1);
            }
        });
    }

    public void searchBeansByTag(final Activity activity, int id, final String label) {
        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(R.string.loading_search), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        UserBuyComicUtils.getInstance().getSearchBeansById(activity, id, new UserBuyComicUtils.SearchBeansListenerBuy() {
            @Override
            public void onSuccess9(List<ComicBean> beansInfo) {
                UIUtil.GetInstance().hideLoading();
                // The tag label becomes both the page title and the history entry. searchByTag
                // true routes the beans to packageBuffer and comicBuffer.
                applySearchResult(activity, label, false, beansInfo, true);
            }

            @Override
            public void onFail9(ServerErrorTypes serverErrorTypes) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(serverErrorTypes);
            }
        });
    }

    public ArrayList<SearchHistoryBean> getSearchHistory() {
        ArrayList<SearchHistoryBean> resultList = null;
        try {
            // Table 19000 holds SearchHistoryBean rows. A query failure is printed and null is
            // returned, so callers must check for null.
            resultList = (ArrayList<SearchHistoryBean>) DatabaseTool.getInstance().getTable(19000).query(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Clears the same table that getSearchHistory reads. The cast requires table 19000 to be a
     * SearchHistoryTable.
     */
    public void clearSearchHistory() {
        ((SearchHistoryTable) DatabaseTool.getInstance().getTable(19000)).clearAll();
    }

    public void saveSearchHistory(String history) {
        SearchHistoryBean searchHistoryItem = new SearchHistoryBean();
        searchHistoryItem.setName(history);
        // The time is stored as a decimal string of epoch milliseconds.
        searchHistoryItem.setTime(System.currentTimeMillis() + "");
        insertHistory(searchHistoryItem);
    }

    private void insertHistory(SearchHistoryBean searchHistoryItem) {
        DatabaseTool.getInstance().getTable(19000).insert(searchHistoryItem);
    }

    /**
     * History is saved before the buffers change, even when beansInfo is empty. Tag searches fill
     * packageBuffer and comicBuffer; keyword searches fill packageList and comicList. Each gets
     * exactly one package holding the description, and comicSource is set to match.
     */
    public void applySearchResult(Activity activity, String title, boolean superTheme, List<ComicBean> beansInfo, boolean searchByTag) {
        saveSearchHistory(title);

        String realDesc;
        if (searchByTag) {
            realDesc = title;
            GetComicPackageService.packageBuffer.clear();
            GetComicPackageService.packageBuffer.add(new ComicPackageBean());
            GetComicPackageService.packageBuffer.get(0).setDescription(realDesc);
            GetComicPackageService.comicBuffer.clear();
            GetComicPackageService.comicBuffer.addAll(beansInfo);
            MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.NOT_REFRESH;
        } else {
            if (superTheme) {
                // When the server marks the result as a recommended theme, the stored description
                // replaces the search text. If none is stored, the title is used as the default.
                realDesc = SharedPreferencesManager.getInstance().getStringWithDefault("search_theme_recommend_desc", title);
            } else {
                realDesc = title;
            }
            GetComicPackageService.packageList.clear();
            GetComicPackageService.packageList.add(new ComicPackageBean());
            GetComicPackageService.packageList.get(0).setDescription(realDesc);
            GetComicPackageService.comicList.clear();
            GetComicPackageService.comicList.addAll(beansInfo);
            MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.SEARCH;
        }

        // The refresh flag is set only while the group activity exists, so results applied when no
        // MyActivityGroup instance exists leave needRefreshComic unchanged.
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.needRefreshComic = true;
        }

        // Searching from a separate activity resets the fragment's page index to 0 and finishes
        // that activity. When the caller is MyActivityGroup itself, it stays open.
        if (!(activity instanceof MyActivityGroup)) {
            NewChangeBodyFragment.currentItemIndex = 0;
            activity.finish();
        }
    }

    public ArrayList<SearchHistoryBean> getRecentHistory() {
        ArrayList<SearchHistoryBean> resultList = new ArrayList<>();
        List<String> list = getRecentWords();
        if (list != null) {
            for (String history : list) {
                SearchHistoryBean searchHistoryItem = new SearchHistoryBean();
                searchHistoryItem.setName(history);
                // Recent words carry no timestamp, so time is an empty string.
                searchHistoryItem.setTime("");
                resultList.add(searchHistoryItem);
            }
        }
        return resultList;
    }

    public static void saveRecentWord(String word) {
        // Null or empty words are not saved.
        if (TextUtils.isEmpty(word))
            return;
        List<String> list = getRecentWords();
        if (list == null)
            list = new ArrayList<>();
        String temp = null;
        // Finds an entry that matches ignoring case. For example, list [Cat, dog] with word cat
        // becomes [cat, dog] after the remove and add below, keeping the new casing.
        for (String s : list) {
            if (s.equalsIgnoreCase(word)) {
                temp = s;
                break;
            }
        }
        // If nothing matched, temp is null, and remove(null) takes nothing out unless the list
        // holds a null.
        list.remove(temp);
        list.add(0, word);

        int max = 4;

        if (list.size() > max) {
            for (int i = max; i < list.size(); i++) {
                list.remove(i);
            }
        }

        RecentSearchWords recentSearchWords = new RecentSearchWords();
        recentSearchWords.list = list;
        // The whole list is serialized as JSON and replaces the stored string.
        String text = Util.toJSONString(recentSearchWords);

        SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", text);
    }

    public static void clearRecentWords() {
        try {
            // Writes null over the stored list, and a failing write is printed rather than thrown.
            SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized List<String> getRecentWords() {
        List<String> lst = new ArrayList<>();
        // When nothing is stored, or parsing throws, the method returns the empty list created
        // above.
        String string = SharedPreferencesManager.getInstance().getStringWithDefault("searchHistoryEmoticon", "");
        try {
            RecentSearchWords recentSearchWords = Util.parseObject(string, RecentSearchWords.class);
            // The parsed object's list can itself be null, so callers such as getRecentHistory and
            // saveRecentWord check for null.
            if (recentSearchWords != null)
                lst = recentSearchWords.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }


    public void searchEmoticons(final Context context, int PageId, int Index, final String keyword, String Label1, String Label2, String Label3, final EmoticonOnCallBack callBack) {
        DataManager.Inst(context).getSearchBeansInfoByContent(context, PageId, Index, 50, keyword, Label1, Label2, Label3, new SearchBeansByContentListener() {
            @Override
            public void complete(SearchGetResourcesBean data) {
                // The keyword is recorded only after a successful response, not on failure.
                SearchController.saveRecentWord(keyword);
                List<EmoticonItemBean> resultList = new ArrayList<>();
                if (null != data.ResourceLst) {
                    for (ResourceLst tempList : data.ResourceLst) {
                        EmoticonItemBean bean = new EmoticonItemBean();
                        DataList list = new DataList();
                        list.Price = null;
                        bean.dataList = null;
                        bean.resourceLst = tempList;
                        // isPaid starts true when NeedPay is 0. The paid check below can only set
                        // it to true, never back to false.
                        bean.resourceLst.isPaid = tempList.NeedPay == 0;
                        // checkPaidAndCallback only examines items with type 2, which is every
                        // item built here.
                        bean.type = 2;
                        resultList.add(bean);
                    }
                }
                checkPaidAndCallback(resultList, context, callBack);
            }

            @Override
            public void onFaild(ServerErrorTypes enumObj) {
                // Failure still calls the callback, with null, so callers must accept a null list.
                deliverResults(null, callBack);
            }
        });
    }

    private void checkPaidAndCallback(final List<EmoticonItemBean> items, final Context context, final EmoticonOnCallBack callBack) {
        // Without a logged-in user no server checks run, and the items go out with their
        // NeedPay-based isPaid.
        if (!UserInfoManager.isLogin()) {
            deliverResults(items, callBack);
            return;
        }
        final List<String> names = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                EmoticonItemBean bean = items.get(i);
                if (bean.type == 2 && bean.resourceLst != null) {
                    names.add(bean.resourceLst.Name);
                }
            }
        }
        // With no names there is nothing to check, so the items are delivered at once.
        if (names.size() <= 0) {
            deliverResults(items, callBack);
            return;
        }
        DataManager.Inst(context).checkResourcePaid(names, new OnGetEmoticonResourcePaidListener() {
            @Override
            public void OnSuccess(List<Item> dataList) {
                if (dataList != null) {
                    for (EmoticonItemBean bean : items) {
                        if (bean.type == 2 && bean.resourceLst != null) {
                            for (Item item : dataList) {
                                // Server entries are matched to resources by name, ignoring case.
                                // A true status marks the item paid, and a false one leaves it as
                                // it was.
                                if (item.ResNumber.equalsIgnoreCase(bean.resourceLst.Name)) {
                                    if (item.Status) {
                                        bean.resourceLst.isPaid = item.Status;
                                    }
                                }
                            }
                        }
                    }
                }
                // The favorites check runs after the paid check whether or not that check
                // succeeded, and both of its outcomes deliver the same items. The callback
                // therefore gets results even when a check fails.
                FavoriteUtil.checkFavorites(context, names, false, new FavoriteUtil.OnCallback() {
                    @Override
                    public void onSucess() {
                        deliverResults(items, callBack);
                    }

                    @Override
                    public void onFail(ServerErrorTypes enumObj) {
                        deliverResults(items, callBack);
                    }
                }, false);
            }

            @Override
            public void OnFaild(ServerErrorTypes eror) {

                FavoriteUtil.checkFavorites(context, names, false, new FavoriteUtil.OnCallback() {
                    @Override
                    public void onSucess() {
                        deliverResults(items, callBack);
                    }

                    @Override
                    public void onFail(ServerErrorTypes enumObj) {
                        deliverResults(items, callBack);
                    }
                }, false);
            }
        }, context);
    }

    private void deliverResults(List<EmoticonItemBean> data, EmoticonOnCallBack callBack) {
        // callBack is used without a null check, so every emoticon search needs a non-null
        // callback.
        callBack.onSuccess(data);
    }

    public final int maxLength = 30;
    /**
     * Field initializers run in order, so maxLength is already 30 when this LengthFilter is built.
     * Applying inputFilters to a text field caps input at 30 characters.
     */
    public InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
}
