/*
 * Turns the server's theme-and-resource response into flat emoticon list rows, and keeps the
 * emoticon search history in shared preferences. getThemeFinalShowData sends themeid and lastid to
 * getthemeandresource. It expands each theme into a banner row followed by grid cells, padded to
 * the column count, and hands the result to an EmoticonOnCallBack. Search words are stored as
 * RecentSearchWords JSON under "searchHistoryEmoticon". saveEmoticonRecentSearchWord reads that
 * list, moves the word to the front and writes it back, and getSearchHistoryEmoticon wraps the
 * stored words for display.
 */
package com.raltanor.headportrait.emoticon.operate;

import android.app.Activity;
import android.text.TextUtils;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.entitys.responsebean.response.ThemeEmocticonResourceResponse;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonOnCallBack;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.emoticon.entitys.client_bean.RecentSearchWords;
import com.raltanor.headportrait.search.db.SearchHistoryBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class EmoticonRequestManager {
    private static EmoticonRequestManager manager;

    private EmoticonRequestManager() {
    }

    /**
     * Any exception while parsing is printed, and the empty list is returned. If the stored object
     * has a null list, null is returned, which is why callers check for it. The method locks on
     * the class.
     */
    public static synchronized List<String> getRecentSearchWord() {
        List<String> list = new ArrayList<>();
        String recentSearchJsonWords = SharedPreferencesManager.getInstance().getStringWithDefault("searchHistoryEmoticon", "");
        try {
            RecentSearchWords words = Util.parseObject(recentSearchJsonWords, RecentSearchWords.class);
            if (words != null)
                list = words.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A page of emoticon themes (getthemeandresource) as the emoticon lists show them: each theme's
     * banner row with its price, then its emoticons in grid cells, the last grid row filled up with
     * empty cells. themeID 0 asks for every theme; "getmore" asks for the themes after lastID.
     */
    public void getThemeFinalShowData(Activity activity, int pageIndex, String loadType, int themeID, int lastID, int pageType, final EmoticonOnCallBack callBack) {
        // The number of grid columns, which decides how many empty cells pad each theme's last
        // row.
        final int spanCount = LocalEmotionUtil.getSpanCount(false);
        // lastid is sent as "0" unless loadType equals "getmore" ignoring case, so any other load
        // type fetches from the start.
        MCRequestClient.newBuilder().url(NIConstants.getthemeandresource)
                .addKeyValue("themeid", "" + themeID)
                .addKeyValue("lastid", "getmore".equalsIgnoreCase(loadType) ? "" + lastID : "0")
                .listener(new BaseReqListener<ThemeEmocticonResourceResponse>() {
                    @Override
                    public void onSuccess(ThemeEmocticonResourceResponse response) {
                        // A missing response or theme list is reported as ERROR_DATA, and
                        // onSuccess is not called.
                        if (response == null || response.DataList == null) {
                            callBack.onFailure(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        List<EmoticonItemBean> items = new ArrayList<>();
                        for (DataList theme : response.DataList) {
                            // payState is written onto the theme object itself, which every row
                            // built from that theme shares.
                            theme.payState = theme.needPay ? ETransformUtil.payCharge : ETransformUtil.payFree;
                            items.add(item(ETransformUtil.listItemType, theme, null));
                            for (ResourceLst resource : theme.ResourceLst) {
                                items.add(item(ETransformUtil.gridItemType, theme, resource));
                            }
                            // Counting on from the resource count until it divides evenly by the
                            // columns. With 4 columns and 6 resources, i runs 6 and 7, which adds
                            // two empty cells. With 8 or 0 resources, no cells are added.
                            for (int i = theme.ResourceLst.size(); i % spanCount != 0; i++) {
                                EmoticonItemBean empty = item(ETransformUtil.gridItemType, theme, null);
                                empty.emptyView = true;
                                items.add(empty);
                            }
                        }
                        callBack.onSuccess(items);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        callBack.onFailure(types);
                    }
                }).build().startRequest();
    }

    /**
     * Every row carries its theme and the theme's name as title. The resource is null for banner
     * rows and padding cells.
     */
    private static EmoticonItemBean item(int type, DataList theme, ResourceLst resource) {
        EmoticonItemBean item = new EmoticonItemBean();
        item.type = type;
        item.dataList = theme;
        item.resourceLst = resource;
        item.titleName = theme.ThemeName;
        return item;
    }

    /**
     * The instance is created lazily on the first call and returned on every later call.
     */
    public static EmoticonRequestManager instance() {
        if (manager == null)
            manager = new EmoticonRequestManager();
        return manager;
    }

    /**
     * 保存emoticon搜索词到本地
     */
    public static void saveEmoticonRecentSearchWord(String word) {
        // Null or empty words are ignored, and the stored history is left unchanged.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> list = getRecentSearchWord();
        if (list == null) {
            list = new ArrayList<>();
        }
        String same = null;
        // The match ignores case, and the older spelling is dropped. For example, with "Cat"
        // stored, saving "cat" removes "Cat" and puts "cat" first.
        for (String w : list) {
            if (w.equalsIgnoreCase(word)) {
                same = w;
                break;
            }
        }
        if (same != null) {
            list.remove(same);
        }
        // The newest word always goes to index 0, so the history reads latest first.
        list.add(0, word);
        if (list.size() > 4) {
            for (int i = 4; i < list.size(); i++)
                list.remove(i);
        }
        // The whole list is rewritten as JSON, replacing the previous value under the same key.
        RecentSearchWords words = new RecentSearchWords();
        words.list = list;
        String recentSearchJsonWords = Util.toJSONString(words);
        SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", recentSearchJsonWords);

    }

    /**
     * Words come back in stored order, latest first, each with an empty time. A null stored list
     * gives an empty result.
     */
    public ArrayList<SearchHistoryBean> getSearchHistoryEmoticon() {
        ArrayList<SearchHistoryBean> arrayList = new ArrayList<>();
        List<String> list = getRecentSearchWord();
        if (list != null) {
            for (String word : list) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setName(word);
                bean.setTime("");
                arrayList.add(bean);
            }
        }
        return arrayList;
    }
}
