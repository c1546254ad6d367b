/*
 * Builds a flat tips list from one tips-tree node. The list holds either that node's own resource
 * ids or the class ids of its usable children, never both.
 */
package com.raltanor.headportrait.data.entities;

import com.raltanor.headportrait.data.ClassesConstants;

import java.util.ArrayList;
import java.util.List;

public class TipsListBean {

    public int parentClassID;

    public List<Integer> tipClasses;

    public List<String> tipResources;

    /**
     * Private, so instances come only from CreateFromTreeBean.
     */
    private TipsListBean() {
    }

    /**
     * Returns null for a null node. When the node has neither resources nor children, both lists
     * stay null.
     */
    public static TipsListBean CreateFromTreeBean(DataTipsTreeBean treeBean) {
        if (null == treeBean) {
            return null;
        }
        TipsListBean bean = new TipsListBean();
        bean.parentClassID = treeBean.classID;
        // A node with any resources copies them and ignores its children entirely.
        if (treeBean.resourceIDs != null && !treeBean.resourceIDs.isEmpty()) {
            bean.tipResources = new ArrayList<String>();
            for (String resourceID : treeBean.resourceIDs) {
                bean.tipResources.add(resourceID);
            }
        } else if (treeBean.children != null) {
            bean.tipClasses = new ArrayList<Integer>();
            for (DataTipsTreeBean childrenBean : treeBean.children) {
                if (childrenBean == null) {
                    continue;
                }
                // A child that passes IsBaseClass is kept only if it has children or resources.
                // For example, one with no children and an empty resource list is dropped, while
                // any child that fails the check is always kept.
                if (ClassesConstants.IsBaseClass(childrenBean.classID)) {
                    if (childrenBean.children == null || childrenBean.children.isEmpty()) {
                        if (childrenBean.resourceIDs != null && !childrenBean.resourceIDs.isEmpty()) {
                            bean.tipClasses.add(childrenBean.classID);
                        }
                    } else {
                        bean.tipClasses.add(childrenBean.classID);
                    }
                } else {
                    bean.tipClasses.add(childrenBean.classID);
                }
            }
        }

        return bean;
    }
}
