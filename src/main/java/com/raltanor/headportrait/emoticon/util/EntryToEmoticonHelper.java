/*
 * Holds, in one lazily created shared instance, the emoticon name and entry source for a jump into
 * the emoticon screen, then opens that screen through EntryActivity.enterEmoticon.
 */
package com.raltanor.headportrait.emoticon.util;

import android.app.Activity;

import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.OnEnterFunctionListener;

public class EntryToEmoticonHelper {
    private static EntryToEmoticonHelper instance;

    public static EntryToEmoticonHelper getInstance() {
        if (instance == null) instance = new EntryToEmoticonHelper();
        return instance;
    }

    public String emoticonName;
    /**
     * Stays FromDefault until a jump sets another source.
     */
    public JumpToEmoticon jumpFrom = JumpToEmoticon.FromDefault;
    public int selectedTab = 1;
    public int tabIndex;

    /**
     * Stores the name and source before launching, so code running after the launch can read them
     * from the shared instance; they keep these values until the next jump overwrites them.
     */
    public void jumpToEmoticon(String emoticonName, JumpToEmoticon from, Activity activity, OnEnterFunctionListener listener) {
        this.emoticonName = emoticonName;
        this.jumpFrom = from;
        EntryActivity.enterEmoticon(activity, false, true, listener);
    }

    /**
     * Jump entry from
     */
    public enum JumpToEmoticon {
        /**
         * From notification
         */
        FromNotification,
        FromRating,
        FromDefault,
        FromFavorite
    }
}
