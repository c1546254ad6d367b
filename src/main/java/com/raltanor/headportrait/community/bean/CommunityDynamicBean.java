/*
 * Bundles a timeline response with three recommendation results in public fields, with no logic,
 * so callers fill and read each field directly and any field left unset is null.
 */
package com.raltanor.headportrait.community.bean;

import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicRecommendPost;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;

public class CommunityDynamicBean {
    public CommunityTimeLineBean communityTimeLineBean;
    //用户推荐
    public RecommendBean recommendBean;
    //可能认识的人
    public Mayknowbean mayknowbean;

    //推荐关注post
    public DynamicRecommendPost recommendUserPost;


}
