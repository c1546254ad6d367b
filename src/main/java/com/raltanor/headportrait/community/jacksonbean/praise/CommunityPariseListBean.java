package com.raltanor.headportrait.community.jacksonbean.praise;

import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;

import java.util.ArrayList;

/**
 * 点赞列表
 */
public class CommunityPariseListBean {
    /**
     * 结果码
     */
    public int StatusCode = 0;
    /**
     * 点赞总量
     */
    public int Praise_Count;
    /**
     * 点赞列表信息
     */
    public ArrayList<PraiseList> Praise_List = new ArrayList<>();

}
