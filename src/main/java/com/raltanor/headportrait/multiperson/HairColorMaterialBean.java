/*
 * Hair material that holds its color variants and looks them up.
 */
package com.raltanor.headportrait.multiperson;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义头发素材类型
 */
public class HairColorMaterialBean extends DressingMaterialBean {
    public int colorID;
    public List<HairColorMaterialBean> hairColorItems = new ArrayList<HairColorMaterialBean>();

    /**
     * Returns the first variant whose colorID matches, or this bean itself when none matches or
     * the list is empty.
     */
    public DressingMaterialBean getColorMaterialBeanByColorID(int colorID) {
        for (HairColorMaterialBean bean : hairColorItems) {
            if (bean.colorID == colorID) {
                return bean;
            }
        }
        return this;
    }

    /**
     * Drops the last two characters of hairMapType, so it needs at least two; e.g. "hair_01"
     * matches any variant whose resID contains "hair_".
     */
    public boolean isContainTargetColor(String hairMapType) {
        for (HairColorMaterialBean bean : hairColorItems) {
            if(bean.resID.contains(hairMapType.substring(0,hairMapType.length()-2))){
                return true;
            }
        }
        return false;
    }
}
