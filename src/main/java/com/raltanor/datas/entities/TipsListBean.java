/*
 * Turns a DataTipsTreeBean node into a flat list of either child class IDs or resource IDs. The
 * static factory is the only way to build one, since the constructor is private.
 */
package com.raltanor.datas.entities;

import com.raltanor.headportrait.data.entities.DataTipsTreeBean;

import com.raltanor.datas.ClassesConstants;

import java.util.ArrayList;
import java.util.List;

public class TipsListBean {
    public List<Integer> tipClasses;
    public List<String> tipResources;
    public int parentClassID;

    private TipsListBean(){

    }

    /**
     * Returns null for a null node. If the node has resource IDs, only tipResources is filled.
     * Otherwise only tipClasses is filled, and only when children is non-null. The unfilled list
     * stays null, so both are null when the node has neither resources nor children.
     */
    public static TipsListBean CreateFromTreeBean(DataTipsTreeBean rightBean){
        if(null == rightBean){
            return null;
        }

        TipsListBean result = new TipsListBean();

        //设置父节点
        result.parentClassID = rightBean.classID;

        //设置子节点
        if(null == rightBean.resourceIDs || rightBean.resourceIDs.isEmpty()){
            if(null != rightBean.children){
                //设置子节点（分类）
                result.tipClasses = new ArrayList<Integer>();
                for(DataTipsTreeBean temp: rightBean.children){
                    if(null == temp) continue;
                    // A base class is kept only if it has children or, having none, has resources.
                    // Any other class is always kept. For example, base A with nothing is skipped,
                    // base B with children is kept and non-base C is kept, giving [B, C].
                    if (ClassesConstants.IsBaseClass(temp.classID)) {
                        if (null == temp.children || temp.children.isEmpty()) {
                            //没有子节点（子节点为空）
                            //判断是否有资源
                            if (null != temp.resourceIDs && !temp.resourceIDs.isEmpty()) {
                                result.tipClasses.add(temp.classID);
                            }
                        } else {
                            result.tipClasses.add(temp.classID);
                        }
                    }else{
                        result.tipClasses.add(temp.classID);
                    }
                }
            }
        }else{
            //设置子节点（资源）
            result.tipResources = new ArrayList<String>();
            // The IDs are copied one by one into a new list, so later changes to the node's list
            // do not reach the result.
            for(String temp: rightBean.resourceIDs){
                result.tipResources.add(temp);
            }
        }
        return result;
    }


}
