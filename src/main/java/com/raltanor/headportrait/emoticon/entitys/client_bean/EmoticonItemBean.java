/*
 * Plain holder for one emoticon list item: remote ResourceLst and DataList data, a title, two type
 * codes and an empty-view flag.
 */
package com.raltanor.headportrait.emoticon.entitys.client_bean;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;

/**
 * 表情item
 */
public class EmoticonItemBean {
    public ResourceLst resourceLst;
    public DataList dataList;
    public int type;
    public String titleName;

    public boolean emptyView;

    public int dataType;
}
