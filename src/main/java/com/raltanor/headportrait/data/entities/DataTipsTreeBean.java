/*
 * Holds one node of a tips tree, with its parent id, resource ids and child nodes, and finds a
 * node by class id recursively.
 */
package com.raltanor.headportrait.data.entities;

import java.util.List;

public class DataTipsTreeBean {
    public int classID;
    public int parID;
    public List<String> resourceIDs;
    public List<DataTipsTreeBean> children;
    public int versionCode;

    /**
     * Searches depth-first, checking a node before its children. A null tree, a null child or no
     * match gives null.
     */
    public static DataTipsTreeBean getTipsBeanByID(DataTipsTreeBean treeBean, int cid) {
        if (null == treeBean) {
            return null;
        }
        if (treeBean.classID == cid) {
            return treeBean;
        }

        if (treeBean.children != null) {
            for (DataTipsTreeBean childrenBean : treeBean.children) {
                DataTipsTreeBean temTree = getTipsBeanByID(childrenBean, cid);
                if (temTree != null) {
                    return temTree;
                }
            }
        }
        return null;
    }
}
