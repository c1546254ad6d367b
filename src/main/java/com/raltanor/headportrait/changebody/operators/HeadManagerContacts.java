/*
 * A singleton specialising BaseHeadManager: it overrides the base class's fixed names, limits and
 * default head resource ids, takes its client provider from MCRenderClientProviderContacts and
 * sorts heads with its own comparator, which reads gender codes from that provider.
 */
package com.raltanor.headportrait.changebody.operators;

import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.Comparator;

public class HeadManagerContacts extends BaseHeadManager {

    private HeadManagerContacts() {
    }

    /**
     * Built eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final HeadManagerContacts instance = new HeadManagerContacts();

    public static HeadManagerContacts getInstance() {
        return instance;
    }

    @Override
    public String DEFUALT_HEAD_RID() {
        return "Xrs_Cheek_1000003_00";
    }

    @Override
    public String DEFUALT_HEAD_RID_COLOR() {
        return "Xrs_Cheek_1000003_00c";
    }

    @Override
    public String DRESSING_RES_PATH() {
        return "dressing/";
    }

    @Override
    public int HEAD_ORDER_MAP_LIMIT() {
        return 10;
    }

    @Override
    public int MAX_CACHED_COUNT() {
        return 10;
    }

    @Override
    public String STAR_FACE_BUILDIN_PATH() {
        // The built-in star face folder depends on the provider: "ToolFaces" when isBatTool is
        // true, otherwise "StarFace".
        return clientProvider().isBatTool() ? "ToolFaces" : "StarFace";
    }

    @Override
    public String STAR_HeadCRes() {
        return "HeadCRes";
    }

    @Override
    public String STAR_HeadCfg() {
        return "HeadCfg";
    }

    @Override
    public String STAR_HeadIcon() {
        return "HeadIcon";
    }

    @Override
    public String STAR_HeadMRes() {
        return "HeadMRes";
    }

    @Override
    public String STAR_HeadThum() {
        return "HeadThum";
    }

    @Override
    protected BaseClientProvider clientProvider() {
        // Both this manager and its comparator get the genderMan and genderWoman codes from this
        // static provider.
        return MCRenderClientProviderContacts.provider;
    }

    @Override
    public Comparator<HeadInfoBean> getHeadInfoComparator() {
        return new HeadInfoComparator();
    }

    /**
     * 头像排序，逻辑同HeadManager
     */
    public class HeadInfoComparator implements Comparator<HeadInfoBean> {

        @Override
        public int compare(HeadInfoBean o1, HeadInfoBean o2) {
            // When two star faces share a gender, or either gender is neither code, the order
            // falls through to createTime.
            if (o1.isStarFace && o2.isStarFace) {
                //明星脸中女脸型排在男脸型前面
                if (o1.getGender() == clientProvider().genderMan() && o2.getGender() == clientProvider().genderWoman()) {
                    return 1;
                } else if (o2.getGender() == clientProvider().genderMan() && o1.getGender() == clientProvider().genderWoman()) {
                    return -1;
                }
            } else if (o1.isStarFace && !o2.isStarFace) {
                // 明星脸排在自己的脸后面。
                return 1;
            } else if (!o1.isStarFace && o2.isStarFace) {
                // 明星脸排在自己的脸后面。
                return -1;
            }
            // Newer heads come first: createTime 200 against 100 gives -1, so 200 sorts ahead;
            // equal times give 0.
            if (o1.createTime > o2.createTime) {
                return -1;
            } else if (o1.createTime < o2.createTime) {
                return 1;
            }
            return 0;
        }
    }
}
