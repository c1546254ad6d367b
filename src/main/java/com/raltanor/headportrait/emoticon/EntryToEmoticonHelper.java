/*
 * Holds the parameters for opening the emoticon screen in one shared instance. open records the
 * text and entry source and then calls EntryActivity.enterEmoticon. The fields stay set on the
 * instance afterwards. sourceType is never changed by open.
 */
package com.raltanor.headportrait.emoticon;

import android.app.Activity;

import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.OnEnterFunctionListener;

/**
 * 带参数的跳转到表情主页
 */
public class EntryToEmoticonHelper {

    public String text;
    public JumpToEmoticon jumpFrom = JumpToEmoticon.FromDefault;
    public int sourceType = 1;

    public enum JumpToEmoticon {
        FromNotification, FromRating, FromDefault, FromFavorite
    }

    private static EntryToEmoticonHelper ourInstance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static EntryToEmoticonHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new EntryToEmoticonHelper();
        }
        return ourInstance;
    }

    public void open(String text, JumpToEmoticon jumpTo, Activity activity, OnEnterFunctionListener onEnterFunctionListener) {
        this.text = text;
        this.jumpFrom = jumpTo;
        EntryActivity.enterEmoticon(activity, false, true, onEnterFunctionListener);
    }
}
