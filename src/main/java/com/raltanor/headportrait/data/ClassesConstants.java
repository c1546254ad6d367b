/*
 * Groups fixed integer ids for tabs, sections, sticker kinds, dressing parts and settings entries.
 * A subset is marked as base class ids, which IsBaseClass checks by scanning the BASE_CLASSES
 * array.
 */
package com.raltanor.headportrait.data;

public class ClassesConstants {


    //特殊TabClass.id
    public static final int EMOTICON_FAVORITE_CLASS_ID = -2;//最喜欢；

    /**
     * These special tab ids are negative, so they never collide with the group ids 0 to 8.
     */
    public static final int EMOTICON_RECOMMEND_CLASS_ID = -3;//推荐；

    /**
     * DRESSING_SKIN has the same value, -4, so code that sees -4 must know which list it came
     * from.
     */
    public static final int EMOTICON_RECENT_CLASS_ID = -4;//最近使用；

    public static final int EMOTICON_DAILYNEW_CLASS_ID = -6;//每日上新；

    public static final int EMOTICON_FAVORITE_C_CLASS_ID = -7; //表情七夕最喜欢的id
    public static final int EMOTICON_BUY_CLASS_ID = -5;//购买栏目；
    public static final int EMOTICON_COMIC_ECOMMENT_ID = -14;//表情商城 漫表情推荐

    //分组
    public static final int ALL_CLASSES = 0;//推荐；
    public static final int COMIC_CLASS = 1;

    /**
     * These settings entry ids are not in BASE_CLASSES, so IsBaseClass returns false for them.
     */
    public final static int SET_FEEDBACK = 57;   //意见反馈
    public final static int SET_SETTING = 55;   //设置
    public final static int SET_AWARD = 54;     //送花

    public final static int EMOTICON_CLASS = 2;
    public final static int STICKER_CLASS = 3;
    public static final int DRESSING_CLASS = 4;
    public final static int SET_CLASS = 5;
    public final static int MALL_CLASS = 6;
    /**
     * Last of the consecutive group ids; SCORE_CLASS continues the run at 8 further down.
     */
    public static final int DYNAMIC_LIST_CLASS = 7;//夏日话题id


    /**
     * 子类只有有这个引擎才有全身贴
     **/
    public static final int STICKER_FULL_GIF = 156;
    public static final int STICKER_GIF = 157;

    public final static int STICKER_TEXT = 42;       //文本
    public final static int STICKER_IMAGE = 43;       //图片

    public final static int FONT_CLASS_ID = 260;//字体商城

    //领豆
    public final static int BEAN_MALL_CLASS = 60;
    // 表情商城搜索
    public final static int EMOTICON_SEARCHR_ECOMMENT_ID = 388;//表情搜索ID

    /** 表情排序用到再添加 一般是搜索表情时需要 以及搜到表情春游 **/
    public static final int SCORE_CLASS = 8;

    /** 形体皮肤 **/
    public final static int DRESSING_SKIN = -4;
    /** 胡子 **/
    public final static int DRESSING_BEARD = 44;
    /** 眼镜 **/
    public final static int DRESSING_GLASSES = 45;
    /** 耳环 **/
    public final static int DRESSING_EARRING = 46;
    /** 眉毛 **/
    public final static int DRESSING_EYEBROW = 47;
    /** 毛球 **/
    public final static int DRESSING_HAIR_ACCESSORY = 48;
    /** 表情 **/
    public final static int DRESSING_EXPRESSION = 49;
    /** 腮红 **/
    public final static int DRESSING_CHEEK = 50;
    /** 头发 **/
    public final static int DRESSING_HAIR = 51;
    /** 眼球 **/
    public final static int DRESSING_PUPIL = 63;

    public final static int SET_MAKE_BEAN = 52;
    public final static int SET_JOIN_ACTIVITY = 53;
    public final static int SET_NEW_VERSION = 210;

    public final static int SET_FAQ = 56;  // 常见问题
    public final static int SET_RATE = 58;  // 给我评分
    public final static int SET_ABOUT = 198;    // 关于我们
    public final static int SET_RECOMMOND = 200;

    /**
     * 被暴露到外面的ClassID,在这里需要维护一个白名单，以此控制暴露
     */
    public final static int[] BASE_CLASSES = new int[]{ALL_CLASSES, COMIC_CLASS,
            EMOTICON_CLASS, STICKER_CLASS, DRESSING_CLASS, SET_CLASS, MALL_CLASS, DYNAMIC_LIST_CLASS, SCORE_CLASS};

    /**
     * 用来判断ID是否是基础ClassID
     */
    public static boolean IsBaseClass(int classID) {
        // Scans the nine ids in order. For example, 8 matches SCORE_CLASS and returns true, while
        // 55 (SET_SETTING) matches nothing and falls through to false.
        for (int id : BASE_CLASSES) {
            if (classID == id) {
                return true;
            }
        }
        return false;
    }
}
