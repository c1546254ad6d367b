/*
 * A hair color material that holds its color variants in hairColorItems and can look one up by
 * colorID or check for one by resID.
 */
package com.raltanor.headportrait.changebody.multiperson;

import java.util.ArrayList;
import java.util.List;

public class HairColorMaterialBean extends DressingMaterialBean {
    public List<HairColorMaterialBean> hairColorItems = new ArrayList<>();

    public int colorID;

    /**
     * Returns the first item with a matching colorID, or this bean itself when none matches or the
     * list is empty.
     */
    public DressingMaterialBean getColorMaterialBeanByColorID(int colorID) {
        for (HairColorMaterialBean bean : hairColorItems) {
            if (bean.colorID == colorID) {
                return bean;
            }
        }
        return this;
    }

    public boolean isContainTargetColor(String hairResID) {
        for (HairColorMaterialBean bean : hairColorItems) {
            if (bean.resID.equals(hairResID)) {
                return true;
            }
        }

        return false;
    }
}
