/*
 * Holds one node of a class tree, with parent and child links plus display paths, flags and
 * pricing, and finds a node by class id through a recursive search.
 */
package com.raltanor.datas.entities;

import com.raltanor.headportrait.data.entities.remote.PriceItem;

import java.util.List;

public class DataClassTreeBean {

    public int classID;
    public String nameStr;
    public boolean isEndNode;
    public DataClassTreeBean parentBean;
    public List<DataClassTreeBean> children;
    public int versionCode;
    public String bannerPath;
    public String iconPath;
    public String selectICOPath;
    public String keyIconPath;
    public String keySelectICOPath;
    public int Hot;
    public int genderType;
    public PriceItem priceItem;
    public String skuId;

    /**
     * Searches depth-first, checking a node before its children and children in list order, so the
     * first match in that order is returned. A null tree, a null child or no match yields null.
     */
    public static DataClassTreeBean getClassBeanByID(DataClassTreeBean treeBean, int cid) {
        if (null == treeBean) {
            return null;
        }
        if (treeBean.classID == cid) {
            return treeBean;
        }
        if (treeBean.children != null) {
            for (DataClassTreeBean childrenBean : treeBean.children) {
                DataClassTreeBean temTree = getClassBeanByID(childrenBean, cid);
                if (temTree != null) {
                    return temTree;
                }
            }
        }
        return null;
    }

}
