package com.raltanor.headportrait.utils;

import java.util.ArrayList;

/**
 * What the older emoticon player (NewGifPlayActivity) shows: the emoticons it pages through
 * (emoticon.Emoticon) and the heads (multiperson.HeadInfoBean) whose first one's face they are
 * rendered with. The screen that opens the player fills them; the player empties them when it
 * closes.
 */
public class EmoticonData {
    public static ArrayList emoticons = new ArrayList();
    public static ArrayList headInfos = new ArrayList();

    public static void clear() {
        emoticons.clear();
    }

    public static void release() {
        headInfos.clear();
    }
}
