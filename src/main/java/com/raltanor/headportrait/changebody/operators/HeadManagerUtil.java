/*
 * Keeps the user's heads and the head orders stored per item in HeadManager consistent, and
 * decides which head fills each slot of a comic, emoticon or shop item. getHeadIds is the main
 * path. It reuses a saved per-item order while one still has a head in its first slots. Otherwise
 * it starts from the tag's global order, brings it in line with the current heads through
 * syncHeadOrder, and lets applyGenderOrder rank the slots by the genders in the Header config and
 * assignHeadsToOrders fill them. It then pads the result with empty strings. replaceHead and
 * replaceHeadUID change both the per-item order and the global Comic or Emoticon order when the
 * user swaps a head, and all lists they touch belong to the HeadManager singleton and are often
 * edited in place.
 */
package com.raltanor.headportrait.changebody.operators;

import android.util.Log;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.event.JsonUtils;
import com.raltanor.headportrait.changebody.OrderHeadListBean;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeadManagerUtil {

    /**
     * Used by getCurrentHeadInfo as the item id under which the emoticon head order is kept in
     * HeadManager's per-item order map.
     */
    public static String emoticonResId = "EMOTICON_RESID";

    /**
     * getHeadIds only reads the length of this array: with one entry, a saved emoticon order is
     * reused when hasLeadingHead, called with length 1, finds a head in its first slot.
     */
    private static String[] defaultResIds = new String[]{
            "0"
    };

    /**
     * Slot config passed by getCurrentHeadInfo: one Header at Index 1 with Gender 0, filled in by
     * the static block below; getHeadIds returns for Emoticon before applyGenderOrder would read
     * it.
     */
    private static List<Header> headerList = new ArrayList<Header>();

    static{
        Header header = new Header();
        header.Index = 1;
        header.Gender = 0;
        headerList.add(header);
    }


    /**
     * Builds the JSON by string concatenation in a fixed key order. Three output keys differ from
     * the map keys they read (Face from "cheek", HairAccessory from "accessories", Eyebrows from
     * "eyebows"), so a renamed map key must be changed here as well. attachmentMap must be
     * non-null, and a missing key passes null to JsonUtils.quote.
     */
    public static String attachmentMapToJson(HeadInfoBean headInfoBean){
        String json = "{" +
                JsonUtils.quote("Hair") + ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("hair")) + "," +
                JsonUtils.quote("Face") + ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("cheek")) + "," +
                JsonUtils.quote("Expression") + ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("expression")) + "," +
                JsonUtils.quote("HairAccessory")+ ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("accessories")) + "," +
                JsonUtils.quote("Eyebrows")+ ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("eyebows")) + "," +
                JsonUtils.quote("Eyes")+ ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("eyes")) + "," +
                JsonUtils.quote("Earring")+ ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("earring")) + "," +
                JsonUtils.quote("Glasses")+ ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("glasses")) + "," +
                JsonUtils.quote("Beard") + ":" + JsonUtils.quote(headInfoBean.attachmentMap.get("beard")) + "}";
        return json;
    }


    public static void initialize() {
    }

    /** The user's heads, star faces counted only when asked. */
    public static int getHeadCount(boolean withStarFaces) {
        // Counts over getHeadInfos; with withStarFaces false, heads with isStarFace set are
        // skipped, so three heads of which one is a star face count as 3 or 2.
        int count = 0;
        for (HeadInfoBean head : HeadManager.getInstance().getHeadInfos()) {
            if (withStarFaces || !head.isStarFace) {
                count++;
            }
        }
        return count;
    }

    /**
     * A comic shows a model head where its head order (getHeadIds pads it with "") has no head of
     * the user's for one of its heads.
     */
    public static boolean hasModelHead(String groupItemId, String[] headStrs) {
        if (groupItemId == null || headStrs == null) {
            return false;
        }
        List<String> order = HeadManager.getInstance().getHeadOrderMap(groupItemId, HeadTag.Comic);
        if (order == null) {
            // With no saved order for the item, the length of the Comic global order stands in:
            // two user heads for a comic of three heads gives true.
            return getHeadUIDs(HeadTag.Comic).size() < headStrs.length;
        }
        for (int i = 0; i < headStrs.length; i++) {
            // Each of the comic's positions needs a non-empty id in the saved order, and an order
            // shorter than headStrs counts as missing one; for example, order ["a",""] with three
            // heads is true at index 1.
            if (i >= order.size() || order.get(i) == null || order.get(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts newHeadId into a comic's head order in oldHeadId's place, or, when no head was picked
     * yet, in the place of the head at index.
     */
    public static void replaceHead(String groupItemId, String oldHeadId, String newHeadId, int index, int headCount, HeadTag tag, Object unused) {
        if (oldHeadId == null) {
            List<String> order = HeadManager.getInstance().getHeadOrderMap(groupItemId, tag);
            // Only an index inside both the saved order and the first headCount slots is acted on;
            // any other index changes nothing.
            if (order == null || index < 0 || index >= Math.min(order.size(), headCount)) {
                return;
            }
            // The id at index becomes the head to replace, so a picked slot goes through
            // replaceHeadUID exactly as an explicit oldHeadId does.
            oldHeadId = order.get(index);
            if (oldHeadId == null || oldHeadId.isEmpty()) {
                // A model head's slot: the new head takes it.
                order.set(index, newHeadId);
                HeadManager.getInstance().putHeadOrderMap(groupItemId, order, tag);
                return;
            }
        }
        // An empty oldHeadId passed in by the caller ends here without any change.
        if (oldHeadId != null && !oldHeadId.isEmpty()) {
            replaceHeadUID(groupItemId, oldHeadId, newHeadId, tag);
        }
    }

    /** A screen stops: head changes not saved yet are saved. */
    public static void release() {
        HeadManager.getInstance().checkNeedSaveHead();
    }


    /**
     * 添加头像
     *
     * @param head
     */
    public static void addHeadInfo(HeadInfoBean head) {
        HeadManager.getInstance().addHead(head, true);
    }

    /**
     * 添加头像，isShow 为真时添加在最前面
     *
     * @param head
     */
    public static void insertHeadInfo(HeadInfoBean head, boolean isShow, HeadTag tag) {
        if (isShow) {
            // The head goes to the front or the end, but sortHeadInfoBean runs right after, so its
            // final place depends on that sort; the list is saved afterwards.
            HeadManager.getInstance().getHeadInfos().add(0, head);
        } else {
            HeadManager.getInstance().getHeadInfos().add(head);
        }
        HeadManager.getInstance().sortHeadInfoBean();
        HeadManager.getInstance().saveHeadInfos();
    }

    /**
     * A new head's old hair id is remapped, as remapHairAttachments remaps the saved heads'.
     */
    public static void prepareHead(HeadInfoBean info) {
        String originHair = info.attachmentMap.get("hair");
        // Only hair ids starting with "1" that have an entry in GifAnimUtil's hair id map are
        // rewritten; other ids and unmapped ones stay as they are.
        if (originHair != null && originHair.startsWith("1")) {
            String mapValue = GifAnimUtil.getHairIdMap().get(originHair);
            if (mapValue != null) {
                info.attachmentMap.put("hair", mapValue);
            }
        }
    }

    /**
     * 将“1”开头的 hair 资源id 按映射表替换
     */
    public static void remapHairAttachments() {
        for (HeadInfoBean info : HeadManager.getInstance().getHeadInfos()) {
            // Null entries in the head list are skipped; the shared beans are changed in place and
            // nothing is saved here.
            if (info == null)
                continue;
            String originHair = info.attachmentMap.get("hair");
            if (originHair != null && originHair.startsWith("1")) {
                String mapValue = GifAnimUtil.getHairIdMap().get(originHair);
                if (mapValue != null) {
                    info.attachmentMap.put("hair", mapValue);
                }
            }
        }
    }



    /**
     * 同步头像顺序：把不在顺序列表中的头像补到最前，并移除已不存在的头像ID
     *
     * @param groupItemId
     * @param headerList
     * @param tag
     */
    public static void syncHeadOrder(String groupItemId, List<String> headerList, HeadTag tag) {
        // 找出不在顺序列表中的头像
        List<String> arrRemains = new ArrayList<>();
        // Each head whose id is missing from headerList is collected, then put at index 0 one
        // after another, so they end up in reverse order: heads [a,b,c] with order [c] give
        // [b,a,c].
        for (HeadInfoBean headInfoBean : getHeadInfoBeans()) {
            if (!headerList.contains(headInfoBean.headUID)) {
                arrRemains.add(headInfoBean.headUID);
            }
        }
        for (String value : arrRemains) {
            if (!headerList.contains(value)) {
                headerList.add(0, value);
            }
        }

        // 移除已被删除的头像ID
        arrRemains.clear();
        // Ids are gathered first and removed in a second loop, since removing from headerList
        // while the for-each walks it would throw ConcurrentModificationException; remove(Object)
        // drops only the first copy of a duplicated id.
        for (String key : headerList) {
            if (HeadManager.getInstance().getHeadInfoByID(key) == null) {
                arrRemains.add(key);
            }
        }
        for (String key : arrRemains) {
            if (headerList.contains(key))
                headerList.remove(key);
        }

        // Group shop orders are only returned through the edited headerList and not saved here;
        // getHeadIds does not save them either.
        if (tag != null && tag.equals(HeadTag.Group_EcommerceTag)) return;

        // A null groupItemId leaves the order synced in the list but unsaved.
        if (null != groupItemId) {
            HeadManager.getInstance().putHeadOrderMap(groupItemId, headerList, tag);
        }

    }

    /*
     * 将前 length 项中的 null 用后面的非空项换入，前 length 项中存在非空项时返回 true
     */
    public static boolean hasLeadingHead(List<String> headerList, int length) {
        if (headerList != null && !headerList.isEmpty()) {
            int tempIndex = -1;
            // With length 1 a null first entry is filled only when Util.isAnimationEnabled is
            // false, by swapping in the first non-null entry after it.
            if (length == 1) {
                if (headerList.get(0) == null && !Util.isAnimationEnabled) {
                    int fadeInNull = -1;
                    for (int i = 1; i < headerList.size(); i++) {
                        if (headerList.get(i) != null) {
                            fadeInNull = i;
                            break;
                        }
                    }
                    if (fadeInNull >= 0) Collections.swap(headerList, 0, fadeInNull);
                }
            } else if (length > 1) {
                // Each null anywhere in the list is swapped with the last non-null at or after
                // index length. Example with length 2: [null,a,null,b] swaps index 0 with 3 to
                // give [b,a,null,null]; index 2 then finds only nulls from 3 down to 2 and stays.
                // The list is reordered in place, so the caller's list changes too.
                for (int i = 0; i < headerList.size(); i++) {
                    if (headerList.get(i) == null) {
                        int fillIn = -1;
                        for (int j = headerList.size() - 1; j >= length; j--) {
                            if (headerList.get(j) != null) {
                                fillIn = j;
                                break;
                            }
                        }
                        if (fillIn >= 0) {
                            Collections.swap(headerList, i, fillIn);
                        }
                    }
                }
            }
            // The result only tells whether any of the first length entries is non-null; an empty
            // string counts as a head here, and a length of 0 or less gives false.
            for (int i = 0; i < headerList.size() && i < length; i++) {
                if (headerList.get(i) != null) {
                    tempIndex = i;
                    break;
                }
            }
            return tempIndex >= 0;
        }
        return false;
    }
    /**
     * 按性别为每个位置匹配头像
     *
     * @param orderMapList  头像位置列表
     * @param headInfoBeans 排好序的头像列表*/
    public static List<OrderHeadListBean> assignHeadsToOrders(List<OrderHeadListBean> orderMapList, List<HeadInfoBean> headInfoBeans) {
        // ids holds every head already placed, so no head fills two slots. Slots are visited in
        // the order applyGenderOrder left them, so headIndex 2 slots, then headIndex 1 slots, pick
        // before unconstrained ones.
        List<String> ids = new ArrayList<>();
        for (OrderHeadListBean ord : orderMapList) {
            boolean matchMale = false;
            // A headIndex 2 slot takes only the first unused head whose getGender() is 1, and is
            // left "" when none is free.
            if (ord.headIndex == 2) {
                for (HeadInfoBean info : headInfoBeans) {
                    if (info.getGender()==1 && !ids.contains(info.headUID)) {
                        ord.headName = info.headUID;
                        matchMale = true;
                        break;
                    }
                }
                if (!matchMale) {
                    ord.headName = "";
                } else {
                    ids.add(ord.headName);
                }
            } else if (ord.headIndex == 1) {
                //匹配非明星脸的女头像至该位
                boolean matchFemale = false;
                // Star faces are avoided only in the first two tries; the last two accept them.
                // isStarFace is read through HeadManager.getHeadInfoByID, which returns a head for
                // each id because getHeadIds syncs the order before calling this.
                for (HeadInfoBean info : headInfoBeans) {
                    if (info.getGender()==0 && !ids.contains(info.headUID)
                            && HeadManager.getInstance().getHeadInfoByID(info.headUID).isStarFace == false) {
                        ord.headName = info.headUID;
                        matchFemale = true;
                        break;
                    }
                }
                if (!matchFemale) {
                    //尝试匹配男头像
                    for (HeadInfoBean info : headInfoBeans) {
                        if (info.getGender()==1 && !ids.contains(info.headUID)
                                && HeadManager.getInstance().getHeadInfoByID(info.headUID).isStarFace == false) {
                            ord.headName = info.headUID;
                            matchFemale = true;
                            break;
                        }
                    }
                }
                if (!matchFemale) {
                    //尝试任意匹配女头像至该位
                    for (HeadInfoBean info : headInfoBeans) {
                        if (info.getGender()==0 && !ids.contains(info.headUID)) {
                            ord.headName = info.headUID;
                            matchFemale = true;
                            break;
                        }
                    }
                }
                if (!matchFemale) {
                    //尝试任意匹配头像至该位
                    for (HeadInfoBean info : headInfoBeans) {
                        if (!ids.contains(info.headUID)) {
                            ord.headName = info.headUID;
                            matchFemale = true;
                            break;
                        }
                    }
                }
                if (!matchFemale) {
                    ord.headName = "";
                } else {
                    ids.add(ord.headName);
                }
            }else{
                // Slots with any other headIndex take the first unused head in headInfoBeans
                // order.
                boolean matchAny = false;
                for (HeadInfoBean info : headInfoBeans) {
                    if (!ids.contains(info.headUID)) {
                        ord.headName = info.headUID;
                        matchAny = true;
                        break;
                    }
                }
                if (!matchAny) {
                    ord.headName = "";
                } else {
                    ids.add(ord.headName);
                }
            }
        }
        // The slot beans are filled in place, and the same list is returned.
        return orderMapList;
    }

    /**
     * 头像列表的浅复制
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoList() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        res.addAll(HeadManager.getInstance().getHeadInfos());
        return res;
    }


    /**
     * 整理表情头像顺序后返回首个头像
     *
     * @return
     */
    public static HeadInfoBean getCurrentHeadInfo() {
        try {
            // getHeadIds runs only for its effect on the stored emoticon order; the head returned
            // is the first of the head list itself, not of that order. An empty list makes get(0)
            // throw, which the catch turns into null.
            getHeadIds(emoticonResId, defaultResIds, headerList, HeadTag.Emoticon);
            return HeadManager.getInstance().getHeadInfos().get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /** A star face has no photo of its own: its icon goes as the head's picture. */
    public static HeadInfoBean convertStarFace(android.content.Context context, HeadInfoBean bean) {
        // A bean that already has a photo path is returned unchanged; otherwise the icon path is
        // written into the same bean, which is also the return value.
        if (bean.getSaveheadPhotoPath() == null) {
            bean.setSaveheadPhotoPath(bean.getHeadIconPath());
        }
        return bean;
    }

    /** A head id that names one of the user's heads. */
    public static boolean isValidHead(String headUID) {
        return HeadManager.getInstance().getHeadInfoByID(headUID) != null;
    }

    public static List<HeadInfoBean> getHeadInfoList(int take) {
        return getHeadInfoListPre(take);
    }

    /**
     * 前N个元素
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoListPre(int take) {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeanList = HeadManager.getInstance().getHeadInfos();
        // Walks 0..take-1 and keeps only indexes inside the list, so the result has min(take,
        // size) heads, and take of 0 or less gives an empty list.
        for (int i = 0; i < take; i++) {
            if (i < headInfoBeanList.size()) {
                res.add(headInfoBeanList.get(i));
            }
        }
        return res;
    }



    /**
     * 已勾选的头像
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoListPreNew() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeans = HeadManager.getInstance().getHeadInfos();
        for (int i = 0; i < headInfoBeans.size(); i++) {
            if (headInfoBeans.get(i).isChecked) {
                res.add(headInfoBeans.get(i));
            }
        }

        return res;
    }

    /**
     * 搜索中已选的头像
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoListPreNewSearch() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeans = HeadManager.getInstance().getHeadInfos();
        for (int i = 0; i < headInfoBeans.size(); i++) {
            if (headInfoBeans.get(i).isSelectedSearch) {
                res.add(headInfoBeans.get(i));
            }
        }

        return res;
    }


    /**
     * 已选头像不足3个时用未选头像填充
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoListPreNewSearch3() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeans = HeadManager.getInstance().getHeadInfos();
        List<HeadInfoBean> unSelected = new ArrayList<>();

        // Splits the heads into selected and unselected, each kept in head-list order, then tops
        // up from the front of the unselected ones. Precondition: enough unselected heads to reach
        // 3, since with no selected heads and only two unselected ones get(2) throws
        // IndexOutOfBoundsException. With 3 or more selected, nothing is added and the result can
        // be longer than 3.
        for (int i = 0; i < headInfoBeans.size(); i++) {
            if (headInfoBeans.get(i).isSelectedSearch) {
                res.add(headInfoBeans.get(i));
            } else {
                unSelected.add(headInfoBeans.get(i));
            }
        }
        if (res.size() < 3) {
            if (res.size() == 0) {
                res.add(unSelected.get(0));
                res.add(unSelected.get(1));
                res.add(unSelected.get(2));
            } else if (res.size() == 1) {
                res.add(unSelected.get(0));
                res.add(unSelected.get(1));
            } else if (res.size() == 2) {
                res.add(unSelected.get(0));
            }
        }

        return res;
    }



    /**
     * 已选头像不足4个时用未选头像填充
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoListPreNewSearch4() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeans = HeadManager.getInstance().getHeadInfos();
        List<HeadInfoBean> unSelected = new ArrayList<>();

        for (int i = 0; i < headInfoBeans.size(); i++) {
            if (headInfoBeans.get(i).isSelectedSearch) {
                res.add(headInfoBeans.get(i));
            } else {
                unSelected.add(headInfoBeans.get(i));
            }
        }
        // Works like the three-head version with a target of 4; a result shorter than 4 needs 4
        // minus its size unselected heads.
        if (res.size() < 4) {
            if (res.size() == 0) {
                res.add(unSelected.get(0));
                res.add(unSelected.get(1));
                res.add(unSelected.get(2));
                res.add(unSelected.get(3));
            } else if (res.size() == 1) {
                res.add(unSelected.get(0));
                res.add(unSelected.get(1));
                res.add(unSelected.get(2));
            } else if (res.size() == 2) {
                res.add(unSelected.get(0));
                res.add(unSelected.get(1));
            } else if (res.size() == 3) {
                res.add(unSelected.get(0));
            }
        }

        return res;
    }

    /**
     * 头像列表的浅复制
     *
     * @return
     */
    public static List<HeadInfoBean> getHeadInfoBeans() {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        res.addAll(HeadManager.getInstance().getHeadInfos());
        return res;
    }



    /*
    * @return  返回按组顺序排列的头像ID列表
    * */
    /** A shop product's head order: a single item (productType 0) or a group (1) keeps its own. */
    public static List<String> getHeadIds(String groupItemId, String[] defaultHeads, List<Header> orderConfig, int productType) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, productType == 0 ? HeadTag.Ecommerce : HeadTag.Group_EcommerceTag);
    }

    public static List<String> getHeadIds(String groupItemId, String[] defaultHeads, List<Header> orderConfig, HeadTag tag) {

        //已保存的组顺序有效时直接返回
        if (HeadManager.getInstance().HeadOrderMapContans(groupItemId, tag)) {
            // A saved order for this item and tag is reused when hasLeadingHead finds a head in
            // its first defaultHeads.length entries; that check may reorder the list in place
            // before it is returned.
            List<String> headIdList = HeadManager.getInstance().getHeadOrderMap(groupItemId, tag);
            if (HeadManagerUtil.hasLeadingHead(headIdList, defaultHeads.length)) {
                return headIdList;
            }
        }


        // Every tag other than Emoticon starts from the Comic global order, so shop items are
        // seeded from it.
        List<String> orderList = getHeadUIDs(HeadTag.Comic);
        if(tag==HeadTag.Emoticon){
            orderList =getHeadUIDs(tag);
        }

        List<OrderHeadListBean> headOrderList = new ArrayList<>();
        List<HeadInfoBean> headInfoBeans = new ArrayList<HeadInfoBean>();

        // syncHeadOrder adds new heads to the front of orderList and drops deleted ids from it in
        // place. For every tag but Group_EcommerceTag it also saves that list under groupItemId,
        // and for non-emoticon tags the matched result below overwrites it.
        syncHeadOrder(groupItemId, orderList, tag);

        // After the sync every id names a head, so headInfoBeans holds no nulls, which both the
        // Emoticon loop and assignHeadsToOrders rely on.
        for (String item : orderList) {
            headInfoBeans.add(HeadManager.getInstance().getHeadInfoByID(item));
        }

        // The synced list becomes the global order stored under the tag passed, so a shop tag gets
        // its own entry seeded from the Comic order.
        HeadManager.getInstance().setHeadOrderList(orderList, tag);
        //表情不需要按性别匹配，直接返回
        if (tag == HeadTag.Emoticon) {
            // Emoticon orders skip gender matching and padding and are returned as the synced ids.
            List<String> newHeaders = new ArrayList<>();
            for (HeadInfoBean headInfoBean : headInfoBeans) {
                newHeaders.add(headInfoBean.headUID);
            }
            return newHeaders;
        }

        // One slot per head, with headType recording its position so that the sort below can undo
        // the gender ranking.
        for (int i = 0; i < orderList.size(); i++) {
            OrderHeadListBean current = new OrderHeadListBean();
            current.headType = i;
            headOrderList.add(current);
        }
        // applyGenderOrder sets each slot's headIndex and role from orderConfig and moves gender
        // slots to the front; assignHeadsToOrders then fills each slot's headName in that order.
        headOrderList = applyGenderOrder(headOrderList, orderConfig);
        List<OrderHeadListBean> bindHeadInfo = assignHeadsToOrders(headOrderList, headInfoBeans);
        //按 headType 恢复原位置顺序
        Collections.sort(bindHeadInfo, new Comparator<OrderHeadListBean>() {
            @Override
            public int compare(OrderHeadListBean o1, OrderHeadListBean o2) {
                if (o1.headType < o2.headType)
                    return -1;
                else if (o1.headType == o2.headType)
                    return 0;
                else
                    return 1;

            }
        });
        // Collections.sort is stable and the headType values are distinct, so at this point the
        // list is back in slot order.
        List<String> tempList = new ArrayList<>();
        for (OrderHeadListBean order : bindHeadInfo) {
            // For group shop items each slot's role id (selectedHead, taken from Header.RoleID) is
            // mapped to the head placed in that slot.
            if (tag.equals(HeadTag.Group_EcommerceTag)) {
                //记录角色对应的头像
                HeadManager.getInstance().putHeadGroupRoleMap(order.selectedHead, order.headName);
            }
            tempList.add(order.headName);
        }
        // Group results are cut or padded to exactly defaultHeads.length: with 5 heads and 2
        // default heads only the first 2 ids are kept. They are not saved in the per-item order.
        if (tag.equals(HeadTag.Group_EcommerceTag)) {
            List<String> paddedList = new ArrayList<>();
            int size = defaultHeads.length;
            for (int i = 0; i < size; i++) {
                if (tempList.size() > i) {
                    paddedList.add(tempList.get(i));
                } else {
                    paddedList.add("");
                }

            }
            tempList = paddedList;

        } else {
            // Other tags are only padded, never cut: 2 matched ids and 3 default heads give
            // [a,b,""], while 4 ids and 3 default heads stay 4 long. A slot that no head fitted
            // already holds "".
            int size = defaultHeads.length - tempList.size();
            for (int i = 0; i < size; i++) {
                tempList.add("");
            }
            HeadManager.getInstance().putHeadOrderMap(groupItemId, tempList, tag);
        }

        HeadManager.getInstance().checkOrderMapSize();
        return tempList;
    }

    public static List<String> getHeadOrder(String groupItemId, String[] defaultHeads, List<Header> orderConfig, int orderType) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, orderType);
    }

    //保证不出现空orderList情况
    public static List<String> getHeadUIDs(HeadTag customFace) {
        List<String> orderList = HeadManager.getInstance().getHeadOrderList(customFace);
        // An absent or empty stored order is rebuilt from the head list in its current order, so
        // the result is empty only when there are no heads.
        if (orderList == null || orderList.size() == 0) {
            if (orderList == null) {
                orderList = new ArrayList<>();
            }
            List<HeadInfoBean> copyList = HeadManagerUtil.getHeadInfoBeans();
            // 首次初始化表情 直接排在最前
            if (customFace == HeadTag.Emoticon && !SharedPreferencesManager.getInstance().getBoolean2("CHECK_EMOTICON_HEAD_3_3_5")) {
                // Only while the preference flag is unset does the first head with isEmoticon move
                // to the front of the emoticon order. The flag is then set, so later rebuilds keep
                // plain head-list order. The break right after the remove stops the for-each
                // before it reads the changed list.
                for (HeadInfoBean headInfoBean : copyList) {
                    if (headInfoBean.isEmoticon) {
                        copyList.remove(headInfoBean);
                        copyList.add(0, headInfoBean);
                        break;
                    }
                }
                SharedPreferencesManager.getInstance().putBoolean("CHECK_EMOTICON_HEAD_3_3_5", true);
            }

            for (HeadInfoBean info : copyList) {
                orderList.add(info.headUID);
            }
        }
        return orderList;
    }

    /*
    * @param selectPeopleCount 逗号分隔的头像序号（1-5）
    * @return List<HeadInfoBean>  --- HeadInfoBean为头像对象
    *
    * */
    public static List<HeadInfoBean> getHeadInfosByIndexes(String selectPeopleCount) {
        List<HeadInfoBean> res = new ArrayList<HeadInfoBean>();
        List<HeadInfoBean> headInfoBeanList = HeadManager.getInstance().getHeadInfos();

        String n = selectPeopleCount;
        Log.e("selectPeopleCount", "n=" + n);
        // Each comma-separated token from "1" to "5" adds the head at that position minus one, so
        // "1,3" gives heads 0 and 2. Other tokens, including ones with spaces such as " 2", are
        // ignored, and a repeated token adds the same head again. The head list needs at least as
        // many heads as the largest number used.
        String[] array = n.split(",");
        for (int j = 0; j < array.length; j++) {
            if (array[j].equals("1")) {
                Log.e("selectPeopleCount", "n=11");
                res.add(headInfoBeanList.get(0));
            }
            if (array[j].equals("2")) {
                Log.e("selectPeopleCount", "n=22");
                res.add(headInfoBeanList.get(1));
            }
            if (array[j].equals("3")) {
                Log.e("selectPeopleCount", "n=33");
                res.add(headInfoBeanList.get(2));
            }
            if (array[j].equals("4")) {
                Log.e("selectPeopleCount", "n=44");
                res.add(headInfoBeanList.get(3));
            }
            if (array[j].equals("5")) {
                Log.e("selectPeopleCount", "n=55");
                res.add(headInfoBeanList.get(4));
            }
        }
        return res;


    }


    /**
     * Concatenates genderStringFM of the heads picked by getHeadInfosByIndexes, in token order;
     * with no valid tokens the result is "".
     */
    public static String getRequestGendersPre(String n) {
        List<HeadInfoBean> res = getHeadInfosByIndexes(n);

        String genders = "";
        for (HeadInfoBean h : res) {
            genders += h.genderStringFM();
        }
        return genders;
    }


    /**
     * 返回多个人的性别信息
     *
     * @param n
     * @return
     */
    public static String getSearchRequestGendersPre(int n) {
        // Uses the first n heads of the list, so an n larger than the list gives fewer parts
        // rather than failing.
        List<HeadInfoBean> headInfoBeanList = getHeadInfoListPre(n);
        String genders = "";
        for (HeadInfoBean h : headInfoBeanList) {
            genders += h.genderStringFM();
        }
        return genders;
    }

    /**
     * 按照性别排序：男在前，女其次，其余在后
     *
     * @param headers
     * @return
     */
    public static List<OrderHeadListBean> applyGenderOrder(List<OrderHeadListBean> headList, List<Header> headers) {
        // With no config every slot gets headIndex 0, which keeps the original order in the pass
        // below. Otherwise each Header's Index is a one-based slot, so Index 1 sets the slot with
        // headType 0. Configs naming a slot past the head count are skipped, and slots that no
        // Header names keep their headIndex.
        if (headers == null || headers.size() == 0) {
            for (OrderHeadListBean s : headList) {
                s.headIndex = 0;
            }
        } else {

            for (int i = 0; i < headers.size(); i++) {
                Header h = headers.get(i);

                if (headList.size() <= h.Index - 1) {
                    continue;//位置超出本地头像数量
                }
                for (OrderHeadListBean s : headList) {
                    if (s.headType != h.Index - 1) continue;

                    s.headIndex = h.Gender;
                    s.selectedHead = h.RoleID;
                    break;
                }
            }
        }


        // Stable three-way partition: headIndex 2 slots go first, then headIndex 1 slots, then the
        // rest, each group keeping its order. maleIdx is where the next 2 goes and maleIdx +
        // femaleCount is where the next 1 goes. Example: headIndex [0,1,2,1] gives [2,1,1,0], with
        // slots 2, 1, 3 and 0.
        List<OrderHeadListBean> orderedList = new ArrayList<>();
        int maleIdx = 0;
        int femaleCount = 0;
        for (OrderHeadListBean s : headList) {
            if (s.headIndex == 2) {
                //male
                orderedList.add(maleIdx, s);
                maleIdx++;
            } else if (s.headIndex == 1) {
                //female
                orderedList.add(maleIdx + femaleCount, s);
                femaleCount++;
            } else {
                //none
                orderedList.add(s);
            }
        }
        // The reordered slots are copied back into headList, and that same list is returned.
        headList.clear();
        headList.addAll(orderedList);
        return headList;
    }


    public static void replaceHeadUID(String groupItemId, String oldHeadId, String newHeadId, HeadTag tag) {

        // The role map is read before the guards run; oldHeadId must be non-null, because equals
        // is called on it.
        HashMap<Integer, String> groupHeadRoleMap = HeadManager.getInstance().getHeadGroupRoleMap();

        if (groupItemId == null) return;
        if (newHeadId == null) return;
        if (oldHeadId.equals(newHeadId)) return;
        List<String> orderList = HeadManager.getInstance().getHeadOrderMap(groupItemId, tag);
        if (orderList == null) {
            return;
        }
        // For non-group tags every per-item order is dropped and only this item's order is put
        // back, so other items rebuild theirs on their next getHeadIds.
        if (!tag.equals(HeadTag.Group_EcommerceTag)) {
            HeadManager.getInstance().removeAllOrders();
        }
        HeadManager.getInstance().putHeadOrderMap(groupItemId, orderList, tag);

        // itemIdx is the first place oldHeadId takes in this item's order; -1 leaves the item
        // order untouched.
        int itemIdx = -1;
        for (int i = 0; i < orderList.size(); i++) {
            String headId = orderList.get(i);
            if (headId != null && headId.equals(oldHeadId)) {
                itemIdx = i;
                break;
            }
        }

        if (tag.equals(HeadTag.Group_EcommerceTag)) {
            //直接替换头像位置
            if (itemIdx >= 0) {
                // For group items the new id takes the slot in place, and the role whose first map
                // entry holds oldHeadId is moved to the new head.
                orderList.set(itemIdx, newHeadId);
                // 查找旧头像对应的角色ID
                String oldGroupRoleId = null;
                int key = -1;
                if (groupHeadRoleMap != null) {
                    for (Map.Entry<Integer, String> entry : groupHeadRoleMap.entrySet()) {
                        if (entry.getValue().equals(oldHeadId)) {
                            key = entry.getKey();
                            oldGroupRoleId = entry.getValue();
                            break;
                        }
                    }
                }

                if (key != -1 && oldGroupRoleId != null) {
                    HeadManager.getInstance().putHeadGroupRoleMap(key, newHeadId);
                }
            }

        } else {
            if (itemIdx >= 0) {
                // For Emoticon the old head moves to the front of the item order and newHeadId is
                // not added to it. For other tags the new head takes the slot and the old head is
                // appended, so replacing a with c in [a,b] gives [c,b,a].
                if (tag == HeadTag.Emoticon) {
                    orderList.remove(oldHeadId);
                    orderList.add(0, oldHeadId);
                } else {
                    orderList.set(itemIdx, newHeadId);
                    orderList.add(oldHeadId);
                }

            }
        }

        // The global order of the matching family (Emoticon or Comic) is changed as well;
        // getHeadUIDs rebuilds it first if it is empty.
        List<String> originalOrderList = getHeadUIDs(HeadTag.Comic);
        if (tag == HeadTag.Emoticon) {
            originalOrderList = getHeadUIDs(HeadTag.Emoticon);
        }
        //明星脸：新头像直接插入到最前
        boolean bStarFace = HeadManager.getInstance().getHeadInfoByID(oldHeadId).isStarFace;
        // oldHeadId must name a head for this lookup. When the replaced head is a star face and
        // the tag is not Emoticon, the new head is put at the front of the Comic order and the
        // method returns.
        if (bStarFace) {
            if (tag != HeadTag.Emoticon) {
                originalOrderList.add(0, newHeadId);
                if (tag == HeadTag.Emoticon) {
                    HeadManager.getInstance().setHeadOrderList(originalOrderList, HeadTag.Emoticon);
                } else {
                    HeadManager.getInstance().setHeadOrderList(originalOrderList, HeadTag.Comic);
                }
                return;
            }
        }

        if (originalOrderList != null && originalOrderList.size() > 0) {
            int orderItemIdx = -1;
            for (int i = 0; i < originalOrderList.size(); i++) {
                String headId = originalOrderList.get(i);
                if (headId != null && headId.equals(oldHeadId)) {
                    orderItemIdx = i;
                    break;
                }
            }

            if (orderItemIdx >= 0) {
                // For Emoticon only the old head moves, to the front of the global order.
                if (tag == HeadTag.Emoticon) {
                    originalOrderList.remove(oldHeadId);
                    originalOrderList.add(0, oldHeadId);
                    HeadManager.getInstance().setHeadOrderList(originalOrderList, HeadTag.Emoticon);
                } else {
                    // For Comic, newHeadId is removed first and oldHeadId's index is looked up
                    // again, since the removal can shift it; the new head then takes that place
                    // and the old head goes right after it. Example: [a,b,c], replacing b with c,
                    // becomes [a,b], then [a,c], then [a,c,b].
                    originalOrderList.remove(newHeadId);
                    orderItemIdx = originalOrderList.indexOf(oldHeadId);
                    originalOrderList.set(orderItemIdx, newHeadId);
                    orderItemIdx++;
                    originalOrderList.add(orderItemIdx, oldHeadId);
                    HeadManager.getInstance().setHeadOrderList(originalOrderList, HeadTag.Comic);
                }

            }
        }
    }

    /* The same lists and orders under the other names their callers use. */

    public static List<HeadInfoBean> getHeadList() {
        return getHeadInfoList();
    }

    /** Whether the user made a head of their own (the star faces the app ships don't count). */
    public static boolean hasHeads() {
        return getHeadCount(false) > 0;
    }

    public static boolean hasHead() {
        return hasHeads();
    }

    public static HeadInfoBean getCurrentHead() {
        return getCurrentHeadInfo();
    }

    public static HeadInfoBean getCurrentHeadInfoBean() {
        return getCurrentHeadInfo();
    }

    public static HeadInfoBean getHeadInfo() {
        return getCurrentHeadInfo();
    }

    /** The head at the given place of the list, or null. */
    public static HeadInfoBean getHeadInfo(int index) {
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        // Only indexes past the end give null; a negative index reaches List.get, which throws.
        return index < heads.size() ? heads.get(index) : null;
    }

    /** The first head of the tag's order, or null when there is none. */
    public static HeadInfoBean getDefaultHeadInfo(HeadTag tag) {
        // Ids in the tag's order that no longer name a head are skipped.
        for (String headUID : getHeadUIDs(tag)) {
            HeadInfoBean info = HeadManager.getInstance().getHeadInfoByID(headUID);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public static List<String> getHeadUIDs() {
        return getHeadUIDs(HeadTag.Comic);
    }

    public static List<String> getHeadIdList(String groupItemId, String[] defaultHeads, List<Header> orderConfig, int productType) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, productType);
    }

    public static List<String> getHeadIdList(String groupItemId, String[] defaultHeads, List<Header> orderConfig, HeadTag tag) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, tag);
    }

    public static List<String> mapHeadUIDs(String groupItemId, String[] defaultHeads, List<Header> orderConfig, HeadTag tag) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, tag);
    }

    public static List<String> getHeadList(String groupItemId, String[] defaultHeads, List<Header> orderConfig, int orderType) {
        return getHeadIds(groupItemId, defaultHeads, orderConfig, orderType);
    }

    public static List<String> getHeadListForE(String groupItemId, String[] defaultHeads, List<Header> orderConfig, int orderType) {
        return getHeadOrder(groupItemId, defaultHeads, orderConfig, orderType);
    }

    public static void addHead(HeadInfoBean head) {
        addHeadInfo(head);
    }

    public static void addHead(HeadInfoBean head, boolean isShow, HeadTag tag) {
        insertHeadInfo(head, isShow, tag);
    }

    public static void saveHead(HeadInfoBean head, boolean isShow, HeadTag tag) {
        insertHeadInfo(head, isShow, tag);
    }
}
