/*
 * Groups a follows list with recommended users and may-know data in three public fields, none
 * initialized, so each stays null until a caller sets it.
 */
package com.raltanor.headportrait.community.bean;

import com.raltanor.headportrait.community.jacksonbean.follow.fans.FollowslistBean;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;

public class MyFollowsBean {
    public FollowslistBean followslistBean;
    public RecommendBean recommendBean;
    public Mayknowbean mayknowbean;
}
