/*
 * Response shape for the style tag list, plus a fallback that builds the nine built-in style tags
 * from the InnerData enum. getBuildInData resolves each entry's string resource through the given
 * Context, so it needs a live Context. It returns a new mutable list in enum declaration order,
 * and every selection flag starts false.
 */
package com.raltanor.headportrait.activities.interestbean;

import android.content.Context;

import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区分人群列表
 */
public class LikeStyleModel {
    public String Description;
    public int StatusCode;
    public List<LikeStyleBean> TagList;


    public static List<LikeStyleBean> getBuildInData(Context context){
        List<LikeStyleBean> list = new ArrayList<>();
        for(InnerData b: InnerData.values()) {
            // Each tag keeps the fixed id from its enum entry; the ids skip 25 and jump to 86, so
            // an id cannot be worked out from the enum ordinal.
            list.add(new LikeStyleBean(b.getId(),context.getText(b.getNameRes()).toString(),b.getResID()));
        }
        return list;
    }

    /**
     * 用于生成内置的默认风格
     */
    public enum InnerData{
        /** 女生 */
        NV_SHEN(18,R.string.comics_categories_female,R.drawable.likestyle_icon_woman),
        /** 男生 */
        NAN_SHEN(19, R.string.comics_categories_male, R.drawable.likestyle_icon_man),
        /** 家庭 */
        JIA_TING(20, R.string.comics_categories_family, R.drawable.likestyle_icon_family),
        /** 情侣 */
        QING_LV(21, R.string.comics_categories_couple, R.drawable.likestyle_icon_lovers),
        /** 宝宝 */
        BAO_BAO(22, R.string.comics_categories_baby, R.drawable.likestyle_icon_baby),
        /** 萌物 */
        MENG_WU(23,R.string.comics_categories_cute,R.drawable.likestyle_icon_cute),
        /** 幽默 */
        YOU_MO(24, R.string.comics_categories_funny, R.drawable.likestyle_icon_fun),
        /** 打发时间 */
        YOU_XIAN(26, R.string.comics_categories_leisure, R.drawable.likestyle_icon_life),
        /** 热点 */
        RE_DIAN(86, R.string.comics_categories_friends, R.drawable.likestyle_icon_hot);

        /**
         * The tag id that becomes TagId, the string resource id for the display name, and the
         * drawable resource id for the icon.
         */
        private int id;
        private int nameRes;
        private int resID;

        /**
         * @param id
         * @param nameRes
         * @param resID
         */
        InnerData(int id, int nameRes, int resID){

            this.id = id;
            this.nameRes = nameRes;
            this.resID = resID;
        }

        public int getId() {
            return id;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getResID() {
            return resID;
        }
    }
}
