/*
 * Plain holder for one emoticon list item: a type, a title, remote ResourceLst and DataList data,
 * and an empty-view flag.
 */
package com.raltanor.headportrait.emoticon.entitys.clientbean;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;

/**
 * 表情item
 */
public class EmoticonItemBean {
    public int type;
    public String titleName;
    public ResourceLst resourceLst;
    public DataList dataList;

    public boolean emptyView;
}
