package com.raltanor.headportrait.changebody.operators;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.head.bean.OrderHeadListBean;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Dress的HeadManager工具类。
 */
public class NDHeadManagerUtil {


    /**
     * Header列表。
     */
    private static List<Header> headers = new ArrayList<>();

    /**
     * 表情资源ID的Key
     */
    public static String emoticonResIdKey = "EMOTICON_RESID";

    private static String[] defaultIds = {"0"};

    static {
        // Seeds the list with one header, Index 1 and Gender 0, so headers is never empty once the
        // class is loaded.
        Header headerTest = new Header();
        headerTest.Index = 1;
        headerTest.Gender = 0;
        headers.add(headerTest);
    }

    /**
     * 是否含有非星光脸。
     */
    static public boolean hasNonStarHead() {
        // Returns false for a null or empty head list; otherwise returns true at the first head
        // that is not a star face.
        List<HeadInfoBean> headInfoBeans = NDHeadManager.getInstance().getHeadInfos();
        if (headInfoBeans == null || headInfoBeans.isEmpty()) {
            return false;
        }
        for (HeadInfoBean headInfoBean : headInfoBeans) {
            if (!headInfoBean.isStarFace) {
                return true;
            }
        }
        return false;
    }

    static public List<String> getHeadUIDs() {
        // Expects a non-null head list; an empty list gives an empty result, in the same order as
        // the heads.
        List<HeadInfoBean> headInfoBeans = NDHeadManager.getInstance().getHeadInfos();
        List<String> headUIDs = new ArrayList<>();
        for (int i = 0; i < headInfoBeans.size(); i++) {
            headUIDs.add(headInfoBeans.get(i).headUID);
        }
        return headUIDs;
    }

    /**
     * 获取第一个人头。
     */
    static public HeadInfoBean getFirstHeadInfo() {
        // Returns null when there is no head, so callers must check.
        List<HeadInfoBean> headInfoBeans = NDHeadManager.getInstance().getHeadInfos();
        if (headInfoBeans != null && headInfoBeans.size() > 0) {
            return headInfoBeans.get(0);
        } else {
            return null;
        }
    }

    /**
     * Builds a flat JSON object of strings. Numeric IDs become text, and Eye joins the left and
     * right pupils with three dashes, so pupils 2 and 5 give "2---5". Attachments missing from
     * attachmentMap are null, and fastjson leaves null values out by default.
     */
    public static String toFaceJson(HeadInfoBean headInfoBean) {
        HashMap<String, String> headinfo = new HashMap<>();
        headinfo.put("Style", headInfoBean.ND_FullFaceID);
        headinfo.put("HairColor", headInfoBean.hairColorID + "");
        headinfo.put("SkinColor", headInfoBean.skinColorID + "");
        headinfo.put("Eye", headInfoBean.pupilLeft + "---" + headInfoBean.pupilRight);
        headinfo.put("FaceType", headInfoBean.attachmentMap.get("cheek"));
        headinfo.put("HailType", headInfoBean.attachmentMap.get("hair"));
        headinfo.put("Glasses", headInfoBean.attachmentMap.get("glasses"));
        headinfo.put("Beard", headInfoBean.attachmentMap.get("beard"));
        return JSON.toJSONString(headinfo);
    }

    /**
     * Orders headers by Index ascending; equal indexes compare as 0.
     */
    static final class HeaderIndexComparator
        implements Comparator<Header>
    {
        public int compareByIndex(Header paramHeader1, Header paramHeader2)
        {
            // Comparing instead of subtracting keeps the result right for any Index values.
            if (paramHeader1.Index < paramHeader2.Index) {
                return -1;
            }
            if (paramHeader1.Index == paramHeader2.Index) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(Header paramHeader1, Header paramHeader2)
        {
            return compareByIndex(paramHeader1, paramHeader2);
        }
    }

    /**
     * Sorts by headCount, fewest heads first. Equal counts return 0, so a stable sort keeps those
     * entries in their existing order.
     */
    static final class HeadCountComparator
        implements Comparator<OrderHeadListBean>
    {
        public int compareByOrder(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
        {
            if (paramOrderHeadListBean1.headCount < paramOrderHeadListBean2.headCount) {
                return -1;
            }
            if (paramOrderHeadListBean1.headCount == paramOrderHeadListBean2.headCount) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
        {
            return compareByOrder(paramOrderHeadListBean1, paramOrderHeadListBean2);
        }
    }

    /**
     * Uses the same ordering as the other headCount comparator: ascending headCount, with ties
     * returning 0.
     */
    static final class HeadCountComparator2
        implements Comparator<OrderHeadListBean>
    {
        public int compareByOrder(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
        {
            if (paramOrderHeadListBean1.headCount < paramOrderHeadListBean2.headCount) {
                return -1;
            }
            if (paramOrderHeadListBean1.headCount == paramOrderHeadListBean2.headCount) {
                return 0;
            }
            return 1;
        }

        @Override
        public int compare(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
        {
            return compareByOrder(paramOrderHeadListBean1, paramOrderHeadListBean2);
        }
    }
}
