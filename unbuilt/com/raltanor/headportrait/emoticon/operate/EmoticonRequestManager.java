package com.raltanor.headportrait.emoticon.operate;

import android.text.TextUtils;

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
     * Reads the history stored under "searchHistoryEmoticon". Returns an empty list when nothing
     * is stored or parsing throws, but returns null if the parsed object's list is null.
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
     * Created on first call and reused afterwards.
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
        // Null or empty words are never saved, so the history holds no blanks.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> list = getRecentSearchWord();
        // Covers the null list that getRecentSearchWord can return.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Matching ignores case. Saving "Cat" after "cat" drops the old entry and puts "Cat"
        // first, so a word appears only once.
        String same = null;
        for (String w : list) {
            if (w.equalsIgnoreCase(word)) {
                same = w;
                break;
            }
        }
        if (same != null) {
            list.remove(same);
        }
        // The newest word goes to index 0, keeping the history most-recent-first.
        list.add(0, word);
        if (list.size() > 4) {
            for (int i = 4; i < list.size(); i++)
                list.remove(i);
        }
        RecentSearchWords words = new RecentSearchWords();
        words.list = list;
        String recentSearchJsonWords = Util.toJSONString(words);
        // Writes the whole list back as JSON under the key getRecentSearchWord reads.
        SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", recentSearchJsonWords);

    }

    /**
     * Wraps each stored word in a bean with an empty time, keeping the stored order.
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
