/*
 * Locally cached favorites for one user id, kept as client_bean EmoticonItemBean entries in a list
 * that starts empty.
 */
package com.raltanor.headportrait.emoticon.entitys.requestcachbeans;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocalBean {
    public int userid;
    public List<EmoticonItemBean> emoticonItemBeanList=new ArrayList<EmoticonItemBean>();
}
