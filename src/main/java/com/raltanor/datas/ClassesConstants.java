/*
 * Integer ids for content categories. Ids 0 to 8 are the top-level classes collected in
 * BASE_CLASSES, and negative ids mark special emoticon and dressing lists. The larger ids cover
 * sticker kinds, dressing parts and settings entries. IsBaseClass checks an id against the
 * top-level set only.
 */
package com.raltanor.datas;

public class ClassesConstants {
    /**
     * Zero is listed in BASE_CLASSES, so IsBaseClass(0) returns true.
     */
    public static final int ALL_CLASSES = 0;

    public static final int COMIC_CLASS = 1;
    public static final int EMOTICON_CLASS = 2;
    public static final int STICKER_CLASS = 3;
    public static final int DRESSING_CLASS = 4;
    public static final int SET_CLASS = 5;
    public static final int MALL_CLASS = 6;
    public static final int DYNAMIC_LIST_CLASS = 7;
    public static final int SCORE_CLASS = 8;

    /**
     * The negative ids are not in BASE_CLASSES, so IsBaseClass returns false for them.
     */
    public static final int EMOTICON_FAVORITE_CLASS_ID = -2;
    public static final int EMOTICON_RECOMMEND_CLASS_ID = -3;
    public static final int DRESSING_SKIN = -4;
    public static final int EMOTICON_BUY_CLASS_ID = -5;

    /**
     * Sticker ids are not contiguous (42, 43, 156, 157), so don't rely on ranges to detect sticker
     * types.
     */
    public static final int STICKER_TEXT = 42;
    public static final int STICKER_GIF = 157;
    public static final int STICKER_FULL_GIF = 156;
    public static final int STICKER_IMAGE = 43;


    //换装分类
    public static final int DRESSING_BEARD = 44;
    public static final int DRESSING_GLASSES = 45;
    public static final int DRESSING_EARRING = 46;
    public static final int DRESSING_EYEBROW = 47;
    public static final int DRESSING_HAIR_ACCESSORY = 48;
    public static final int DRESSING_EXPRESSION = 49;
    public static final int DRESSING_CHEEK = 50;
    public static final int DRESSING_HAIR = 51;
    public static final int DRESSING_PUPIL = 63;//瞳孔

    public static final int BEAN_MALL_CLASS = 60;

    public static final int SET_MAKE_BEAN = 52;
    public static final int SET_JOIN_ACTIVITY = 53;
    public static final int SET_AWARD = 54;
    public static final int SET_SETTING = 55;
    public static final int SET_FAQ = 56;
    public static final int SET_FEEDBACK = 57;
    public static final int SET_RATE = 58;
    /**
     * These two break the 52 to 58 run of settings ids, and SET_ABOUT is lower than SET_RECOMMOND.
     */
    public static final int SET_RECOMMOND = 200;
    public static final int SET_ABOUT = 198;

    public static final int SET_NEW_VERSION = 210;
    public static final int FONT_CLASS_ID = 260;



    /**
     * Entries are listed in value order 0 to 8, so index matches id, but IsBaseClass compares
     * values and does not depend on that order.
     */
    public static final int[] BASE_CLASSES = {
            ALL_CLASSES,
            COMIC_CLASS,
            EMOTICON_CLASS,
            STICKER_CLASS,
            DRESSING_CLASS,
            SET_CLASS,
            MALL_CLASS,
            DYNAMIC_LIST_CLASS,
            SCORE_CLASS};



    /**
     * Linear scan over the nine entries, for example IsBaseClass(5) returns true and
     * IsBaseClass(44) returns false.
     */
    public static boolean IsBaseClass(int classId) {
        for (int i : BASE_CLASSES) {
            if (i == classId) {
                return true;
            }
        }
        return false;
    }
}
