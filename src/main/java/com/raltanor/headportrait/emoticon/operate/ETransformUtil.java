package com.raltanor.headportrait.emoticon.operate;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.RecentEmoticonItemBean;

import java.util.ArrayList;
import java.util.List;

public class ETransformUtil {
    /**
     * View-type ids for list items; each value must stay distinct, and 3 and 4 are not assigned
     * here.
     */
    public static final int titleItemType = 0;// 标题
    public static final int listItemType = 1;// 无刷新list item
    public static final int gridItemType = 2;// 商店GRID item
    public static final int littleSpeakType = 5;// 小喇叭
    public static final int moreItemType = 6;// 更多

    public static int payFree;
    /** A theme's pay states: free, to be bought, bought by this user. */
    public static final int payCharge = 1;
    public static final int userPaid = 2;

    /** The emoticons shared or saved lately, the latest first, one entry per resource id. */
    public static final RecentEmoticonItemBean recentUsed = new RecentEmoticonItemBean();
    private static final List<String> recentUsedIds = new ArrayList<String>();

    public static synchronized void saveRecentUseEmoticonInfo(String resID, EmoticonItemBean item) {
        int index = recentUsedIds.indexOf(resID);
        if (index >= 0) {
            recentUsedIds.remove(index);
            recentUsed.list.remove(index);
        }
        recentUsedIds.add(0, resID);
        recentUsed.list.add(0, item);
    }

}
