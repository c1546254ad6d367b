/*
 * Maps one of a fixed set of title strings to a drawable resource id, choosing a selected or
 * unselected variant of each icon. It also holds static tables of drawables and integer codes, a
 * cache map and a constant count, all created once when the class loads and shared by every
 * caller.
 */
package com.raltanor.headportrait.emoticon;

import com.raltanor.headportrait.R;

import java.util.HashMap;
import java.util.Map;

public class LocalEmotionUtil {
    /**
     * Returns the constant 3 on every call; it reads none of the static tables below.
     */
    public static int getSpanCount() {
        return 3;
    }

    /**
     * Static int-to-int map, created empty at class load and shared across all callers of this
     * class.
     */
    private static Map<Integer,Integer> drawableCache = new HashMap<>();
    /**
     * Eleven drawable resource ids in fixed order; emoticonCodes below holds the same number of
     * entries.
     */
    private static int[] emoticonDrawables = new int[]{
            R.drawable.emoticon_happy,
            R.drawable.emoticon_angry,
            R.drawable.emoticon_greeting,
            R.drawable.emoticon_funny,
            R.drawable.emoticon_cute,
            R.drawable.emoticon_naughty,
            R.drawable.emoticon_hot_topic_,
            R.drawable.emoticon_sexy_girl,
            R.drawable.emoticon_wishes,
            R.drawable.emoticon_sexy_boy,
            R.drawable.emoticon_jingdian,
    };
    private static int[] emoticonCodes = new int[]{
            68,
            69,
            70,
            71,
            72,
            73,
            74,
            75,
            76,
            77,
            240
    };

    /**
     * Works in two steps: isSelected picks which switch runs, then an exact, case-sensitive match
     * on title picks the drawable, the selected branch yielding the ids whose names end in 1. A
     * title not listed, for example "999", keeps default_icon in either branch. A null title makes
     * the string switch throw NullPointerException.
     */
    public static int getEmoticonIcon(String title, boolean isSelected){
        int icon = R.drawable.default_icon;
        if(isSelected){
            switch (title){
                case "371":
                    icon=R.drawable.youm1;
                    break;
                case "372":
                    icon=R.drawable.aiq1;
                    break;
                case "374":
                    icon=R.drawable.liaot1;
                    break;
                case "340":
                    icon=R.drawable.jingd1;
                    break;
                case "373":
                    icon=R.drawable.xinq1;
                    break;
                case "106080940":
                    icon=R.drawable.kea1;
                    break;
            }
        }else{
            switch (title){
                case "371":
                    icon=R.drawable.youm;
                    break;
                case "372":
                    icon=R.drawable.aiq;
                    break;
                case "374":
                    icon=R.drawable.liaot;
                    break;
                case "340":
                    icon=R.drawable.jingd;
                    break;
                case "373":
                    icon=R.drawable.xinq;
                    break;
                case "106080940":
                    icon=R.drawable.kea;
                    break;
            }
        }
        return icon;
    }
}
