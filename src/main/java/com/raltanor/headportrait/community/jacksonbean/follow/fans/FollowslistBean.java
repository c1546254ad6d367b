/*
 * Public fields only; statusCode and description are lower-case here, unlike the capitalized names
 * in FanslistBean, and UserFollowings starts empty.
 */
package com.raltanor.headportrait.community.jacksonbean.follow.fans;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于获取关注列表的实体bean
 */
public class FollowslistBean {
    public  int FollowingCount;
    public  long EndOffset;
    public  int statusCode;
    public  String description;

    /**{@linkplain UserFollowings 用于保存关注列表对象值}*/
    public  List<UserFollowings> UserFollowings=new ArrayList<>();
}
