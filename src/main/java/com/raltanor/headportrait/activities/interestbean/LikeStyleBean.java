/*
 * Holds one style tag: an id, a name, either a remote icon path or a local icon resource, and a
 * selection flag that the static sorter reads. The three-argument constructor fills the id, name
 * and drawable resource for built-in entries and leaves IcoPath null. sortFromIfHasSelect turns a
 * list of tags into an ordered list of ids.
 */
package com.raltanor.headportrait.activities.interestbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格项
 */
public class LikeStyleBean {
    public int TagId;
    public String TagName;
    public String IcoPath;
    public int IcoRes;

    /**
     * 用于内置数据
     *
     * @param id
     * @param groupName
     * @param resId
     */
    public LikeStyleBean(int id, String groupName, int resId) {
        this.TagId = id;
        this.TagName = groupName;
        this.IcoRes = resId;
    }

    public LikeStyleBean() {
    }

    private boolean ifHasSelect = false;

    public boolean isIfHasSelect() {
        return ifHasSelect;
    }

    public void setIfHasSelect(boolean ifHasSelect) {
        this.ifHasSelect = ifHasSelect;
    }

    /**
     * 根据是否选择进行排序
     *
     * @return 返回排序以后的ids
     */
    public static List<Integer> sortFromIfHasSelect(List<LikeStyleBean> list) {
        if (list == null) {
            return null;
        }
        List<LikeStyleBean> temp = new ArrayList<>();
        List<LikeStyleBean> unHas = new ArrayList<>();

        // Stays true only while no item is selected, so an empty or all-unselected list returns
        // null below, the same as a null list.
        boolean ifNotHasSelect = true;
        for (LikeStyleBean b : list) {
            if (b.isIfHasSelect()) {
                ifNotHasSelect = false;
                temp.add(b);
            } else {
                unHas.add(b);
            }
        }
        //如果没有选择,返回null
        if (ifNotHasSelect) {
            return null;
        }

        // Selected items come first and unselected ones follow, each group in its original order;
        // for 18(off), 19(on), 20(off), 21(on) the ids come out as 19, 21, 18, 20.
        temp.addAll(unHas);

        List<Integer> ids = new ArrayList<>();
        for (LikeStyleBean b : temp) {
            ids.add(b.TagId);
        }
        return ids;
    }
}
