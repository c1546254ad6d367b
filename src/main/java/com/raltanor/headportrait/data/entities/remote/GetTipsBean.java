/*
 * Tips response holding tip classes, with a lookup by theme type ID.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：小贴士列表返回Bean
 */
public class GetTipsBean extends ServerBaseBean {
    public List<TipsClassItem> Item = new ArrayList<>();

    /**
     * Linear scan that returns the first item whose ThemeTypeID equals iThemeID and skips null
     * entries; a null bean, a null list or no match gives null. With items of type IDs 3, 5, 5,
     * asking for 5 returns the first of the two 5s.
     */
    public static TipsClassItem GetTipsClassItemByID(GetTipsBean bean,int iThemeID){
        if(null == bean || null == bean.Item) return null;

        for(TipsClassItem itemTmp : bean.Item){
            if(null != itemTmp && itemTmp.ThemeTypeID == iThemeID){
                return itemTmp;
            }
        }
        return null;
    }

}
